/*
 * Base activity for the app's screens. In onCreate it paints the navigation bar black on API 21
 * and above and locks phones to portrait. It keeps two lifecycle flags for callers, and only while
 * resumed listens on the local broadcast manager for "USER_LOGIN", dispatching to the userLoggedIn
 * or userLoggedOut hook. Each resume sends a screen-view event. Every tracking method first passes
 * its contexts through validateNonNullArray and then hands them, with an event builder from the
 * application's services component, to a tracking extension function.
 */
package com.mitetro.common.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.client.tracking.EventTracking.enums.EventDestinationGroup;
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey;
import com.mitetro.common.android.ContextExtensionsKt;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.R;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.injection.components.AppServicesComponent;
import com.mitetro.common.android.permissions.PermissionNamer;
import com.mitetro.common.android.permissions.PermissionsInteractor;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.EventAction;
import com.mitetro.common.android.track.EventCategory;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.TrackableActivity;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.utils.ArrayUtilsKt;

/**
 * This is the base class that represents the UI and is used to provide some basic
 * actions or options.
 */
public class HipActivity extends AppCompatActivity implements TrackableActivity {

    /**
     * Starts true, so isStopped reports true before the first onStart; onStart clears it and
     * onStop sets it again, so it flips on every start and stop.
     */
    private boolean myIsStopped = true;
    /**
     * True from construction and again in onCreate, cleared in onStart and never set back, so
     * after the first start it stays false even through later stops.
     */
    private boolean myIsBeforeStarted = true;

    //Listener to indicate when user's login or out
    protected BroadcastReceiver myLoginReceiver = new BroadcastReceiver() {
        // The intent is not read: the hook is chosen from the current login state held by
        // UserAccountMgr, so a single action name serves both login and logout.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UserAccountMgr.getInstance().isUserLoggedIn()) {
                userLoggedIn();
            } else {
                userLoggedOut();
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again here on top of the field's initial value, so the flag reads true between
        // onCreate and the first onStart.
        myIsBeforeStarted = true;
        // setNavigationBarColor exists only from API 21, and the window draws the bar colour
        // itself only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor in
        // setFullScreenBehindStatusbarFromLollipop also needs.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }
        // Runs after super.onCreate, so the resources it reads are available; tablets are left
        // alone.
        setupOrientation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the receiver only gets login broadcasts while
        // the activity is in the foreground; broadcasts sent while it is paused never reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(myLoginReceiver,
                new IntentFilter("USER_LOGIN"));
        // A screen view is sent on every resume, including each return from another activity. A
        // subclass with no title and no override of getScreenViewName sends nothing.
        trackScreenView();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume so the pair
        // stays balanced on every pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myLoginReceiver);
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        // Both flags change before super.onStart, so code that runs during the superclass start
        // already sees the activity as started and not stopped.
        myIsBeforeStarted = false;
        myIsStopped = false;
        super.onStart();
        // Called on every start, after super.onStart; whether anything happens on later starts is
        // up to ErrorReportingMgr.
        ErrorReportingMgr.getInstance().executeIfNotDone(this);
    }

    /**
     * Empty hook, called from the login receiver while resumed when the account manager reports a
     * logged-in user.
     */
    protected void userLoggedIn() {
    }

    /**
     * Empty hook, called from the login receiver while resumed when no user is logged in.
     */
    protected void userLoggedOut() {
    }

    /**
     * Called when the Activity is not visible anymore (from fully to partially or completely hidden)
     * <p/>
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Set after super.onStop, so during the superclass stop isStopped still returns false.
        myIsStopped = true;
    }

    /**
     * Whether this Activity is STOPPED and completely hidden
     */
    public boolean isStopped() {
        return myIsStopped;
    }

    /**
     * Whether this Activity is started AFTER calling onCreate,
     * BUT BEFORE onStart() is called for first time
     */
    public boolean isBeforeStarted() {
        // True only in the window from onCreate to the first onStart.
        return myIsBeforeStarted;
    }

    /**
     * Always returns true, whatever the lifecycle state.
     */
    public boolean getUserVisibleHint() {
        return true;
    }

    /**
     * Passes this activity as the context to the shared Kotlin extension and returns its result
     * unchanged.
     */
    public int checkAppPermission(PermissionNamer permission) {
        return ContextExtensionsKt.checkAppPermission(this, permission);
    }


    /**
     * Request permissions from the user, and handle permission rational
     *
     * @param permission {@link PermissionsInteractor}
     */
    public void onSetupPermissions(PermissionsInteractor permission) {
        //To be overridden in children
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPermissionChanged(PermissionsInteractor permission) {
        //To be overridden in children
    }

    /**
     * Utility method to show a system dialog
     *
     * @param builder Must be a system dialog builder ready to show
     */
    public void showDialog(HipagesDialog.Builder builder, String tag) {
        // The builder shows itself with this activity as host, under the given tag.
        builder.show(this, tag);
    }


    public AppServicesComponent getAppServicesComponent() {
        // Fetched from the application on every call rather than cached, so each tracking call
        // goes through the application context.
        return HipApplication.getAppContext().getAppServicesComponent();
    }

    public EventBuilder getEventBuilder() {
        // A builder is requested from the services component on each call, and every tracking
        // method below uses one call per event.
        return getAppServicesComponent().getEventBuilder();
    }

    /**
     * Adds view with progress bar loader in the center of the screen
     */
    public View addProgressBarToDecorView() {
        // Inflate a progress bar (layout) over the whole activity's content view
        ViewGroup vg = (ViewGroup) getWindow().getDecorView();
        // attachToRoot is true, so the layout is added to the decor view above the content. Each
        // call adds another copy, and findViewById returns the first match in the decor tree,
        // which after repeated calls need not be the newest copy.
        getLayoutInflater().inflate(R.layout.progressbar_addon, vg, true);
        return vg.findViewById(R.id.loader_loading);
    }

    /**
     * Setup full screen view. Lays the content out behind the status bar
     */
    public void setFullScreenView() {
        // Sets the flags rather than adding to them, replacing any earlier system UI flags.
        // Content is laid out behind the status bar, and LAYOUT_STABLE keeps insets fixed when
        // bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }

    protected void setFullScreenBehindStatusbarFromLollipop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets only LAYOUT_FULLSCREEN, so LAYOUT_STABLE from setFullScreenView is cleared if
            // that ran first; the transparent status bar then lets the content show through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


//-----------------------------------------------------------
// Tracking
//-----------------------------------------------------------

    @Override
    public String getScreenViewName() {
        // to be implemented in concrete actions
        return getTitle() == null ? "" : getTitle().toString();
    }

    /**
     * A null result travels through trackScreenView into validateNonNullArray, so subclasses that
     * have no contexts need not build an empty array.
     */
    @Override
    public EventContext[] getScreenContexts() {
        // to be implemented in concrete actions if any
        return null;
    }

    /**
     * Builds one PlatformFeatureContext holding the platform's string form at index 1, for
     * subclasses to return from getScreenContexts.
     */
    protected EventContext[] getScreenContextsP1(EventPlatformContext platform) {
        return new EventContext[]{
                new PlatformFeatureContext()
                        .addValue(1, platform.toString())
        };
    }

    /**
     * Tracks a button press with the requested Event contexts
     */
    @Override
    public void trackPressButton(EventCategory category, EventAction action, String pressLabel, String flowType,
                                 double value, EventContext... eventContexts) {
        // All tracking methods below follow this pattern: contexts pass through
        // validateNonNullArray with EventContext.class before the matching extension function
        // receives them with a builder from getEventBuilder.
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressButton(getEventBuilder(), category, action, pressLabel, flowType, value, contexts);
    }


    @Override
    public void trackPressButton(EventCategory category, EventAction action, String pressLabel, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressButton(getEventBuilder(), category, action, pressLabel, contexts);
    }

    @Override
    public void trackPressLabel(EventCategory category, EventAction action, String pressLabel, String flowType,
                                double value, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLabel(getEventBuilder(), category, action, pressLabel, flowType, value, contexts);
    }

    @Override
    public void trackPressLabel(EventCategory category, EventAction action, String pressLabel, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLabel(getEventBuilder(), category, action, pressLabel, contexts);
    }

    @Override
    public void trackPressIcon(EventCategory category, EventAction action, String pressLabel, String flowType,
                               double value, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressIcon(getEventBuilder(), category, action, pressLabel, flowType, value, contexts);

    }

    @Override
    public void trackPressIcon(EventCategory category, EventAction action, String pressLabel, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressIcon(getEventBuilder(), category, action, pressLabel, contexts);

    }

    @Override
    public void trackPressInMenu(EventCategory category, EventAction action, String label, String flowType, double value, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressInMenu(getEventBuilder(), category, action, label, flowType, value, contexts);
    }

    @Override
    public void trackPressInMenu(EventCategory category, EventAction action, String label, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressInMenu(getEventBuilder(), category, action, label, contexts);
    }

    @Override
    public void trackPressLink(EventCategory category, EventAction action, String pressLabel, String flowType,
                               double value, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLink(getEventBuilder(), category, action, pressLabel, flowType, value, contexts);
    }

    @Override
    public void trackPressLink(EventCategory category, EventAction action, String pressLabel, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLink(getEventBuilder(), category, action, pressLabel, contexts);
    }

    @Override
    public void trackPressField(EventCategory category, EventAction action, String pressLabel, String flowType,
                                double value, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressField(getEventBuilder(), category, action, pressLabel, flowType, value, contexts);
    }

    @Override
    public void trackPressField(EventCategory category, EventAction action, String pressLabel, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressField(getEventBuilder(), category, action, pressLabel, contexts);
    }

    @Override
    public void trackPressItem(EventCategory category, EventAction action, String pressLabel, String flowType,
                               double value, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        // Only this overload adds a prefix: pressLabel "Quote" is sent as "Press Quote", while the
        // overload without flowType and value sends "Quote" as given.
        EventBuilderExtensionsKt.trackPressItem(getEventBuilder(), category, action, "Press " + pressLabel, flowType, value, contexts);
    }

    @Override
    public void trackPressItem(EventCategory category, EventAction action, String pressLabel, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressItem(getEventBuilder(), category, action, pressLabel, contexts);
    }

    @Override
    public void trackItem(EventCategory category, EventAction action, String pressLabel, String flowType, double value, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackItem(getEventBuilder(), category, action, pressLabel, flowType, value, contexts);
    }

    @Override
    public void trackItem(EventCategory category, EventAction action, String pressLabel, EventContext... eventContexts) {
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackItem(getEventBuilder(), category, action, pressLabel, contexts);
    }

    @Override
    public void trackAttributionEvent(String label) {
        // Delegates with a null context, so the event carries only the label.
        trackAttributionEvent(label, null);
    }

    @Override
    public void trackAttributionEvent(String label, CustomMapContext customMapContext) {
        // Routes the event to the ATTRIBUTION destination group with the label as metadata; the
        // custom context is added only when given, then buildAndSend sends it.
        EventBuilder builder = getEventBuilder().setEventDestinationGroup(EventDestinationGroup.ATTRIBUTION)
                .addMetaData(MetaDataKey.LABEL, label);
        if (customMapContext != null) {
            builder.addContext(customMapContext);
        }
        builder.buildAndSend();
    }

    /**
     * Adding the requested Event context to Screen view.
     */
    public void trackScreenView() {
        // Name and contexts come from overridable methods. By default the name is the activity
        // title, or "" when there is none, and the contexts are null.
        trackScreenView(getScreenViewName(), getScreenContexts());
    }

    /**
     * Adding the requested Event context to Screen view.
     */
    @Override
    public void trackScreenView(String screeName, EventContext... eventContexts) {
        // A null or empty name sends nothing, e.g. an untitled activity using the default name.
        // This method calls the client tracking module's extension, not the Android common one
        // used by the press methods.
        if (!TextUtils.isEmpty(screeName)) {
            EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
            com.mitetro.client.tracking.EventTracking.EventBuilderExtensionsKt.trackScreenView(getEventBuilder(), screeName, contexts);
        }
    }

    @Override
    public void trackTabView(String tabName, EventContext... eventContexts) {
        // Unlike screen views, a missing tab name still sends an event, under "unknown tab".
        tabName = TextUtils.isEmpty(tabName) ? "unknown tab" : tabName;
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);

        com.mitetro.client.tracking.EventTracking.EventBuilderExtensionsKt.trackTabView(getEventBuilder(), tabName, contexts);
    }

    @Override
    public void trackPressWidget(EventCategory category
            , EventAction action
            , String nameofpressedWidget
            , EventContext... eventContexts) {
        // Same pattern as the press methods, with the widget name passed as the label.
        EventContext[] contexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressWidget(getEventBuilder(), category, action, nameofpressedWidget, contexts);
    }

    /**
     * Returns true if the app seems to run on an emulator.
     *
     * @return true if the build info matches a known emulator
     */
    public boolean isEmulator() {
        // use build info to detect an emulator
        if (Build.FINGERPRINT.startsWith("generic")) {
            // Checks run in order and the first match returns true; fingerprint prefixes come
            // first, then model, manufacturer, brand with device, and product.
            return true;
        } else if (Build.FINGERPRINT.startsWith("unknown")) {
            return true;
        } else if (Build.MODEL.contains("google_sdk")) {
            return true;
        } else if (Build.MODEL.contains("Emulator")) {
            return true;
        } else if (Build.MODEL.contains("Android SDK built for x86")) {
            return true;
        } else if (Build.MANUFACTURER.contains("Genymotion")) {
            return true;
        } else if ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))) {
            // Brand and device must both start with "generic". The last check puts the literal
            // first, so a null PRODUCT gives false instead of throwing.
            return true;
        } else return "google_sdk".equals(Build.PRODUCT);
    }


    public void setupOrientation() {
        // Reads the isTablet boolean resource; only devices where it is false are locked to
        // portrait.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            // Any exception from the orientation request is swallowed so onCreate completes, and
            // the activity keeps whatever orientation it already had.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public Context getContext() {
        // Returns the activity itself as its Context.
        return this;
    }
}
