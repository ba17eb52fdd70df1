package com.mitetro.common.android.utils;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiLiveData;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Hands the result of an api call to an ApiLiveData: the model on success; on an error the
 * throwable and a null value, so observers see the call has failed. Disposes of itself either
 * way.
 */
public class ApiDisposableObserver<T> extends DisposableSingleObserver<ModelBase<T>> {

    private final ApiLiveData<T, ?> myLiveData;

    public ApiDisposableObserver(ApiLiveData<T, ?> liveData) {
        myLiveData = liveData;
    }

    @Override
    public void onSuccess(ModelBase<T> model) {
        myLiveData.setThrowable(null);
        myLiveData.setValue(model);
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        myLiveData.setThrowable(e);
        myLiveData.setValue(null);
        dispose();
    }
}
