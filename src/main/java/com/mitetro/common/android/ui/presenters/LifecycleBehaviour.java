package com.mitetro.common.android.ui.presenters;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A piece of screen behaviour that follows a lifecycle: the on* hooks run as the lifecycle moves.
 * It stops following once the lifecycle is destroyed.
 */
public abstract class LifecycleBehaviour {

    private final Lifecycle myLifecycle;

    public LifecycleBehaviour(Lifecycle lifecycle) {
        myLifecycle = lifecycle;
        myLifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                        onCreate();
                        break;
                    case ON_START:
                        onStart();
                        break;
                    case ON_RESUME:
                        onResume();
                        break;
                    case ON_PAUSE:
                        onPause();
                        break;
                    case ON_STOP:
                        onStop();
                        break;
                    case ON_DESTROY:
                        myLifecycle.removeObserver(this);
                        onDestroy();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * True while the view is started (visible), so it can be updated.
     */
    protected boolean isViewActive() {
        return myLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    protected void onCreate() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }
}
