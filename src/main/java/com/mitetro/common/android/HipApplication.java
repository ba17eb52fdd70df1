/*
 * Base Android application that, on creation, sets up Firebase messaging, Branch, Stetho, error
 * reporting and the Dagger component, then publishes app version, id and user contexts to the
 * global event setter. A lifecycle callback registered last tracks the resumed activity. It uses
 * that to add and remove screen contexts for events, to deliver permission changes to HipActivity
 * screens and to detect entering and leaving the app. The resume and pause callbacks, the delayed
 * background check and permissionsChange all share that foreground reference. Any call to
 * getAppServicesComponent needs createAppServicesComponent to have run first, which onCreate
 * ensures.
 */
package com.mitetro.common.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.injection.components.AppServicesComponent;
import com.mitetro.common.android.injection.components.DaggerAppServicesComponent;
import com.mitetro.common.android.injection.modules.PermissionsModule;
import com.mitetro.common.android.permissions.PermissionsInteractor;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.ActivityContextContext;
import com.mitetro.common.android.track.context.AppIdsContext;
import com.mitetro.common.android.track.context.AppVersionContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.HipActivity;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.common.android.utils.StethoUtil;
import com.stonecraft.datastore.exceptions.DatabaseCreationFailedException;

import io.branch.referral.Branch;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public abstract class HipApplication extends Application{
    /**
     * For each live HipActivity, records whether it has received the latest permission state: true
     * after delivery, false while a change waits for the activity's next resume. Entries are added
     * on create and removed on destroy.
     */
    private Map<HipActivity, Boolean> myPermissionNotifiedActivities = new HashMap<>();
    protected AppServicesComponent myAppServicesComponent;
    /**
     * The resumed activity, or null between a pause and the next resume; null is read as the app
     * not being in the foreground.
     */
    private Activity myForegroundActivity;
    private AppLoadState myIsAppLoaded = AppLoadState.NOT_LOADED;

    public static final int SYNC_SCHEDULE = 5;
    /**
     * Milliseconds a paused app waits before deciding it has left the foreground.
     */
    public static final int APP_BACKGROUND_CHECKTIME = 2000;

    public void onCreate() {
        super.onCreate();

        FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true);
        setupRXJavaErrorHandling();

        Branch.enableLogging();
        Branch.getAutoInstance(this);

        StethoUtil.initialise(this);
        // Must precede the global event setter calls below, which read the component this assigns.
        createAppServicesComponent();
        getAppServicesComponent().getGlobalEventSetter()
                .addGlobalContext(new AppVersionContext())
                .buildAndSet();

        // The GUID is set before setApplicationIdContexts, which reads it and adds the id context
        // only when both it and the token are non-empty.
        SharedPrefereneceMgr.setGuId();
        setApplicationIdContexts();
        ErrorReportingMgr.getInstance().initialize(this);

        ApplicationRegistry.registerAppContext(this);

        AuthenticatedUser.User user = UserAccountMgr.getInstance().getUser();

        // Without a signed-in user, no user id is set on the global event context.
        if(user != null){
            getAppServicesComponent().getGlobalEventSetter()
                    .setUserId(String.valueOf(user.getId()))
                    .buildAndSet();
        }

        // Registered last, so every lifecycle callback runs against a fully built component.
        setupAppInForegroundListener();
    }

    /**
     * Setup a global error handler for any Undeliverable exceptions.
     */
    private void setupRXJavaErrorHandling() {
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                // Unwraps RxJava's wrapper so the checks below see the original error type. A
                // DatabaseCreationFailedException, IOException (SocketException included) or
                // InterruptedException is swallowed; anything else is rethrown through propagate.
                e = e.getCause();
            }

            if((e instanceof DatabaseCreationFailedException)){
                return;
            }

            if ((e instanceof IOException) || (e instanceof SocketException)) {
                // network and I/O errors are ignored
                return;
            }

            if (e instanceof InterruptedException) {
                // interruptions are ignored
                return;
            }

            Exceptions.propagate(e);
            Log.e("RXJavaError", "Undeliverable exception received, not sure what to do", e);
        });
    }

    protected void createAppServicesComponent(){
        // Subclasses may override this, but the override must still assign myAppServicesComponent,
        // because every accessor reads it.
        myAppServicesComponent = DaggerAppServicesComponent.builder()
                .permissionsModule(new PermissionsModule(this))
                .build();
    }

    public static HipApplication getAppContext() {
        return ApplicationRegistry.getAppContext();
    }

    public AppLoadState getAppLoadState(){return myIsAppLoaded;}

    public void setAppLoadState(AppLoadState state){myIsAppLoaded = state;}

    public AppServicesComponent getAppServicesComponent() {
        return myAppServicesComponent;
    }

    /**
     * Adds the GCM token and GUID as a global event context when both are available.
     */
    public void setApplicationIdContexts(){
        String gcmToken = UserAccountMgr.getInstance().getGcmToken();
        String guId = SharedPrefereneceMgr.getGuId();

        // For example, an empty token means no id context is added here; calling this again once a
        // token exists adds it.
        if (!TextUtils.isEmpty(gcmToken) && !TextUtils.isEmpty(guId)){
            getAppServicesComponent().getGlobalEventSetter().addGlobalContext(new AppIdsContext(gcmToken, guId)).buildAndSet();
        }
    }

    public boolean isInForeground(){
        return myForegroundActivity != null;
    }

    public PermissionsInteractor getPermissions() { return myAppServicesComponent.getPermissionsController(); }

    /**
     * Manages permission changes and alerting activities / screens to those changes.
     * Only the foreground activity is notified now; the others are marked to be notified when resumed.
     * @param permission the changed permissions
     */
    void permissionsChange(PermissionsInteractor permission) {

        // Example: with A in the foreground and B also in the map, A is notified now and marked
        // true. B is marked false and receives the change from onActivityResumed when it next
        // comes forward.
        for (Map.Entry<HipActivity, Boolean> entry : myPermissionNotifiedActivities.entrySet()) {
            HipActivity activity = entry.getKey();

            if( activity == myForegroundActivity) {
                activity.onPermissionChanged(permission);
                entry.setValue(true);
            } else {
                entry.setValue(false);
            }
        }
    }

    /**
     * This handles
     *  - Alerting HipActivities to permission changes
     *  - Adding the running activity to the global event context on start and removing it on stop
     *  - Knowing when the app comes to the foreground and the background
     */
    private void setupAppInForegroundListener(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            // Context of the most recently started HipActivity; replaced on each start and cleared
            // only when a matching activity stops.
            private ActivityContextContext myRunningActivityContext;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

                if (activity instanceof HipActivity) {
                    // New HipActivities start marked as notified, because onSetupPermissions hands
                    // them the current permissions directly.
                    myPermissionNotifiedActivities.put((HipActivity)activity, true);
                    ((HipActivity)activity).onSetupPermissions(getPermissions());
                }

                addActivityToTracking(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

                addActivityToTracking(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set before the checks below, so isInForeground is true during them and a pending
                // background check sees that an activity has resumed.
                myForegroundActivity = activity;

                // containsKey guards the unboxing. Only HipActivities are ever put in the map, so
                // the cast below only meets HipActivity instances, and only those marked false by
                // permissionsChange get the update.
                if ((myPermissionNotifiedActivities.containsKey(activity)) && (!myPermissionNotifiedActivities.get(activity))) {
                    HipActivity hipActivity = (HipActivity) activity;
                    myPermissionNotifiedActivities.put(hipActivity, true);

                    if (getPermissions() != null) {
                        hipActivity.onPermissionChanged(getPermissions());
                    }
                }

                // Enter App is tracked and sync rescheduled with SYNC_SCHEDULE only while
                // automatic sync is off, which is the state the delayed background check leaves
                // behind. Moving between activities with sync still on tracks nothing.
                if (!UserAccountMgr.canSyncAutomatically()) {

                    UserAccountMgr.updateSyncSchedule(SYNC_SCHEDULE);
                    EventBuilderExtensionsKt.trackItem(
                            getAppServicesComponent().getEventBuilder(),
                            EventCategoryImpl.NAVIGATION,
                            EventActionImpl.MAIN_NAVIGATION,
                            "Enter App",
                            new PlatformFeatureContext().addValues(
                                    EventPlatformContext.APP.toString(),
                                    EventPlatformContext.ACCESS_OR_LEAVE.toString()
                            ));

                    getAppServicesComponent().getGlobalEventSetter().setIsAppBackgrounded(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on every pause; if another activity of the app resumes, it sets this
                // again before the delayed check runs.
                myForegroundActivity = null;

                /**
                 * The background check is delayed so that switching between activities
                 * is not counted as leaving the app.
                 */
                new Handler().postDelayed(
                        new Runnable() {
                            // Runs on the pausing thread's looper after APP_BACKGROUND_CHECKTIME.
                            // For example, pausing A and resuming B 300 ms later leaves the field
                            // non-null at 2000 ms, so no Leave App event is sent.
                            public void run() {
                                if (myForegroundActivity == null) {
                                    getAppServicesComponent().getGlobalEventSetter().setIsAppBackgrounded(true);
                                    EventBuilderExtensionsKt.trackItem(
                                            getAppServicesComponent().getEventBuilder(),
                                            EventCategoryImpl.NAVIGATION,
                                            EventActionImpl.MAIN_NAVIGATION,
                                            "Leave App",
                                            new PlatformFeatureContext().addValues(
                                                    EventPlatformContext.APP.toString(),
                                                    EventPlatformContext.ACCESS_OR_LEAVE.toString()
                                            ));

                                    // Turning sync off here is what lets the next resume detect
                                    // re-entry into the app.
                                    UserAccountMgr.turnOffSyncSchedule();
                                }
                            }
                        }
                        , APP_BACKGROUND_CHECKTIME);
            }

            @Override
            public void onActivityStopped(Activity activity) {

                removeActivityFromTracking(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Dropping the entry keeps destroyed activities out of permissionsChange and out
                // of the map.
                myPermissionNotifiedActivities.remove(activity);
            }

            private void addActivityToTracking(Activity activity) {
                if (activity instanceof HipActivity) {
                    // Each start replaces the held context with one naming this screen.
                    myRunningActivityContext = new ActivityContextContext(
                            activity,
                            ((HipActivity)activity).getScreenViewName()
                    );

                    getAppServicesComponent()
                            .getGlobalEventSetter()
                            .addGlobalContext(myRunningActivityContext)
                            .buildAndSet();
                }
            }

            private void removeActivityFromTracking(Activity activity) {
                if (activity instanceof HipActivity) {
                    if (myRunningActivityContext != null) {
                        // The previous screen's stop often arrives after the next screen has
                        // started. Removal therefore happens only when the stopped activity's
                        // class matches the held context; otherwise the newer context stays.
                        if (myRunningActivityContext.getActivity().getClass().getName() == activity.getClass().getName()) {

                            getAppServicesComponent()
                                    .getGlobalEventSetter()
                                    .removeGlobalContext(myRunningActivityContext)
                                    .buildAndSet();

                            myRunningActivityContext = null;
                        }
                    }
                }
            }
        });
    }
}
