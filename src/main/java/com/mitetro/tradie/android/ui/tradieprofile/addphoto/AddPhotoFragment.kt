package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import android.os.Handler
import android.view.View
import android.widget.ScrollView

private const val PARAM_FOCUS_ON_VIEW_ID = "PARAM_FOCUS_ON_VIEW_ID"
private const val PARAM_ORIGIN = "PARAM_ORIGIN"
private const val NO_FOCUS_ID = 0

private const val RENEW_CONFIRMATION_DIALOG_TAG = "RENEW_CONFIRMATION_DIALOG_TAG"

private const val SCROLL_DELAY = 1000L

// Sums the view's top offsets up to the enclosing ScrollView, then scrolls there.
internal fun ScrollView.focusOnView(focusView: View) {
    // Handler() binds to the calling thread's looper. The offsets are read one second later, not
    // at call time.
    Handler().postDelayed({
        var view = focusView
        var y = view.top
        // focusView needs a ScrollView ancestor; any other non-View parent fails the cast.
        while (view.parent !is ScrollView) {
            view = view.parent as View
            y += view.top
        }
        smoothScrollTo(0, y)
    }, SCROLL_DELAY)
}
