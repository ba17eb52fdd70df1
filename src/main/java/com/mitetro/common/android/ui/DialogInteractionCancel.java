package com.mitetro.common.android.ui;

import android.os.Parcelable;

/**
 * Told when a dialog is cancelled (back or a touch outside) rather than closed by a button.
 */
public interface DialogInteractionCancel {
    void onCancel(String dialogTag, Parcelable extra);
}
