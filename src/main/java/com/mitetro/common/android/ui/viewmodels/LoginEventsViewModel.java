/*
 * Base view model that turns login and logout into the overridable userLoggedIn and userLoggedOut
 * hooks, both empty by default. Subclasses receive events only after setLoginNotifier subscribes
 * to the notifier's RegisteredStatus stream. validateLoggedInStatus lets them query UserAccountMgr
 * for the current state on demand. onCleared disposes the subscription when the view model is
 * cleared.
 */
package com.mitetro.common.android.ui.viewmodels;

import androidx.lifecycle.LifecycleObserver;

import com.mitetro.common.android.accounts.RegisteredStatus;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.LoginNotifier;

import io.reactivex.observers.DisposableObserver;

public abstract class LoginEventsViewModel<T> extends HipViewModel implements LifecycleObserver
{
    protected UserAccountMgr myUserAccountMgr;
    private LoginNotifier myLoginNotifier;
    private DisposableObserver<RegisteredStatus> myDisposableObserver;

    public LoginEventsViewModel(UserAccountMgr userAccountMgr)
    {
        myUserAccountMgr = userAccountMgr;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier)
    {
        myLoginNotifier = loginNotifier;
        myDisposableObserver = loginNotifier.getObservable().subscribeWith(new DisposableObserver<RegisteredStatus>()
        {
            @Override
            public void onNext(RegisteredStatus registeredStatus)
            {
                // There is no active-view check here, so every LOGGED_IN or LOGGED_OUT event
                // reaches the hooks; other statuses call neither hook.
                switch (registeredStatus)
                {
                    case LOGGED_IN:
                        userLoggedIn();
                        break;
                    case LOGGED_OUT:
                        userLoggedOut();
                        break;
                }
            }

            @Override
            public void onError(Throwable e)
            {
                ErrorReportingMgr.logNonFatalError("An error occured while listening to login and out events. No more events will occur", e);
                // No more events follow an error, so disposing only releases the subscription;
                // validateLoggedInStatus can still report the current state.
                dispose();
            }

            @Override
            public void onComplete()
            {
                dispose();
            }
        });
    }

    public void validateLoggedInStatus()
    {
        if (myUserAccountMgr.isUserLoggedIn())
        {
            userLoggedIn();
        } else
        {
            userLoggedOut();
        }
    }

    protected void userLoggedIn()
    {

    }

    protected void userLoggedOut()
    {

    }

    @Override
    protected void onCleared()
    {
        // The observer stays null when setLoginNotifier was never called, so this check keeps
        // onCleared from throwing.
        if (myDisposableObserver != null)
            myDisposableObserver.dispose();
    }

}
