/*
 * Shows the launch screen until application loading is far enough along, then passes the launching
 * intent on to the main screen. Each resume checks Google Play Services and, after a 500 ms delay,
 * reads the application's load state. LOADED goes straight on, NOT_LOADED registers loader 0 and
 * starts and binds AppLoaderService, and any other state only binds to the running service. The
 * binding delivers loader callbacks: completion marks the app LOADED and starts the main activity.
 * A failure of loader 0 sets myLoadFailed, which blocks navigation and shows a dialog whose button
 * closes the screen.
 */
package com.mitetro.tradie.android.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.braze.Braze;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.AppLoadState;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.appLoading.AppLoadException;
import com.mitetro.common.android.services.appLoading.AppLoaderMgr;
import com.mitetro.common.android.services.appLoading.AppLoaderService;
import com.mitetro.common.android.services.appLoading.LoaderController;
import com.mitetro.common.android.services.appLoading.LoaderListener;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.DialogInteraction;
import com.mitetro.common.android.ui.HipagesDialog;
import com.mitetro.common.android.ui.ToolbarActivity;
import com.mitetro.common.android.utils.BranchUtils;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.TradieApplication;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.utils.LoaderUtils;

import io.branch.rnbranch.RNBranchModule;

import me.pushy.sdk.Pushy;

/**
 * The splash screen activity
 */
public class SplashActivity extends ToolbarActivity implements LoaderController.LoaderControllerListener, LoaderListener,
        DialogInteraction {

    /**
     * Request code handed to the Google Play Services error dialog.
     */
    public static final int REQUEST_CODE_PLAY_SERVICE_ERROR_DIALOG = -1;
    public static final String NEXT_INTENT_EXTRA = "nextIntentExtra";
    /**
     * Bundle key used to keep myLoadFailed across activity recreation.
     */
    private static final String ARG_FAILED_LOAD = "Failed Load";
    private static final String DIALOG_TAG_GCM_REG_FAILED = "GCM_REG_FAILED";
    private static final String SCREEN_NAME = "Splash Screen";

    /**
     * AppLoaderService connector
     */
    private AppLoaderService.AppLoaderBinder myBinder;
    /**
     * Records whether bindService succeeded. onPause unbinds only a bound connection, and the
     * delayed resume step does not bind twice.
     */
    boolean myIsBound = false;

    /**
     * Runs the short delayed loading step posted in onResume.
     */
    private final Handler myResumeHandler = new Handler();

    /**
     * Used by SplashActivity to show the Google Play Services error. Statically held so that a
     * previously shown dialog can be cancelled before a new one is opened.
     */
    private static Dialog myGooglePlayServicesErrorDialog;

    @BindView(R.id.splash_lblTitle)
    TextView myTitle;

    @BindView(R.id.splash_lblDesc)
    TextView myDesc;

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection myConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder serviceBinder) {
            // Bound to AppLoaderService, register for loader callbacks
            myBinder = (AppLoaderService.AppLoaderBinder) serviceBinder;
            // Loader id 0 matches the id given to the LoaderController and to the service intent.
            // Registering as both kinds of listener delivers app-level and loader-level callbacks
            // here.
            myBinder.setAppLoaderListener(SplashActivity.this);
            myBinder.setLoaderListener(0, SplashActivity.this);

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The binder is set to null so that onPause skips removing listeners from a service
            // that is gone.
            myBinder = null;
        }
    };

    /**
     * Whether or not loading the application failed. If so, do not proceed to the next activity
     */
    private boolean myLoadFailed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pushy.listen(this);

        setFullScreenBehindStatusbarFromLollipop();

        // Only a permission result of exactly 1 selects the newer layout. Any other value uses the
        // older one.
        if (checkAppPermission(TradiePermissions.RN_LOGIN_FLOW) == 1) {
            setContentView(R.layout.activity_splash);
        } else {
            setContentView(R.layout.activity_splash_old);
        }

        // Restore whether a previous load failed
        if (savedInstanceState != null) {
            // Restoring the flag keeps a failed load blocking navigation after the activity is
            // recreated, for example on rotation.
            myLoadFailed = savedInstanceState.getBoolean(ARG_FAILED_LOAD, false);
        }

        int lastLaunchVersionCode = SharedPrefereneceMgr.getLastLaunchVersionCode(this);
        // The title and description are shown only when a stored launch version code is greater
        // than 0 and below 526. A stored value of 0 or less never shows them.
        if (lastLaunchVersionCode > 0 && lastLaunchVersionCode < 526) {
            myTitle.setVisibility(View.VISIBLE);
            myDesc.setVisibility(View.VISIBLE);
        }

        BranchUtils.delayInit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored, so onStart and loadMainActivity read the latest intent's data
        // and extras and not the first launch intent's.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The deep link url is attached as Branch request metadata only when the intent carries
        // data.
        if (getIntent().getData() != null) {
            RNBranchModule.setRequestMetadata("$criteo_deep_link_url", getIntent().getData().toString());
        }
        RNBranchModule.setRequestMetadata("$braze_install_id", Braze.getInstance(this).getDeviceId());
        BranchUtils.integrateBraze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs on every resume, so the error dialog comes back if the user returns
        // without resolving the problem.
        checkForGooglePlayServices();

        SharedPrefereneceMgr.updateAppOpenCounter();

        // Short delay before continuing with app loading
        Handler handler = myResumeHandler;
        // The delayed step is posted on myResumeHandler, so onPause can cancel it before it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AppLoadState appLoadState = ((TradieApplication) getApplicationContext()).getAppLoadState();

                // Three cases follow. LOADED goes straight on, and NOT_LOADED starts loading. Any
                // other state, such as LOADING started by an earlier visit, only binds to the
                // running service, and only when not already bound.
                if (AppLoadState.LOADED == appLoadState) {
                    loadMainActivity();
                } else if (AppLoadState.NOT_LOADED == appLoadState) {
                    initAppLoader();
                } else if (!myIsBound) {
                    // Bind to the already running AppLoaderService
                    Intent intent = new Intent(SplashActivity.this, AppLoaderService.class);
                    intent.putExtra(AppLoaderService.Companion.getINTENT_EXTRA_LOADER_ID(), 0);
                    myIsBound = bindService(intent, myConnection, Context.BIND_AUTO_CREATE);
                }
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending delayed steps are dropped, so loading or navigation never starts while the
        // activity is paused.
        myResumeHandler.removeCallbacksAndMessages(null);

        if (myIsBound) {
            // myBinder is null until onServiceConnected runs, so listeners are removed only when
            // it exists. The service is unbound either way.
            if (myBinder != null) {
                myBinder.removeLoaderListener(0, this);
                myBinder.removeAppLoaderListener(this);
            }

            unbindService(myConnection);
            // The flag is reset so that the next resume can bind again.
            myIsBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is static, so it is dismissed and cleared here to stop it from holding this
        // activity's dialog after destruction.
        if (myGooglePlayServicesErrorDialog != null) {
            myGooglePlayServicesErrorDialog.dismiss();
            myGooglePlayServicesErrorDialog = null;
        }
        super.onDestroy();
    }

    private void checkForGooglePlayServices() {
        // Check that Google Play Services is available on the device.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // isDestroyed() exists only from API 17. On older versions the flag stays false,
                // and only isFinishing() guards the dialog.
                boolean isDestroyed = false;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroyed = isDestroyed();
                }

                if (!isFinishing() && !isDestroyed) {
                    try {
                        // An earlier dialog is cancelled first, so the static field never holds
                        // more than one live dialog.
                        if (myGooglePlayServicesErrorDialog != null) {
                            myGooglePlayServicesErrorDialog.cancel();
                        }
                        myGooglePlayServicesErrorDialog = googleApiAvailability.getErrorDialog(this, resultCode,
                                REQUEST_CODE_PLAY_SERVICE_ERROR_DIALOG);
                        // The dialog cannot be dismissed by back or outside taps, so the user has
                        // to act on it.
                        myGooglePlayServicesErrorDialog.setCancelable(false);
                        // The dialog is still created and stored when the activity is stopped. It
                        // is just not shown then.
                        if (!isStopped()) {
                            myGooglePlayServicesErrorDialog.show();
                        }
                    } catch (IllegalArgumentException e) {
                        // The exception is reported as non-fatal, so the splash screen carries on
                        // without the dialog instead of crashing.
                        ErrorReportingMgr.logNonFatalError("Activity stopped", e);
                    }
                }
            }
        }
    }

    private void initAppLoader() {
        // Create the LoaderController and add to registry
        LoaderController controller = new LoaderController(0);
        // The controller is filled with the standard loaders and registered under id 0 before the
        // service is started with the same id in its intent.
        LoaderUtils.addStandardAppLoaders(controller);
        AppLoaderMgr.getInstance().putLoader(controller);

        Intent intent = new Intent(this, AppLoaderService.class);
        intent.putExtra(AppLoaderService.Companion.getINTENT_EXTRA_LOADER_ID(), 0);

        // startForegroundService is used on newer API levels, where a plain background service
        // start is restricted.
        ContextCompat.startForegroundService(this, intent);

        // The state is set to LOADING, so a later resume binds to this service instead of
        // registering and starting a second loader.
        myIsBound = bindService(intent, myConnection, Context.BIND_AUTO_CREATE);
        ((TradieApplication) getApplicationContext()).setAppLoadState(AppLoadState.LOADING);
    }

    @Override
    public void onHighPriorityLoadersComplete(int loaderId) {
        // Navigation starts once the high-priority loaders of loader 0 finish, without waiting for
        // the full load to complete.
        if (loaderId == 0) {
            ((HipApplication) getApplicationContext()).setAppLoadState(AppLoadState.LOADED);
            loadMainActivity();
        }
    }

    @Override
    public void onAppLoadComplete(int loaderId) {
        // After a failure the state is not set to LOADED, so a later resume cannot skip straight
        // to the main screen.
        if (!myLoadFailed) {
            ((HipApplication) getApplicationContext()).setAppLoadState(AppLoadState.LOADED);
        }

        // If onHighPriorityLoadersComplete already ran loadMainActivity, its finish() makes
        // isFinishing() true here, so the main activity is not started a second time.
        if (loaderId == 0 && !isFinishing()) {
            loadMainActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ARG_FAILED_LOAD, myLoadFailed);
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts the main activity, forwarding the extras and data of this activity's intent
     */
    private void loadMainActivity() {
        // After a failed load this returns without doing anything, so the user stays on the splash
        // screen with the error dialog.
        if (myLoadFailed) {
            return;
        }
        Intent intent = com.mitetro.tradie.android.rn.ui.main.MainActivity.Companion.getStartActivityIntent(this);
        // The extras and data are copied from the current intent, so deep-link data and launch
        // extras reach the main screen.
        intent.putExtras(getIntent());
        intent.setData(getIntent().getData());
        startActivity(intent);
        // Finishing here keeps the splash screen out of the back stack.
        finish();
    }

    @Override
    public void onLoaderStart(int loaderId) {
        // Do nothing
    }

    @Override
    public void onLoaderProgress(int loaderId, Bundle data) {
        // Do nothing
    }

    @Override
    public void onLoaderComplete(int loaderId) {
        // Do nothing
    }

    @Override
    public void onLoadFailed(int loaderId, final AppLoadException e) {
        // Every failure is logged, but only loader 0 changes the screen's behaviour.
        Log.e(SplashActivity.class.getSimpleName(), "Failed to load application [" + e + "]");
        if (loaderId == 0) {
            // Loading failed, so do not continue to the main activity and show an error
            myLoadFailed = true;

            // The dialog is posted to the UI thread because fragment transactions must run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is skipped while the activity is stopped, because showing a
                    // DialogFragment after the state has been saved throws.
                    if (!isStopped()) {
                        HipagesDialog.newInstance(R.string.error_title_default,
                                getString(R.string.error_desc_gcm_registration), R.string.error_btn_gcm_registration, -1, null)
                                .show(getSupportFragmentManager(), DIALOG_TAG_GCM_REG_FAILED);
                    }
                }
            });
        }
    }

    @Override
    public void onPositiveClick(String dialogTag, Parcelable extra) {
        // Close the app after the load failure dialog
        if (DIALOG_TAG_GCM_REG_FAILED.equals(dialogTag)) {
            // Only this activity is finished. myLoadFailed has already stopped any move to the
            // main screen.
            finish();
        }
    }

    @Override
    public void onNegativeClick(String dialogTag, Parcelable extra) {
        // Do nothing
    }

    @Override
    public EventContext[] getScreenContexts() {
        // Tracking context for this screen, marking it as the app's splash screen.
        return new EventContext[]{
                new PlatformFeatureContext().addValues(EventPlatformContext.APP.toString(), EventPlatformContext.SPLASH_SCREEN.toString())
        };
    }

    @Override
    public String getScreenViewName() {
        return SCREEN_NAME;
    }
}
