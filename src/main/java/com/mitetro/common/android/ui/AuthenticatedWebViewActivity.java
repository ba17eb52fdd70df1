/*
 * Hosts one web-view fragment under a toolbar, configured entirely from intent extras: the title,
 * an optional X-shaped up icon, the fragment class, and the URL, user id and title-update flag
 * that are copied into the fragment's arguments. By default the fragment is
 * AuthenticatedWebViewFragment, which calls getWebInterface during its setup to obtain a
 * WebViewWebInterface. Page JavaScript can then send an UPDATE_TITLE event through that bridge to
 * change this activity's title. Back presses are offered first to attached fragments that
 * implement OnBackPressedListener, and reach the activity only when none of them handles the
 * press.
 */
package com.mitetro.common.android.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mitetro.common.android.R;
import com.mitetro.common.android.services.ErrorReportingMgr;

public class AuthenticatedWebViewActivity extends ToolbarActivity implements
        AuthenticatedWebViewFragment.Callback {

    /**
     * You can optionally pass either the class or the class name.
     *
     * The class name is useful to resolve dynamic module classes.
     */
    public static final String ARG_FRAGMENT_CLASS = "FRAGMENT_CLASS";
    public static final String ARG_FRAGMENT_CLASS_STRING = "FRAGMENT_CLASS_STRING";
    public static final String ARG_URL = "URL";
    public static final String ARG_TITLE = "TITLE";
    public static final String ARG_USER_ID = "USER_ID";
    public static final String ARG_UPDATE_ACTIVITY_TITLE = "UPDATE_ACTIVITY_TITLE";
    public static final String ARG_SHOW_X_UP_NAVIGATION = "SHOW_X_UP_NAVIGATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();

        if (intent.hasExtra(ARG_TITLE)){
            setTitle(intent.getStringExtra(ARG_TITLE));
        }

        // Without the extra the flag is false and the toolbar keeps its standard up indicator.
        boolean showXUpNavigation = intent.getBooleanExtra(ARG_SHOW_X_UP_NAVIGATION, false);

        if (showXUpNavigation) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_x_ico_14dp);
        }

        // The fragment class is chosen in priority order: a Class extra wins, then a class name
        // resolved by reflection, otherwise the default AuthenticatedWebViewFragment.
        Class fragmentClass = AuthenticatedWebViewFragment.class;

        if (intent.hasExtra(ARG_FRAGMENT_CLASS)){
            fragmentClass = (Class) intent.getSerializableExtra(ARG_FRAGMENT_CLASS);
        }
        else if (intent.hasExtra(ARG_FRAGMENT_CLASS_STRING)){
            // A name that cannot be resolved is swallowed, so a misspelled class name falls back
            // to the default fragment instead of failing.
            String fragmentClassString = intent.getStringExtra(ARG_FRAGMENT_CLASS_STRING);
            try {
                fragmentClass =  Class.forName(fragmentClassString);
            }
            catch(Exception e){
                // class could not be resolved, keep the default fragment class
            }
        }

        try {
            String webUrl = intent.getStringExtra(ARG_URL);
            // A missing user id becomes -1, which equals AuthenticatedWebViewFragment.NO_USER_ID,
            // so the default fragment would throw in its onCreate; callers must supply
            // ARG_USER_ID.
            int userId = intent.getIntExtra(ARG_USER_ID, -1);
            // newInstance needs an accessible no-argument constructor; the two checked exceptions
            // it can raise are handled below by logging and closing the activity.
            Fragment instance = (Fragment) fragmentClass.newInstance();

            // These keys match the fragment's own constants by string value: ARG_USER_ID and
            // ARG_UPDATE_ACTIVITY_TITLE are "USER_ID" and "UPDATE_ACTIVITY_TITLE" in both classes.
            Bundle args = new Bundle();
            args.putString(AuthenticatedWebViewFragment.ARG_WEBVIEW_URL, webUrl);
            args.putInt(ARG_USER_ID, userId);
            args.putBoolean(ARG_UPDATE_ACTIVITY_TITLE, intent.getBooleanExtra(ARG_UPDATE_ACTIVITY_TITLE, false));

            instance.setArguments(args);

            // replace removes whatever fragment already sits in the container, so only this new
            // instance remains there.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.webviewActivity_webview, instance)
                    .commit();

        } catch (InstantiationException e) {
            ErrorReportingMgr.logNonFatalError("Error instantiating fragment", e);
            finish();
        } catch (IllegalAccessException e) {
            ErrorReportingMgr.logNonFatalError("Error instantiating fragment", e);
            finish();
        }
    }

    @Override
    public String getScreenViewName() {
        // Reports the current title as the screen view name, or null when there is none.
        final CharSequence title = getTitle();
        return title != null ? title.toString() : null;
    }

    @Override
    public WebInterface getWebInterface(Fragment fragment) {
        // A new interface object is built on every call; its only link is back to this activity.
        return new WebViewWebInterface();
    }

    /**
     * Override this method to change the JavaScript bridge interface name.
     * @return name of JavascriptInterface
     */
    protected String getJavascriptBridgeInterfaceName() {
        return "WebViewJavascriptBridge";
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBackPressedListener && !fragment.isDetached()) {
                // The non-short-circuit |= means every eligible fragment is called, even after an
                // earlier one has already handled the press.
                handled |= ((OnBackPressedListener) fragment).onBackPressed();
            }
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    public class WebViewWebInterface implements WebInterface {
        private static final String EVENT_UPDATE_TITLE = "UPDATE_TITLE";
        private static final String INTERFACE_NAME = "WebViewJavascriptBridge";
        private static final String JSON_KEY_TITLE = "title";

        @Override
        public String getInterfaceName() {
            // The name comes from the overridable method rather than the constant, so subclasses
            // can register the bridge under another name.
            return getJavascriptBridgeInterfaceName();
        }

        @Override
        public void send(String event, JsonObject json) {
            // Only UPDATE_TITLE events that carry a title key have an effect; any other event or
            // payload is ignored.
            if (EVENT_UPDATE_TITLE.equals(event) && json.has(JSON_KEY_TITLE)) {
                String title = json.get(JSON_KEY_TITLE).getAsString();
                // The bridge calls in on the WebView's own thread, so the title is set on the UI thread.
                runOnUiThread(() -> AuthenticatedWebViewActivity.this.setTitle(title));
            }
        }
    }
}
