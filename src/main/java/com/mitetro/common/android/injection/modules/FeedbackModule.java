/*
 * Binds IQualtricsFeedbackHandler to QualtricsFeedbackHandler, so callers depend on the interface;
 * a new handler is made on each call.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.ui.feedback.IQualtricsFeedbackHandler;
import com.mitetro.common.android.ui.feedback.QualtricsFeedbackHandler;

public class FeedbackModule {

    /** Provides the handler of Qualtrics feedback surveys */
    public IQualtricsFeedbackHandler provideQualtricsFeedbackHandler() {
        return new QualtricsFeedbackHandler();
    }
}
