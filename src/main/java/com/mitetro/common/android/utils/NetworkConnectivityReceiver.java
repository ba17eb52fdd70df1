package com.mitetro.common.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * A receiver to be shared throughout the project, publishing the connectivity state
 * through an observable.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

    /**
     * Set only when the first subscriber connects. publish().autoConnect() runs the subscribe
     * block once, so all subscribers share this one emitter.
     */
    private ObservableEmitter<Boolean> myObservableEmitter;
    private Observable<Boolean> myObservable;

    public NetworkConnectivityReceiver() {
        createObservable();
    }

    /**
     * The context used should be an application context
     * @param context the application context
     */
    public void registerReceiver(Context context) {
        // Use an application context so the registration does not tie the receiver to a
        // short-lived component.
        context.registerReceiver(this,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Must use the same context that registered, or unregisterReceiver throws.
     */
    public void deregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    public Observable<Boolean> getObservable() {
        return myObservable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(myObservableEmitter == null) { return; }
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected, so every broadcast received once a
        // subscriber exists emits exactly one true or false.
        if(activeNetwork != null && activeNetwork.isConnected()) {
            myObservableEmitter.onNext(true);
        } else {
            myObservableEmitter.onNext(false);
        }
    }

    private void createObservable() {
        myObservable =
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    myObservableEmitter = emitter;
                }
            })
            .publish()
            .autoConnect()
        ;
    }
}
