package com.mitetro.common.android.ui.newsfeed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.braze.events.FeedUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.Braze
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.ui.presenters.LifecycleBehaviour

class NewsFeedBehaviour(lifecycle: Lifecycle) : LifecycleBehaviour(lifecycle) {

    private val myFeedUpdateLiveData = MutableLiveData<Int>()
    val feedUpdateLiveData: LiveData<Int>
        get() = myFeedUpdateLiveData

    private var myFeedUpdatedSubscriber = IEventSubscriber<FeedUpdatedEvent> { event ->
        // Post to the main thread so the LiveData value can be set
        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            myFeedUpdateLiveData.value = event.unreadCardCount
        })
    }

    protected override fun onResume() {
        Braze.getInstance(HipApplication.getAppContext()).subscribeToFeedUpdates(myFeedUpdatedSubscriber)
        Braze.getInstance(HipApplication.getAppContext()).requestFeedRefresh()
    }

    protected override fun onPause() {
        Braze.getInstance(HipApplication.getAppContext()).removeSingleSubscription(myFeedUpdatedSubscriber, FeedUpdatedEvent::class.java)
    }

    interface Callback {
        fun onFeedUpdated(counter: Int)
    }


    fun refresh() {
        Braze.getInstance(HipApplication.getAppContext()).requestFeedRefresh()
    }
}
