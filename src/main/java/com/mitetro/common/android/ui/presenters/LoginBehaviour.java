/*
 * Relays login and logout to a LoginStateChangeObserver for a lifecycle-bound screen. The
 * constructor subscribes to the LoginNotifier's RegisteredStatus stream straight away. Each
 * onStart re-reads the current state from UserAccountMgr, and onDestroy disposes the subscription.
 * Stream events are dropped while isViewActive reports false, so onStart is what catches changes
 * made while the view was inactive.
 */
package com.mitetro.common.android.ui.presenters;

import androidx.lifecycle.Lifecycle;

import com.mitetro.common.android.accounts.RegisteredStatus;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.LoginNotifier;

import io.reactivex.observers.DisposableObserver;

public class LoginBehaviour extends LifecycleBehaviour
{
    private LoginNotifier myLoginNotifier;
    private LoginStateChangeObserver myStateChangeObserver;
    private UserAccountMgr myUserAccountMgr;
    private DisposableObserver<RegisteredStatus> myDisposableObserver;

    public interface LoginStateChangeObserver
    {
        void userLoggedIn();

        void userLoggedOut();
    }

    public LoginBehaviour(Lifecycle lifecycle, LoginNotifier notifier, LoginStateChangeObserver loginStateChangeObserver, UserAccountMgr userAccountMgr)
    {
        super(lifecycle);
        myLoginNotifier = notifier;
        myStateChangeObserver = loginStateChangeObserver;
        myUserAccountMgr = userAccountMgr;
        // Called last so myStateChangeObserver is already set if the stream delivers an event
        // during subscribeWith.
        init(notifier);
    }

    public void validateLoggedInStatus()
    {
        if (myUserAccountMgr.isUserLoggedIn())
        {
            myStateChangeObserver.userLoggedIn();
        } else
        {
            myStateChangeObserver.userLoggedOut();
        }
    }

    @Override
    protected void onStart()
    {
        // Polls the account manager instead of waiting for an event, because onNext discarded any
        // events that arrived while the view was inactive.
        validateLoggedInStatus();
    }

    @Override
    public void onDestroy()
    {
        // Disposing stops further events from reaching myStateChangeObserver once the lifecycle is
        // destroyed.
        myDisposableObserver.dispose();
    }

    private void init(LoginNotifier loginNotifier)
    {
        myLoginNotifier = loginNotifier;
        myDisposableObserver = loginNotifier.getObservable().subscribeWith(new DisposableObserver<RegisteredStatus>()
        {
            @Override
            public void onNext(RegisteredStatus registeredStatus)
            {
                // Events are ignored rather than queued. Statuses other than LOGGED_IN and
                // LOGGED_OUT fall through the switch with no callback.
                if (!isViewActive()) return;
                switch (registeredStatus)
                {
                    case LOGGED_IN:
                        myStateChangeObserver.userLoggedIn();
                        break;
                    case LOGGED_OUT:
                        myStateChangeObserver.userLoggedOut();
                        break;
                }
            }

            @Override
            public void onError(Throwable e)
            {
                ErrorReportingMgr.logNonFatalError("An error occured while listening to login and out events. No more events will occur", e);
                // After an error the stream sends nothing more, so disposing releases the
                // subscription; onStart still reports the state read from UserAccountMgr.
                dispose();
            }

            @Override
            public void onComplete()
            {
                dispose();
            }
        });
    }

}
