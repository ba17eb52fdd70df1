package com.mitetro.common.android.ui;

import android.os.Parcelable;

/**
 * Told which button of a dialog was pressed. The tag is the one the dialog was shown with, the
 * extra what was handed to the dialog's builder (may be null).
 */
public interface DialogInteraction {
    void onPositiveClick(String dialogTag, Parcelable extra);

    void onNegativeClick(String dialogTag, Parcelable extra);
}
