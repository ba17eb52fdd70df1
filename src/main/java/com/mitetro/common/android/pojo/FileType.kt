package com.mitetro.common.android.pojo

/**
 * The kind of an attached file, by the content code the server gives it ("type").
 */
enum class FileType(val type: Int) {
    UNKNOWN(0),
    IMAGE(2),
    PDF(3)
}
