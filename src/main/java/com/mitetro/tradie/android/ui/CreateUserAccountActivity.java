/*
 * Shows a web page for entering account details inside an authenticated web view and reacts to
 * messages the page posts back through a JavaScript bridge. onCreate builds the fragment from the
 * signed-in user's id and the configured url, then places it in the layout. getWebInterface, the
 * fragment's Callback method, supplies a new AccountWebInterface. That interface finishes the
 * activity on the end event and records a button-press tracking event on the start event.
 */
package com.mitetro.tradie.android.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.common.android.ui.WebInterface;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.track.TradieEventAction;

/**
 * Activity that is responsible for showing the create user account flow in an
 * authenticated web view. Events from the page are received through
 * {@link AccountWebInterface}.
 */
public class CreateUserAccountActivity extends TradieActivity implements AuthenticatedWebViewFragment.Callback {
    private AuthenticatedWebViewFragment myWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar base layout is set before the web view layout, and the web view layout
        // provides the R.id.webviewActivity_webview container used below.
        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_webview);

        String url = getString(R.string.create_account_details_url);
        // A signed-in user is required: if getUser() returned null, dereferencing it here would
        // throw before any page loads.
        myWebview = AuthenticatedWebViewFragment.newInstance(
                UserAccountMgr.getInstance().getUser().getId(), url);
        // replace removes any fragment already in the container, so when the activity is recreated
        // the restored fragment is swapped for this new instance instead of being stacked with it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webviewActivity_webview, myWebview)
                .commit();
    }

    @Override
    public WebInterface getWebInterface(Fragment webViewFragment) {
        // The interface holds no state of its own, so handing out a new instance on each call
        // changes nothing between calls.
        return new AccountWebInterface();
    }

    public class AccountWebInterface implements WebInterface {

        /**
         * The page must address its messages to this bridge name.
         */
        private static final String INTERFACE_NAME = "android_bridge";
        public static final String EVENT_BANK_ACCOUNT_START = "BANK_ACCOUNT_START";
        public static final String EVENT_ACCOUNT_END = "BANK_ACCOUNT_END";
        public static final String EVENT_GA_TRACKING = "GA_TRACKING";

        public AccountWebInterface() {
        }

        @Override
        public String getInterfaceName() {
            return INTERFACE_NAME;
        }

        @Override
        public void send(String event, JsonObject message) {
            // Event names are compared exactly and case-sensitively. A null or unknown event
            // matches no branch and has no effect.
            if (EVENT_ACCOUNT_END.equals(event)) {
                // finish() is called on the outer activity, so the page ends the whole screen by
                // sending BANK_ACCOUNT_END.
                CreateUserAccountActivity.this.finish();
            } else if (EVENT_BANK_ACCOUNT_START.equals(event)) {
                // Only the event name triggers this tracking call, and the message body is not
                // read.
                trackPressButton(EventCategoryImpl.PAYMENTS, TradieEventAction.MY_BANK_DETAILS, "Submit Bank Details", new PlatformFeatureContext()
                        .addValues(EventPlatformContext.PAYMENTS.toString(), EventPlatformContext.MANAGE_BANK_DETAILS.toString()));
            } else if (EVENT_GA_TRACKING.equals(event)) {
                message.getAsJsonObject().get("category").getAsString();
                message.getAsJsonObject().get("action").getAsString();
                message.getAsJsonObject().get("label").getAsString();
            }
        }
    }
}
