/*
 * Relays each lifecycle event delivered with onAny set to the receiver's onStateChange. Calls with
 * onAny false pass through without effect.
 */
package com.mitetro.common.android.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifecycleSubject_LifecycleDisposable_LifecycleAdapter implements GeneratedAdapter {

    final LifecycleSubject.LifecycleDisposable mReceiver;

    LifecycleSubject_LifecycleDisposable_LifecycleAdapter(LifecycleSubject.LifecycleDisposable receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        if (onAny) {
            // With a non-null logger, approveCall keeps onStateChange from running twice for the
            // same event.
            if (logger == null || logger.approveCall("onStateChange", 1)) {
                mReceiver.onStateChange();
            }
            return;
        }
    }
}
