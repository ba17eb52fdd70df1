/*
 * Hosts one web-view fragment under a toolbar and picks its content from the launching intent's
 * extras. The optional title resource sets the toolbar title and also drives screen tracking.
 * onCreate asks the getCustomWebViewFragment hook first, then falls back to an assets file, a URL
 * string or a URL resource, in that order. Back presses go to listener fragments before the
 * activity. The fragment is only added on first creation, since the fragment manager restores it
 * after recreation.
 */
package com.mitetro.common.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.R;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;

public class WebviewActivity extends ToolbarActivity {

    public static final String INTENT_EXTRA_TITLE_RES = "TITLE_RES";
    public static final String INTENT_EXTRA_URL = "URL";
    public static final String INTENT_EXTRA_URL_RES = "URL_RES";
    public static final String INTENT_EXTRA_ASSETS_FILE = "ASSETS_FILE";

    private Fragment myWebview;
    private String myTitle;

    /**
     * Only the title and URL extras are set, so onCreate takes the URL-string branch unless a
     * subclass supplies its own fragment.
     */
    public static Intent getStartActivityIntent(Context context, int pageTitleResId, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(INTENT_EXTRA_TITLE_RES, pageTitleResId);
        intent.putExtra(INTENT_EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_webview);

        // A missing extra gives 0, and only positive ids are applied. Otherwise myTitle stays null
        // and both tracking methods return null.
        int pageTitle = getIntent().getIntExtra(INTENT_EXTRA_TITLE_RES, 0);
        if (pageTitle > 0) {
            setTitle(pageTitle);
            myTitle = getString(pageTitle);
        }


        final Bundle bundle = getIntent().getExtras();

        // Check for subclass WebviewFragment
        myWebview = getCustomWebViewFragment(bundle);
        // The chain keeps a precedence: a custom fragment, then ASSETS_FILE, then URL, and finally
        // URL_RES when neither key is present.
        if(myWebview != null) {        // Pass
        }else if (bundle.containsKey(INTENT_EXTRA_ASSETS_FILE))
            myWebview = WebViewFragment.newInstanceFromAssets(bundle.getString(INTENT_EXTRA_ASSETS_FILE));
        else if(bundle.containsKey(INTENT_EXTRA_URL))
            myWebview = WebViewFragment.newInstance(bundle.getString(INTENT_EXTRA_URL));
        else
            myWebview = WebViewFragment.newInstance(getString(bundle.getInt(INTENT_EXTRA_URL_RES, 0)));


        // After recreation the fragment manager has already restored the added fragment, so adding
        // it again here would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.webviewActivity_webview, myWebview).commit();
    }

    @Override
    public void onBackPressed() {
        boolean isBackPressed = false;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // The non-short-circuit | sits after the call, so every attached listener still gets
            // the event after an earlier one returned true.
            if (fragment instanceof OnBackPressedListener && !fragment.isDetached())
                isBackPressed = ((OnBackPressedListener) fragment).onBackPressed() | isBackPressed;
        }

        // The default back handling, such as finishing the activity, runs only when no fragment
        // consumed the press.
        if (!isBackPressed)
            super.onBackPressed();
    }

    @Override
    public String getScreenViewName() {
        // The resolved title string must equal "Profile" exactly for the page to be reported as
        // the business profile page. Any other title reports no screen name.
        if (!TextUtils.isEmpty(myTitle) && myTitle.equals(WebViewNames.PROFILE.getTitle()))
            return EventScreenNames.BUSINESS_PROFILE_PAGE.toString();
        return null;
    }

    @Override
    public EventContext[] getScreenContexts() {
        // The same title check as getScreenViewName, so the PROFILE context under key 1 is sent
        // only alongside that screen name.
        if (!TextUtils.isEmpty(myTitle) && myTitle.equals(WebViewNames.PROFILE.getTitle())) {
            return new EventContext[]{new PlatformFeatureContext()
                    .addValue(1, EventPlatformContext.PROFILE.toString())};
        }
        return null;
    }

    /** Override to supply webview fragment */
    public Fragment getCustomWebViewFragment(final Bundle bundle) {
        // Returning null makes onCreate fall back to the extras. Subclasses receive the intent's
        // extras bundle to build their own fragment.
        return null;
    }

    /**
     * Maps tracked pages to the title string compared against myTitle.
     */
    enum WebViewNames {
        PROFILE("Profile");

        String title;

        WebViewNames(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
