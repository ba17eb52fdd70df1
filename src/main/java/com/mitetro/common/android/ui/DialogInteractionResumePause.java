package com.mitetro.common.android.ui;

import android.os.Parcelable;

/**
 * Told when a shown dialog resumes and pauses.
 */
public interface DialogInteractionResumePause {
    void onResume(String dialogTag, Parcelable extra);

    void onPause(String dialogTag, Parcelable extra);
}
