/*
 * Supplies the LoginNotifier, making a new one on each call without arguments.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.services.LoginNotifier;

public class ServicesModule {

    /** Provides the LoginNotifier */
    public LoginNotifier provideLoginNotifier() {
        return new LoginNotifier();
    }
}
