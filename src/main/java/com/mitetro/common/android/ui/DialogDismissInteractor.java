package com.mitetro.common.android.ui;

import android.os.Parcelable;

/**
 * Told when a dialog has gone, whatever closed it.
 */
public interface DialogDismissInteractor {
    void onDialogDismissed(String dialogTag, Parcelable extra);
}
