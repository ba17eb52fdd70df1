/*
 * After init, follows a lifecycle. Each ON_START records whether the device is online, subscribes
 * to the receiver's stream and registers the receiver; each ON_STOP undoes both, and ON_DESTROY
 * removes the lifecycle observer. Stream values equal to the recorded state are dropped.
 */
package com.mitetro.common.android.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

/**
 * Tells a screen when the device goes offline or comes back online, while the screen is started.
 * Only changes are reported: the state when listening starts is taken as known.
 */
public class ConnectivityChangeNotifier {

    public interface OnNetworkConnectivityChanged {
        void onConnectionLost();

        void onConnectionRestored();
    }

    private final Lifecycle myLifecycle;
    private final Context myContext;
    private final NetworkConnectivityReceiver myReceiver;
    private final OnNetworkConnectivityChanged myListener;
    private Disposable myDisposable;
    /**
     * Reset from the device at each start, so a change that happened while stopped is not reported
     * after a restart.
     */
    private boolean myIsConnected;

    public ConnectivityChangeNotifier(Lifecycle lifecycle, Context context, NetworkConnectivityReceiver receiver,
                                      OnNetworkConnectivityChanged listener) {
        myLifecycle = lifecycle;
        // The application context is used for both register and deregister, so the two calls match
        // and no screen context is held.
        myContext = context.getApplicationContext();
        myReceiver = receiver;
        myListener = listener;
    }

    /**
     * Starts following the lifecycle: listening from each start to the next stop.
     */
    public void init() {
        // Call once; each call adds another observer, which subscribes and registers again at
        // every start.
        myLifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    startListening();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    stopListening();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    myLifecycle.removeObserver(this);
                }
            }
        });
    }

    private void startListening() {
        // For example, if the device is offline at start, a false from the stream is ignored. A
        // true then sets the field and calls onConnectionRestored, and a further true is ignored.
        myIsConnected = AppUtils.isAppOnline(myContext);
        myDisposable = myReceiver.getObservable().subscribe(isConnected -> {
            if (isConnected != myIsConnected) {
                myIsConnected = isConnected;
                if (isConnected) {
                    myListener.onConnectionRestored();
                } else {
                    myListener.onConnectionLost();
                }
            }
        });
        // Registered after subscribing, so any values emitted once it is registered already have a
        // subscriber.
        myReceiver.registerReceiver(myContext);
    }

    private void stopListening() {
        myReceiver.deregisterReceiver(myContext);
        if (myDisposable != null) {
            myDisposable.dispose();
            // Cleared so that a stop with no new start in between does not dispose twice.
            myDisposable = null;
        }
    }
}
