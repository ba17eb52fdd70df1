/*
 * Classifies a file message as IMAGE when its MIME type starts with "image", ignoring case, and as
 * OTHER in every other case.
 */
package com.mitetro.common.android.ui.messagecentrebird

import com.sendbird.android.FileMessage

val FileMessage.fileType: FileType
    get() = when {
        this.type.startsWith("image", ignoreCase = true) -> {
            FileType.IMAGE
        }
        else -> {
            FileType.OTHER
        }
    }
