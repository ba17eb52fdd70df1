/*
 * Shows either a remote page or a bundled asset in a WebView, or an offline message if the device
 * is not online when the view is created. onCreate works out the URL from the arguments, and
 * onCreateView chooses the layout and then sets up the WebView or the empty view. The WebView has
 * JavaScript turned on, uses the registry's user agent, can forward page titles to the activity,
 * sends non-web links to other apps and hides the loader when a page finishes. Back presses move
 * through the WebView's history before the host handles them.
 */
package com.mitetro.common.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.R;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.ViewUtils;

public class WebViewFragment extends Fragment implements OnBackPressedListener {
    /**
     * If <code>true</code>, update {@link Activity#setTitle} with the page's title
     */
    public final static String ARG_UPDATE_ACTIVITY_TITLE = "UPDATE_ACTIVITY_TITLE";

    protected final static String ARG_WEBVIEW_ASSETS = "ARG_WEBVIEW_ASSETS";

    protected final static String ARG_WEBVIEW_URL = "ARG_WEBVIEW_URL";

    private final static String URL_PREFIX_HTTP = "http:";

    private final static String URL_PREFIX_HTTPS = "https:";

    private final static String ASSETS_FILE_LOACTION = "file:///android_asset/";

    private View myLoaderView;

    private WebView myWebView;

    /**
     * The URL resolved from the arguments or set through setWebviewUrl; it can differ from the
     * page currently shown after in-page navigation.
     */
    private String myWebviewUrl;

    private boolean myUpdateActivityTitle;

    public WebViewFragment() { }

    public static WebViewFragment newInstance(String webViewUrl) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.ARG_WEBVIEW_URL, webViewUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstanceFromAssets(String fileName) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.ARG_WEBVIEW_ASSETS, fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The asset argument takes priority if both keys are present. Arguments must have been
        // set, as the factories do, or these calls fail.
        if (getArguments().containsKey(ARG_WEBVIEW_ASSETS)) {
            myWebviewUrl = ASSETS_FILE_LOACTION + getArguments().getString(ARG_WEBVIEW_ASSETS);
        } else {
            myWebviewUrl = getArguments().getString(ARG_WEBVIEW_URL);
        }
        // Defaults to false when the key is missing, so titles are not forwarded.
        myUpdateActivityTitle = getArguments().getBoolean(ARG_UPDATE_ACTIVITY_TITLE);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        @LayoutRes
        int layoutRes = AppUtils.isAppOnline(getContext()) ? R.layout.fragment_webview : R.layout.fragment_emptyview;
        view = ViewUtils.inflateWithProgressBar(getContext(), layoutRes, container);

        if (layoutRes == R.layout.fragment_webview) {
            initWebView(view);
        } else {
            initOfflineView(view);
        }

        return view;
    }

    /**
     * Sets up the web view and loads the URL resolved in {@link #onCreate(Bundle)}.
     */
    private void initWebView(View rootView) {
        myLoaderView = rootView.findViewById(R.id.loader_loading);

        showWebViewLoader();

        myWebView = rootView.findViewById(R.id.webview_webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setUserAgentString(ApplicationRegistry.webUserAgent());

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks each console message as handled after it is logged.
                Log.d("Console", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return true;
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                Activity activity = WebViewFragment.this.getActivity();
                // The activity may already be detached when a title arrives, so the null check
                // avoids a crash.
                if (myUpdateActivityTitle && (activity != null)) {
                    activity.setTitle(title);
                }
            }
        });

        myWebView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including pages reached by links, so the loader
                // hides after each navigation.
                hideWebViewLoader();
            }
        });

        // An empty or missing URL leaves the WebView blank until setWebviewUrl is called.
        if (!TextUtils.isEmpty(myWebviewUrl)) {
            myWebView.loadUrl(myWebviewUrl);
        }
    }

    private void initOfflineView(View rootView) {
        TextView heading = rootView.findViewById(R.id.emptyview_mainTextHeading);
        TextView desc = rootView.findViewById(R.id.emptyview_mainTextDesc);

        heading.setText(R.string.no_internet_msg_heading);
        desc.setText(R.string.no_internet_msg_description);
    }

    @Override public boolean onBackPressed() {
        // Returning true consumes the back press; false lets the host perform its default back
        // action.
        if((myWebView != null) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }

        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public Boolean handleDeepLinkURLIfAny(String url) {
        // Returns false by default so the WebView loads web URLs itself; a subclass returns true
        // to keep a URL out of the WebView.
        return false;
    }

    private boolean handleUrl(String url) {
        // Web URLs go to the deep-link hook. Other schemes, such as mailto, are sent as an
        // ACTION_VIEW intent when some activity can handle them; otherwise false lets the WebView
        // try to load them.
        if(URLUtil.isNetworkUrl(url)) {
            return handleDeepLinkURLIfAny(url);
        } else {
            // http or https links are to be loaded exclusively within the web viewer. Others have to be handled by Android.
            if(!url.startsWith(URL_PREFIX_HTTP) && !url.startsWith(URL_PREFIX_HTTPS)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if(intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                    // Tell the WebView that we've handled the URL
                    return true;
                }
            }
        }

        return false;
    }

    public void hideWebViewLoader() {
        // Requires initWebView to have run first; showWebViewLoader has the same requirement.
        myLoaderView.setVisibility(View.GONE);
    }

    public void showWebViewLoader() {
        myLoaderView.setVisibility(View.VISIBLE);
    }

    public String getWebviewUrl() {
        // Reports the URL the WebView is showing now, which may differ from myWebviewUrl after
        // navigation.
        return (myWebView != null) ? myWebView.getUrl() : null;
    }

    @SuppressWarnings("WeakerAccess")
    public void setWebviewUrl(String webviewUrl) {
        myWebviewUrl = webviewUrl;
        // The argument is updated only for fragments created from a URL, so a recreated fragment
        // reloads the new address while asset-based fragments keep their asset argument.
        if (getArguments().containsKey(ARG_WEBVIEW_URL)) {
            getArguments().putString(ARG_WEBVIEW_URL, webviewUrl);
        }

        if (myWebView != null) {
            myWebView.loadUrl(myWebviewUrl);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void refreshPage() {
        if (myWebView == null) {
            return;
        }
        // Reloads whatever page is showing now, not the URL originally configured.
        String url = myWebView.getUrl();
        myWebView.loadUrl(url);
    }
}
