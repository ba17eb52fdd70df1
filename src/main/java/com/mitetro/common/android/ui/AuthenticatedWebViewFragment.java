/*
 * Shows a page in a WebView after turning its URL into a validated one with the user's pumpkin
 * token, or shows an offline message when the app reports no connection. onCreate reads the URL,
 * the title flag and a required user id from the arguments. onCreateView binds the views and, when
 * online, initWebView sets up the clients, registers the JavaScript bridge obtained from the
 * host's Callback and calls loadValidatedWebviewUrl. That method loads the URL when a token
 * exists, or otherwise asks UserAccountMgr for one, after which onTokenUpdate retries; the token
 * listener is registered only between onResume and onPause. File chooser requests from the page go
 * out through startActivityForResult and come back through onActivityResult.
 */
package com.mitetro.common.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.R;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.Token;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.ConnectivityChangeNotifier;
import com.mitetro.common.android.utils.NetworkConnectivityReceiver;
import com.mitetro.common.android.utils.ViewUtils;

/**
 * Authenticated WebView that loads its url validated with the user's pumpkin token.
 * Contains a JavaScript bridge for communication between the page and the native android host.
 */
public class AuthenticatedWebViewFragment<T extends HipPresenter> extends HipFragment<T>
        implements OnBackPressedListener, UserAccountMgr.ITokenUpdateListener,ConnectivityChangeNotifier.OnNetworkConnectivityChanged {

    private static final String TAG = AuthenticatedWebViewFragment.class.getSimpleName();
    public static final String ARG_WEBVIEW_URL = "ARG_WEBVIEW_URL";
    public static final String ARG_UPDATE_ACTIVITY_TITLE = "UPDATE_ACTIVITY_TITLE";
    public static final String ARG_USER_ID = "USER_ID";
    /**
     * Sentinel for a missing user id; onCreate rejects it by throwing.
     */
    public static final int NO_USER_ID = -1;

    /**
     * Identifies the file picker's result in onActivityResult.
     */
    private static final int FILE_BROWSER_REQUEST_CODE = 1001;

    @BindView(R.id.loader_loading)
    View myLoaderView;

    @BindView(R.id.webview_webview)
    WebView myWebView;

    @BindView(R.id.emptyview_content_holder)
    FrameLayout noConnectivityContent;

    private Callback myListener;
    private String myWebviewUrl;
    private boolean myUpdateActivityTitle;
    private int myUserId;
    /**
     * The WebView's pending file chooser callback; it is non-null only while a picker started by
     * onShowFileChooser is waiting for its result.
     */
    private ValueCallback<Uri[]> myFilePathCallback;

    private View myRootView;
    private ConnectivityChangeNotifier myConnectivityChangeNotifier;

    /**
     * The clientId parameter is stored under ARG_USER_ID; ARG_UPDATE_ACTIVITY_TITLE is not set, so
     * the title flag reads as false.
     */
    public static AuthenticatedWebViewFragment newInstance(int clientId, String webViewUrl) {
        AuthenticatedWebViewFragment fragment = new AuthenticatedWebViewFragment();

        //Bundle arguments
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_USER_ID, clientId);
        arguments.putString(ARG_WEBVIEW_URL, webViewUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before creation, since getArguments is dereferenced directly here.
        myWebviewUrl = getArguments().getString(ARG_WEBVIEW_URL);
        myUpdateActivityTitle = getArguments().getBoolean(ARG_UPDATE_ACTIVITY_TITLE);
        myUserId = getArguments().getInt(ARG_USER_ID, NO_USER_ID);

        // Before throwing, the URL and the hosting activity's name are recorded as events under
        // WEBVIEW_NO_USER_ID, so the crash carries that context.
        if (myUserId == NO_USER_ID) {
            final ErrorReportingMgr.CrashType crashType = ErrorReportingMgr.CrashType.WEBVIEW_NO_USER_ID;
            ErrorReportingMgr.addEvent(crashType, AuthenticatedWebViewFragment.class, "URL = " + myWebviewUrl);
            ErrorReportingMgr.addEvent(crashType, AuthenticatedWebViewFragment.class, "Activity = " + getActivity().getClass().getSimpleName());
            ErrorReportingMgr.setCrashType(crashType);

            throw new IllegalArgumentException("User Id must be set. Please make sure you have passed a value into "
                    + AuthenticatedWebViewFragment.class.getSimpleName()
                    + " using ARG_USER_ID. Url was " + myWebviewUrl);
        } else {
            // The notifier is built only for a valid user id, with this fragment as its listener;
            // onConnectionLost and onConnectionRestored are empty, so a connectivity change does
            // not by itself switch between the web and offline views.
            myConnectivityChangeNotifier = new ConnectivityChangeNotifier(getLifecycle(),getContext(),new NetworkConnectivityReceiver(),this);
            myConnectivityChangeNotifier.init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored here.
        if (requestCode == FILE_BROWSER_REQUEST_CODE) {
            if (myFilePathCallback == null)
                return;

            // parseResult turns the picker's result code and intent into the URI array the WebView
            // expects; the callback is then cleared so it is answered only once.
            myFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            myFilePathCallback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept because the online and offline setups need it later, including when
        // refreshPage runs them again.
        myRootView = ViewUtils.inflateWithProgressBar(getContext(), R.layout.fragment_auth_web_view, container);
        ButterKnife.bind(this,myRootView);
        // The bindings must exist before this call, since both views it switches between are bound
        // fields.
        showViewBasedOnConnectivity();
        return myRootView;
    }

    /**
     * Each call runs the full setup of the chosen view again, so when online the WebView is
     * reconfigured and the URL is loaded again.
     */
    private void showViewBasedOnConnectivity() {
        if (AppUtils.isAppOnline(getContext())) {
            showSignedInView();
        } else {
            showSignedOutView();
        }
    }

    /**
     * Hides the WebView and fills the empty-state holder with the no-internet heading and
     * description; it is chosen when AppUtils reports the app offline.
     */
    private void showSignedOutView() {
        myWebView.setVisibility(View.GONE);
        noConnectivityContent.setVisibility(View.VISIBLE);
        initOfflineView(myRootView);
    }

    private void showSignedInView() {
        myWebView.setVisibility(View.VISIBLE);
        noConnectivityContent.setVisibility(View.GONE);
        initWebView(myRootView);
    }

    private void initWebView(View root) {
        WebView webView = myWebView;

        // The loader stays visible until onPageFinished or a failed token update hides it.
        showWebViewLoader();

        // Enable JavaScript and DOM storage for the page
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(ApplicationRegistry.webUserAgent());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page console output goes to logcat; returning true marks the message as handled.
                Log.d("Console", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                Activity activity = getActivity();
                // The page title replaces the activity title only when the arguments asked for it
                // and the fragment is still attached.
                if (myUpdateActivityTitle && activity != null) {
                    activity.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A picker still waiting from an earlier request is answered with null first, so
                // that request is closed before the new callback takes its place.
                if (myFilePathCallback != null) {
                    myFilePathCallback.onReceiveValue(null);
                    myFilePathCallback = null;
                }

                myFilePathCallback = filePathCallback;

                Intent filePick = fileChooserParams.createIntent();
                filePick.setType("*/*");

                try {
                    startActivityForResult(filePick, FILE_BROWSER_REQUEST_CODE);
                } catch( ActivityNotFoundException e) {
                    // When no app can pick files, the callback is dropped and false tells the
                    // WebView that no chooser was shown.
                    myFilePathCallback = null;
                    Toast.makeText(getActivity(), "Cannot open file chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page hides the loader, including later navigations inside the
                // WebView.
                hideWebViewLoader();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Delegates to the overridable method below, so subclasses can change how URLs are
                // routed.
                return AuthenticatedWebViewFragment.this.shouldOverrideUrlLoading(view, url);
            }
        });

        // Add a generic JavaScript interface to pass data between the WebView and Host
        WebInterface webInterface = myListener.getWebInterface(this);
        // The wrapper is what JavaScript sees: it parses the raw string the page sends and passes
        // the event name and the JSON to the host's interface.
        WebinterfaceWrapper wrapper = new WebinterfaceWrapper(webInterface);
        webView.addJavascriptInterface(wrapper, webInterface.getInterfaceName());

        // With an empty or missing URL the WebView is configured but nothing is loaded.
        boolean validUrl = !TextUtils.isEmpty(myWebviewUrl);
        if (validUrl) {
            loadValidatedWebviewUrl(myWebviewUrl);
        }
    }

    private void initOfflineView(View root) {
        TextView title = ((TextView) root.findViewById(R.id.emptyview_mainTextHeading));
        TextView description = ((TextView) root.findViewById(R.id.emptyview_mainTextDesc));

        title.setText(R.string.no_internet_msg_heading);
        description.setText(R.string.no_internet_msg_description);
    }

    @Override
    public void onResume() {
        super.onResume();

        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
        // A listener is only needed while the token is missing; onTokenUpdate then reloads the
        // page once a token arrives.
        if (userAccountMgr.getPumpkinToken(myUserId) == null) {
            userAccountMgr.addTokenListener(this);
        }
    }

    @Override
    public void onPause() {
        // Removing the listener here pairs with onResume, so the fragment stops receiving token
        // callbacks while paused.
        UserAccountMgr.getInstance().removeTokenListener(this);
        super.onPause();
    }

    /**
     * Override to handle/launch deep links.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https URLs stay in the WebView after the deep link hook sees them; any other
        // scheme, for example tel:123, goes to an ACTION_VIEW intent and returns true so the
        // WebView does not load it.
        if (URLUtil.isNetworkUrl(url)) {
            handleDeepLinkURLIfAny(url);
            return false;

        } else {
            try {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(urlIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                // If no app handles the scheme, returning false lets the WebView attempt the load
                // itself.
                return false;
            }
        }
    }

    /**
     * Empty hook; subclasses can react to network URLs without changing whether the WebView loads
     * them.
     */
    protected void handleDeepLinkURLIfAny(String url) {

    }

    public void hideWebViewLoader() {
        myLoaderView.setVisibility(View.GONE);
    }

    public void showWebViewLoader() {
        myLoaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Always returns the latest page url
     */
    public String getWebviewUrl() {
        // This can differ from myWebviewUrl once the user has navigated inside the page.
        return myWebView.getUrl();
    }

    public void setWebviewUrl(String webviewUrl) {
        myWebviewUrl = webviewUrl;
        // The argument is updated too, so a re-created fragment reads the new URL in onCreate.
        getArguments().putString(ARG_WEBVIEW_URL, webviewUrl);
        // myWebView must already be bound, so this is only valid after onCreateView.
        loadValidatedWebviewUrl(myWebviewUrl);
    }


    public void refreshPage() {
        // Checks connectivity again and rebuilds the matching view, reloading the page when
        // online.
        showViewBasedOnConnectivity();
    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onConnectionRestored() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement Callback, because initWebView asks it for the JavaScript
        // interface; any other context fails at attach time.
        if (context instanceof Callback) {
            myListener = (Callback)context;
        }
        else {
            throw new RuntimeException(context.toString()
                    + " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myListener = null;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the WebView is visible and has history; otherwise false
        // leaves the press to the activity.
        if (myWebView != null && myWebView.getVisibility() == View.VISIBLE && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }
        return false;
    }

    private static class WebinterfaceWrapper {
        private static final String JSON_KEY_EVENT = "event";
        private WebInterface myInterface;

        public WebinterfaceWrapper(WebInterface anInterface) {
            myInterface = anInterface;
        }

        @JavascriptInterface
        public void send(String response) {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(response);

            // Only JSON objects are forwarded; arrays or plain values are logged as errors and
            // dropped.
            if (element.isJsonObject()) {
                JsonObject responseJson = element.getAsJsonObject();
                String event = responseJson.get(JSON_KEY_EVENT).getAsString();
                myInterface.send(event, responseJson);
            }
            else {
                Log.e(TAG, "Wrong response from JavascriptInterface: " + response);
            }
        }
    }

    /**
     * A client that records each overridden URL into myWebviewUrl and otherwise keeps the default
     * WebViewClient behaviour.
     */
    private class TestWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            myWebviewUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void loadValidatedWebviewUrl(final String redirectUrl) {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
        // Tokens are looked up per user id, so the URL is built for the same user the fragment was
        // created with.
        Token pumpkinToken = UserAccountMgr.getInstance().getPumpkinToken(myUserId);

        // Without a token nothing is loaded now; the page is loaded later from onTokenUpdate if
        // this fragment is registered as a listener at that time.
        if(pumpkinToken == null){
            userAccountMgr.updatePumpkinToken(myUserId);
        }
        else {
            String validatedUrl = AppUtils.getValidatedWebviewUrl(redirectUrl, pumpkinToken, myUserId, getContext());
            myWebView.loadUrl(validatedUrl);
        }
    }

    @Override
    public void onTokenUpdate(UserAccountMgr.TokenType tokenType) {
        // Reloads for any token type, using the last URL set through the arguments or
        // setWebviewUrl.
        loadValidatedWebviewUrl(myWebviewUrl);
    }

    @Override
    public void onTokenUpdateFailed(UserAccountMgr.TokenType tokenType) {
        // Hides the loader so the screen does not stay in its loading state after a failed token
        // fetch.
        Toast.makeText(getContext(), R.string.webview_connection_failed, Toast.LENGTH_LONG).show();
        myLoaderView.setVisibility(View.GONE);
    }

    /**
     * Contract the host activity must fulfil; onAttach enforces it.
     */
    public interface Callback {
        /**
         * Provides the JavaScript bridge interface used to exchange messages with the WebView.
         * @param fragment the current viewer fragment
         * @return WebInterface wrapper for the JavaScriptInterface
         */
        WebInterface getWebInterface(Fragment fragment);
    }
}
