/*
 * Forwards lifecycle events to ApiLiveData2.LifecycleBoundObserver, whose only handler is
 * onStateChange; calls not flagged onAny are ignored.
 */
package com.mitetro.common.android.services.networking;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApiLiveData2_LifecycleBoundObserver_LifecycleAdapter implements GeneratedAdapter {

    final ApiLiveData2.LifecycleBoundObserver mReceiver;

    ApiLiveData2_LifecycleBoundObserver_LifecycleAdapter(ApiLiveData2.LifecycleBoundObserver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With a logger present, the handler runs only if approveCall allows it, which keeps it
        // from running twice for one event.
        boolean hasLogger = logger != null;
        if (onAny) {
            if (!hasLogger || logger.approveCall("onStateChange", 1)) {
                mReceiver.onStateChange();
            }
        }
    }
}
