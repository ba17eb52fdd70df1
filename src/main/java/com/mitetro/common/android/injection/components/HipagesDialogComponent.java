package com.mitetro.common.android.injection.components;

import com.mitetro.common.android.ui.HipagesDialog;

/**
 * Fills the injectable members of a dialog builder that already exists.
 */
public interface HipagesDialogComponent {

    void inject(HipagesDialog.Builder dialogBuilder);
}
