package com.sendbird.uikit.vm

import android.os.Looper
import com.google.gson.JsonParser
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.MessageListParams
import com.sendbird.android.SendBird
import com.sendbird.android.UserMessage
import com.sendbird.android.UserMessageParams
import com.sendbird.uikit.SendBirdUIKit
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter
import com.sendbird.uikit.interfaces.UserInfo
import com.sendbird.uikit.model.TimelineMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import standin.chat.ChatService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chat thread and list on the chat stand-in, seeded from standin/seed.json, as the message centre uses them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChannelViewModelTest {
    private val conversations = javaClass.classLoader!!.getResourceAsStream("standin/seed.json")!!.reader()
        .use { JsonParser.parseReader(it).asJsonObject.getAsJsonArray("conversations").map { c -> c.asJsonObject } }

    /** The tradie: the member every conversation has. */
    private val me = conversations.map { c -> c.getAsJsonArray("members").map { it.asJsonObject["userId"].asString }.toSet() }
        .reduce { a, b -> a intersect b }.first()
    private val myToken = conversations.flatMap { it.getAsJsonArray("members").map { m -> m.asJsonObject } }
        .firstOrNull { it["userId"].asString == me && it.has("accessToken") }?.get("accessToken")?.asString ?: "token"

    @Before
    fun connect() {
        ChatService.reset()
        SendBirdUIKit.init(object : SendBirdUIKitAdapter() {
            override fun getAppId() = "standin-app"
            override fun getAccessToken() = myToken
            override fun getUserInfo() = object : UserInfo {
                override fun getUserId() = me
                override fun getNickname() = "Tradie"
                override fun getProfileUrl() = ""
            }
        }, RuntimeEnvironment.getApplication())
        SendBirdUIKit.connect { _, _ -> }
        idle()
        assertEquals(me, SendBird.getCurrentUser().userId)
    }

    @Test
    fun channelListsItsSeededMessagesNewestFirst() {
        val conversation = conversations.first { it["customType"].asString != "Support" && it.getAsJsonArray("messages").size() > 1 }
        val viewModel = viewModel(channel(conversation["channelUrl"].asString))

        viewModel.loadInitial(Long.MAX_VALUE)
        idle()

        val seeded = conversation.getAsJsonArray("messages").map { it.asJsonObject }
            .sortedByDescending { it["createdAt"].asLong }.map { it["messageId"].asLong }
        val shown = viewModel.messageList.value!!
        assertEquals(seeded, shown.filterNot { it is TimelineMessage }.map { it.messageId })
        assertTrue(shown.last() is TimelineMessage)
    }

    @Test
    fun sentMessageIsReadBackAsSucceededAndBecomesTheLastMessage() {
        val url = conversations.first { it["customType"].asString == "Support" }["channelUrl"].asString
        val viewModel = viewModel(channel(url))
        viewModel.loadInitial(Long.MAX_VALUE)
        idle()

        viewModel.sendUserMessage(UserMessageParams("I can come on Thursday"))
        assertEquals(BaseMessage.SendingStatus.PENDING, viewModel.messageList.value!!.first().sendingStatus)
        idle()

        val sent = viewModel.messageList.value!!.first() as UserMessage
        assertEquals("I can come on Thursday", sent.message)
        assertEquals(BaseMessage.SendingStatus.SUCCEEDED, sent.sendingStatus)
        val readAgain = viewModel(channel(url)).apply { loadInitial(Long.MAX_VALUE) }
        idle()
        assertEquals(sent.messageId, readAgain.messageList.value!!.first().messageId)
        val lastMessage = channel(url).lastMessage
        assertEquals("I can come on Thursday", lastMessage.message)
        assertEquals(me, lastMessage.sender.userId)
    }

    @Test
    fun customTypeFilterListsOnlyChannelsOfThatType() {
        val support = myChannels(listOf("Support"))
        val all = myChannels(null)

        assertTrue(support.isNotEmpty())
        assertTrue(support.all { it.customType == "Support" })
        assertTrue(all.size > support.size)
    }

    private fun channel(url: String): GroupChannel {
        var channel: GroupChannel? = null
        GroupChannel.getChannel(url) { c, e -> channel = c ?: throw e }
        idle()
        return channel!!
    }

    private fun viewModel(channel: GroupChannel) =
        ViewModelFactory(channel, MessageListParams().apply { setIncludeMetaArray(true) }).create(ChannelViewModel::class.java)

    private fun myChannels(customTypes: List<String>?): List<GroupChannel> {
        var result: List<GroupChannel>? = null
        GroupChannel.createMyGroupChannelListQuery().apply { setCustomTypesFilter(customTypes) }.next { list, e -> result = list ?: throw e }
        idle()
        return result!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
