package com.mitetro.common.android.ui;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleRegistryOwner;

public class LifecycleDialogFragment extends DialogFragment implements LifecycleRegistryOwner {
    /**
     * Created with this fragment as owner; getLifecycle returns this same registry every time. It
     * is handed each event of the fragment's own lifecycle, so it moves with the fragment.
     */
    LifecycleRegistry myLifecycleRegistry = new LifecycleRegistry(this);

    {
        super.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> myLifecycleRegistry.handleLifecycleEvent(event));
    }

    @Override
    public LifecycleRegistry getLifecycle() {
        return myLifecycleRegistry;
    }
}
