package com.mitetro.common.android.ui;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleRegistryOwner;

public class LifecycleDialogFragment extends DialogFragment implements LifecycleRegistryOwner {
    /**
     * Created with this fragment as owner; getLifecycle returns this same registry every time.
     */
    LifecycleRegistry myLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public LifecycleRegistry getLifecycle() {
        return myLifecycleRegistry;
    }
}
