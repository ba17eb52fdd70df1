/*
 * Shows a feedback page in an authenticated web view for the signed-in user, with the same setup
 * as the account-creation screen. onCreate places a new fragment built from the user id and the
 * feedback url. getWebInterface supplies a bridge whose send method is empty, so messages from the
 * page have no effect on the activity.
 */
package com.mitetro.tradie.android.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.common.android.ui.WebInterface;
import com.mitetro.tradie.android.R;

/**
 * Activity that shows the Submit Feedback screen in an authenticated web view.
 */
public class FeedbackActivity extends TradieActivity implements AuthenticatedWebViewFragment.Callback {
    private AuthenticatedWebViewFragment myWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_webview);

        String url = getString(R.string.webview_feedback);
        // A signed-in user is required, because the result of getUser() is dereferenced directly.
        myWebview = AuthenticatedWebViewFragment.newInstance(
                UserAccountMgr.getInstance().getUser().getId(), url);
        // replace removes any fragment restored into the container, so only this instance stays
        // after recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webviewActivity_webview, myWebview)
                .commit();
    }

    @Override
    public WebInterface getWebInterface(Fragment webViewFragment) {
        // The returned interface keeps no state, so a new instance on each call behaves the same
        // as a shared one.
        return new FeedbackWebInterface();
    }

    /**
     * Web interface that ignores all events sent from the page.
     */
    public class FeedbackWebInterface implements WebInterface {

        /**
         * The bridge name is the same as on the account-creation screen, so the page posts to the
         * same name in both places.
         */
        private static final String INTERFACE_NAME = "android_bridge";
        public static final String EVENT_ACCOUNT_END = "BANK_ACCOUNT_END";
        public static final String EVENT_GA_TRACKING = "GA_TRACKING";

        public FeedbackWebInterface() {
        }

        @Override
        public String getInterfaceName() {
            return INTERFACE_NAME;
        }

        @Override
        public void send(String event, JsonObject message) {
        }

    }
}
