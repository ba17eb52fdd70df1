/*
 * Reads a message's custom type under the messageType key, either from its SendBird meta arrays or
 * from the JSON held in its data string.
 */
package com.mitetro.common.android.ui.messagecentrebird

import com.google.gson.Gson
import com.sendbird.android.BaseMessage
import com.sendbird.android.MessageMetaArray

private const val CUSTOM_MESSAGE_TYPE_KEY = "messageType"

fun BaseMessage.getMetaData(key: String): String? {
    val metaArray: MessageMetaArray? = allMetaArrays.find { metaArray -> metaArray.key == key }
    // Uses the first meta array whose key matches and takes its first value. The result is null
    // when no array matches or the array is empty.
    return metaArray?.value?.getOrNull(0)
}

fun BaseMessage.getMetaCustomType(): String? {
    return getMetaData(CUSTOM_MESSAGE_TYPE_KEY)
}

fun BaseMessage.getCustomTypeFromData(): String? {
    val mapData = Gson().fromJson(data, Map::class.java)
    // Keeps only the text before the first dot, so "job.created" gives "job".
    return mapData?.get(CUSTOM_MESSAGE_TYPE_KEY)?.toString()?.split(".")?.get(0)
}
