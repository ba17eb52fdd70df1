/*
 * Handles a notification tap broadcast by opening the app. getFirstIntent picks the splash screen
 * when the app cannot be resumed or the user is not logged in, and the main activity otherwise.
 * onReceive then starts that activity as a new task.
 */
package com.mitetro.tradie.android.services;

import android.content.Context;
import android.content.Intent;

import com.mitetro.common.android.AppLoadState;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.NotificationReceiver;
import com.mitetro.tradie.android.rn.ui.main.MainActivity;
import com.mitetro.tradie.android.ui.SplashActivity;

public class TradieNotificationReceiver extends NotificationReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // get the activity to launch into
        Intent intentToLaunch = getFirstIntent(context);
        // A receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentToLaunch);
    }

    private Intent getFirstIntent(Context context)
    {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();

        HipApplication application = null;
        Context applicationContext = context.getApplicationContext();
        Intent intentToLaunch;
        // If the application context is not a HipApplication its load state cannot be read, so the
        // splash path below is taken.
        if (applicationContext instanceof HipApplication)
        {
            application = (HipApplication) applicationContext;
        }

        if (application != null)
        {

            // get the state
            AppLoadState loadState = application.getAppLoadState();
            // A NOT_LOADED app or a logged-out user both restart from the splash screen; any other
            // load state with a logged-in user goes straight to the main activity.
            if (loadState == AppLoadState.NOT_LOADED || !userAccountMgr.isUserLoggedIn())
            {
                // restart app from scratch
                intentToLaunch = new Intent(context, SplashActivity.class);
            }
            else
            {
                intentToLaunch = MainActivity.Companion.getStartActivityIntent(context);
            }
        }
        else
        {
            // restart app from scratch
            intentToLaunch = new Intent(context, SplashActivity.class);

        }
        return intentToLaunch;
    }
}
