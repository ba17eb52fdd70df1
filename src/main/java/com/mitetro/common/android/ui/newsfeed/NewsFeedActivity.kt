package com.mitetro.common.android.ui.newsfeed

import android.os.Bundle
import com.braze.ui.BrazeFeedFragment as AppboyFeedFragment
import com.mitetro.common.android.R
import com.mitetro.common.android.ui.ToolbarActivity

class NewsFeedActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.news_feed_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, AppboyFeedFragment())
                    .commitNow()
        }
    }

}
