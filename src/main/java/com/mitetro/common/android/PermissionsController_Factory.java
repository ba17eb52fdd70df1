/*
 * Provider that builds a PermissionsController from the HipApplication supplied by an injected
 * provider. Each get call resolves the application again and constructs a new controller; create
 * and newPermissionsController are static entry points.
 */
package com.mitetro.common.android;

import javax.inject.Provider;

public final class PermissionsController_Factory implements Provider<PermissionsController> {
    private final Provider<HipApplication> applicationProvider;

    public PermissionsController_Factory(Provider<HipApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public PermissionsController get() {
        return newPermissionsController(applicationProvider.get());
    }

    public static PermissionsController_Factory create(Provider<HipApplication> applicationProvider) {
        return new PermissionsController_Factory(applicationProvider);
    }

    public static PermissionsController newPermissionsController(HipApplication application) {
        return new PermissionsController(application);
    }
}
