/*
 * Forwards lifecycle events from an owner to the receiver's onStateChange. It calls onStateChange
 * for each event that arrives with onAny set, and does nothing for any other call.
 */
package com.mitetro.common.android.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated code to allow event registration in Lifecycle aware class
 */
public class LifecycleObservable_CreateEmitter_LifecycleAdapter implements GeneratedAdapter {

    final LifecycleObservable.CreateEmitter mReceiver;

    LifecycleObservable_CreateEmitter_LifecycleAdapter(LifecycleObservable.CreateEmitter receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        if (onAny) {
            // When a logger is present, approveCall lets onStateChange run only once per event,
            // even if the event reaches it more than once. A null logger skips this check.
            if (logger == null || logger.approveCall("onStateChange", 1)) {
                mReceiver.onStateChange();
            }
            return;
        }
    }
}
