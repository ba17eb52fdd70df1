package com.mitetro.common.android.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's view models. Subscriptions added to myDisposableBag are disposed of when the
 * view model is cleared.
 */
public abstract class HipViewModel extends ViewModel {

    protected CompositeDisposable myDisposableBag = new CompositeDisposable();

    public CompositeDisposable getMyDisposableBag() {
        return myDisposableBag;
    }

    @Override
    protected void onCleared() {
        myDisposableBag.clear();
        super.onCleared();
    }
}
