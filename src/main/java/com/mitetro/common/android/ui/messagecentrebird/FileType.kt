package com.mitetro.common.android.ui.messagecentrebird

/**
 * How the message centre shows a chat file: as an image, or as any other file.
 */
enum class FileType {
    IMAGE,
    OTHER
}
