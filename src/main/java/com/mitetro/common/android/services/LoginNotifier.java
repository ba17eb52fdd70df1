/*
 * Turns local "USER_LOGIN" broadcasts into a shared Observable of RegisteredStatus values. The
 * constructor builds the observable and then registers the receiver with LocalBroadcastManager on
 * the application context. Because of publish().autoConnect(), the source is subscribed once, on
 * the first subscriber, which stores its emitter; broadcasts received before that are dropped.
 */
package com.mitetro.common.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.RegisteredStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Allows us to notify multiple different objects of the login status using an observable
 *
 */

public class LoginNotifier {

	private Observable<RegisteredStatus> myObservable;
	/**
	 * Null until the first subscription.
	 */
	ObservableEmitter<RegisteredStatus> myObservableEmitter;

	public LoginNotifier() {
		createObservable();

		IntentFilter intentFilter = new IntentFilter("USER_LOGIN");
		LocalBroadcastManager.getInstance(HipApplication.getAppContext()).registerReceiver(myBroadcastReceiver, intentFilter);
	}

    public Observable<RegisteredStatus> getObservable() {
        return myObservable;
    }

    BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The status travels as the serializable "LOGIN_STATUS" extra.
			RegisteredStatus status = (RegisteredStatus) intent.getSerializableExtra("LOGIN_STATUS");
			// The emitter only exists once something has subscribed
			if (myObservableEmitter != null) {
				myObservableEmitter.onNext(status);
			}
		}
	};
    
    private void createObservable() {
		myObservable = Observable.create(new ObservableOnSubscribe<RegisteredStatus>() {

			@Override
			public void subscribe(ObservableEmitter<RegisteredStatus> e) throws Exception {
				// Runs only once under autoConnect, so this single emitter feeds every subscriber.
				myObservableEmitter = e;
			}
		})
                .publish()
                .autoConnect();
    }

}
