/*
 * Creates one Authenticator when the service starts and hands its binder to each client that
 * binds, so every request reaches that same instance.
 */
package com.mitetro.tradie.android.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds AccountManager to the app's {@link Authenticator} (manifest: @xml/authenticator).
 */
public class AuthenticatorService extends Service {

    private Authenticator myAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        myAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myAuthenticator.getIBinder();
    }
}
