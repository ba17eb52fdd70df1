/*
 * Hosts the Tradie message thread screen. It reads a channel URL and prepopulated text from its
 * launch intent, installs a TradieMessagesFragment built from them, and forwards back navigation
 * to that fragment. The fragment calls back through OnCallback to set the toolbar title, the
 * subtitle with its online icon, and the toolbar colour. Intents for this activity come from the
 * companion builders.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class TradieMessagesActivity : TradieActivity(), TradieMessagesFragment.OnCallback {

    private lateinit var tradieMessagesFragment: TradieMessagesFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout is set before the content view, and the container R.id.messages_main
        // must exist before FragmentUtils.replace runs below.
        setContentBase(R.layout.activity_base_message_thread)
        setContentView(R.layout.activity_messages)
        findViewById<View>(R.id.appbar_layout).setBackgroundResource(R.color.hipages_orange)
        // Missing extras become empty strings, so the fragment always gets non-null arguments; the
        // first builder overload produces exactly this case.
        val channelUrl = intent.getStringExtra(INTENT_EXTRA_CHANNEL_URL) ?: ""
        val prepopulatedText = intent.getStringExtra(INTENT_EXTRA_PREPOPULATED_TEXT) ?: ""
        // The channel URL is passed as the fragment's jobName, which newInstance stores under both
        // the channel name key and the channel URL key; the tag is empty.
        tradieMessagesFragment = TradieMessagesFragment.newInstance(channelUrl, "", prepopulatedText)
        FragmentUtils.replace(supportFragmentManager, R.id.messages_main, tradieMessagesFragment)
    }

    override fun onBackPressed() {
        // The fragment is notified before super handles the press, while it is still attached.
        tradieMessagesFragment.onBackClicked()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button notifies the fragment but still returns super's result, so
            // the base class decides whether the event is consumed.
            android.R.id.home -> tradieMessagesFragment.onBackClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun updateTitle(title: CharSequence) {
        this.title = title
    }

    override fun updateSubTitle(isOnline: Boolean, subtitle: CharSequence, style: Int) {
        // Online consumers get the status drawable in the first icon slot; offline passes 0 for
        // every slot, so no icon shows.
        if (isOnline) {
            this.setSubtitleWithIcon(subtitle, R.drawable.ic_messages_online_status, 0, 0, 0)
        } else {
            this.setSubtitleWithIcon(subtitle, 0, 0, 0, 0)
        }
        this.setSubtitleTextStyle(style)
    }

    override fun updateToolbarColor(color: Int) {
        this.setToolbarColor(color)
    }

    companion object {
        private const val INTENT_EXTRA_CHANNEL_URL = "CHANNEL_URL"
        private const val INTENT_EXTRA_PREPOPULATED_TEXT = "PREPOPULATED_TEXT"

        /**
         * The int argument is ignored; the intent carries no extras.
         */
        @JvmStatic
        fun getStartActivityIntent(context: Context, ignore: Int) =
            Intent(context, TradieMessagesActivity::class.java)

        @JvmStatic
        fun getStartActivityIntent(
            context: Context,
            channelUrl: String,
            prepopulatedText: String = ""
        ): Intent {
            val intent = Intent(context, TradieMessagesActivity::class.java)
            intent.putExtra(INTENT_EXTRA_CHANNEL_URL, channelUrl)
            intent.putExtra(INTENT_EXTRA_PREPOPULATED_TEXT, prepopulatedText)
            return intent
        }
    }
}
