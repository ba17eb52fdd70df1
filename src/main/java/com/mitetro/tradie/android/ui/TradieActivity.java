/*
 * Base activity for the tradie screens that checks on every resume where the user should be. It
 * sends the user to the splash screen while the application has not finished loading, or to the
 * login screen when nobody is logged in. Otherwise it refreshes the logged-in user's token and
 * publishes an account context for event tracking. A cancelled login closes the activity, so
 * backing out of login leaves the screen instead of landing in it logged out.
 */
package com.mitetro.tradie.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mitetro.common.android.AppLoadState;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.injection.components.AppServicesComponent;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.context.AccountContext;
import com.mitetro.common.android.ui.ToolbarActivity;
import com.mitetro.tradie.android.TradieApplication;
import com.mitetro.tradie.android.rn.ui.authentication.LoginReactNativeActivity;

public class TradieActivity extends ToolbarActivity {

	/**
	 * Lets onActivityResult recognise the result of the login screen launched from onResume.
	 */
	protected static final int REQUEST_CODE_LOGIN = 1;

	@Override
	protected void onResume() {
		super.onResume();

		UserAccountMgr dbs = UserAccountMgr.getInstance();
		AppLoadState appLoadState = ((TradieApplication)getApplicationContext()).getAppLoadState();
		// Load state is checked before login state, so an app that is not yet loaded goes to the
		// splash screen even when a user is stored.
		if (AppLoadState.NOT_LOADED == appLoadState) {
			startActivity(new Intent(this, SplashActivity.class));
		} else if (dbs.isUserLoggedIn() == false) {
			startActivityForResult(LoginReactNativeActivity.Companion.getStartActivityIntent(this), REQUEST_CODE_LOGIN);
		} else {
			AuthenticatedUser.User user = dbs.getUser();
			dbs.updatePumpkinToken(user.getId());
			// A user without an account type is reported as a non-fatal error with the whole user
			// serialised to JSON, and no account context is set for tracking in that case.
			if (TextUtils.isEmpty(user.getAccountType()) ) {
				ErrorReportingMgr.CrashType crashType = ErrorReportingMgr.CrashType.NULL_ACCOUNT_TYPE;
				String msg = new Gson().toJson(user);
				ErrorReportingMgr.addEvent(crashType, TradieActivity.class, "User with no account type "+ msg);
				ErrorReportingMgr.setCrashType(crashType);
				ErrorReportingMgr.logNonFatalError(new IllegalStateException("This user's account type was not sent through in the api"));
			} else {
				getAppServicesComponent().getGlobalEventSetter().addGlobalContext(new AccountContext(user.getAccountId(), user.getAccountType())).buildAndSet();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled login closes the activity; after a successful login onResume runs again
		// and now takes the logged-in branch.
		if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_CANCELED) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public AppServicesComponent getAppServicesComponent() {
		// Served from the application-wide component, so every TradieActivity shares the same
		// services.
		return HipApplication.getAppContext().getAppServicesComponent();
	}
}
