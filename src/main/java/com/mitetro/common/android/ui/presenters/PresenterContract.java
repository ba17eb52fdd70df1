package com.mitetro.common.android.ui.presenters;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

import com.mitetro.common.android.injection.components.AppServicesComponent;
import com.mitetro.common.android.permissions.PermissionNamer;
import com.mitetro.common.android.ui.HipagesDialog;

/**
 * What every view gives its presenter: its lifecycle (the presenter observes with it), its
 * context and resources, a way to show a dialog, the app's services and its feature flags
 * (checkAppPermission: 1 granted, 0 not). HipFragment, HipActivity and HipDialog have all of these
 * already.
 */
public interface PresenterContract extends LifecycleOwner {

    Context getContext();

    Resources getResources();

    String getString(@StringRes int resId);

    void showDialog(HipagesDialog.Builder dialogBuilder, String tag);

    AppServicesComponent getAppServicesComponent();

    int checkAppPermission(PermissionNamer permission);
}
