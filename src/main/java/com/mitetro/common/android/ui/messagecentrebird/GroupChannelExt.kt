/*
 * Works out who is who in a SendBird group channel. Tradie and consumer ids are taken first from
 * the JSON under the "info" metadata key. Next come metadata keys ending in "-tradie" or
 * "-consumer". Last come defaults based on the app role and the current user. getOtherParty uses
 * this to pick the counterpart member, and every lookup reads the channel's cachedMetaData and
 * members.
 */
package com.mitetro.common.android.ui.messagecentrebird

import com.mitetro.common.android.AppRole
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.utils.StringUtils
import com.sendbird.android.GroupChannel
import com.sendbird.android.Member
import com.sendbird.android.SendBird
import com.sendbird.android.User

const val CHANNEL_METADATA_INFO = "info"
const val CHANNEL_METADATA_INFO_INIT_TRADIE = "initTradie"
const val CHANNEL_METADATA_INFO_INIT_CONSUMER = "initConsumer"
const val CHANNEL_METADATA_ASSIGNMENT_IDS = "assignment_ids"
const val CHANNEL_METADATA_CONSUMER_SUFFIX = "-consumer"
const val CHANNEL_METADATA_TRADIE_SUFFIX = "-tradie"
const val SUPPORT_CHANNEL_CUSTOM_TYPE = "Support"

fun GroupChannel.getNickname(): String {
    return getFirstMember()?.nickname ?: ""
}

/**
 * Returns the first member who is not the current SendBird user; it relies on a current user being
 * set.
 */
fun GroupChannel.getFirstMember(): Member? {
    return members.firstOrNull {
        it.userId != SendBird.getCurrentUser().userId
    }
}

fun GroupChannel.isSupportChannel(): Boolean {
    return customType == SUPPORT_CHANNEL_CUSTOM_TYPE
}

/**
 * Takes the first key ending in the suffix and parses the text before it, so "42-consumer" gives
 * 42. A result of 0 means no such key was found, and a non-numeric prefix makes toInt throw.
 */
fun GroupChannel.getConsumerId(channelMetadata: Map<String, String>): Int {
    for ((key, _) in channelMetadata) {
        if (key.endsWith(CHANNEL_METADATA_CONSUMER_SUFFIX)) {
            val end = key.indexOf(CHANNEL_METADATA_CONSUMER_SUFFIX)
            return key.substring(0, end).toInt()
        }
    }
    return 0
}

/**
 * Works like getConsumerId with the tradie suffix, so "17-tradie" gives 17.
 */
fun GroupChannel.getTradieId(channelMetadata: Map<String, String>): Int {
    for ((key, _) in channelMetadata) {
        if (key.endsWith(CHANNEL_METADATA_TRADIE_SUFFIX)) {
            val end = key.indexOf(CHANNEL_METADATA_TRADIE_SUFFIX)
            return key.substring(0, end).toInt()
        }
    }
    return 0
}

fun GroupChannel.getDefaultTradie(): String? {
    return cachedMetaData.let { map ->
        var tradieId: String? = null
        val initialTradie = getTradieId(map)
        if (initialTradie == 0) {
            // Default tradie data - in case the group channel has no metadata
            tradieId = if (ApplicationRegistry.getTheAppRole() == AppRole.TRADIE) {
                SendBird.getCurrentUser().userId
            } else {
                getFirstMember()?.userId
            }
        } else {
            tradieId = initialTradie.toString()
        }
        tradieId
    }
}

/**
 * Mirrors getDefaultTradie. A parsed "-consumer" key wins; without one, it uses the current user
 * if the app runs as consumer, otherwise the first other member.
 */
fun GroupChannel.getDefaulConsumer(): String? {
    return cachedMetaData.let { map ->
        var consumerId: String? = null
        val initialConsumer = getConsumerId(map)
        if (initialConsumer == 0) {
            // Default consumer data - in case the group channel has no metadata
            consumerId = if (ApplicationRegistry.getTheAppRole() == AppRole.CONSUMER) {
                SendBird.getCurrentUser().userId
            } else {
                getFirstMember()?.userId
            }
        } else {
            consumerId = initialConsumer.toString()
        }
        consumerId
    }
}

/**
 * Returns true while any member is still only invited and has not joined.
 */
fun GroupChannel.needRefreshJoinState(): Boolean {
    return members.filter {
        it.memberState == Member.MemberState.INVITED
    }.isNotEmpty()
}

/**
 * Reads initTradie from the JSON under "info". A missing entry, a null object or any thrown
 * exception yields null, and the return inside let exits the whole function.
 */
fun GroupChannel.getInitTradie(): String? {
    return cachedMetaData[CHANNEL_METADATA_INFO]?.let { jsonString ->
        try {
            val jsonObject = StringUtils.getJsonObject(jsonString)
            return jsonObject?.getString(CHANNEL_METADATA_INFO_INIT_TRADIE)
        } catch (ex: Exception) {
            return null
        }
    }
}

fun GroupChannel.getInitConsumer(): String? {
    return cachedMetaData[CHANNEL_METADATA_INFO]?.let { jsonString ->
        try {
            val jsonObject = StringUtils.getJsonObject(jsonString)
            return jsonObject?.getString(CHANNEL_METADATA_INFO_INIT_CONSUMER)
        } catch (ex: Exception) {
            return null
        }
    }
}

/**
 * Treats every member whose id differs from the resolved consumer id as a tradie.
 */
fun GroupChannel.getLatestOnlineTradie(): Member? {
    val consumerId = getInitConsumer() ?: getDefaulConsumer()
    return members.filter {
        it.userId != consumerId
    }.let { tradies ->
        val onlineTradie = tradies.filter {
            it.connectionStatus == User.ConnectionStatus.ONLINE
        }
        // Prefers the first online tradie, then the tradie with the latest lastSeenAt. It falls
        // back to the first non-current member only when no tradie remains.
        onlineTradie.firstOrNull() ?: tradies.maxByOrNull { it.lastSeenAt } ?: getFirstMember()
    }
}

fun GroupChannel.getConsumer(): Member? {
    val id = getInitConsumer() ?: getDefaulConsumer()
    return members.firstOrNull {
        it.userId == id
    }
}

fun GroupChannel.getTradie(): Member? {
    val id = getInitTradie() ?: getDefaultTradie()
    return members.firstOrNull {
        it.userId == id
    }
}

fun GroupChannel.getOtherParty(): Member? {
    // Support channels skip role resolution and show the first other member.
    if (this.isSupportChannel()) {
        return this.getFirstMember()
    }

    return when (ApplicationRegistry.getTheAppRole()) {
        AppRole.CONSUMER -> {
            getLatestOnlineTradie()
        }
        AppRole.TRADIE -> {
            getConsumer()
        }
    }
}
