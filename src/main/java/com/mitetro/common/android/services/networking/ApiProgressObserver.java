/*
 * Base subscriber for ApiLiveData2.observe(). It routes each ApiStateObserver by its state to
 * onCallStart, onCallComplete or onCallFailed, and other states reach no callback. Subclasses
 * supply the success and failure callbacks, while stream errors and completion only dispose the
 * observer.
 */
package com.mitetro.common.android.services.networking;

import io.reactivex.observers.DisposableObserver;

public abstract class ApiProgressObserver<T, P> extends DisposableObserver<ApiStateObserver<T, P>> {

    private P myPayload;

    @Override
    public synchronized void onNext(ApiStateObserver<T, P> apiStateObserver) {
        // The payload is stored before dispatch, so callbacks can read it through getPayload.
        myPayload = apiStateObserver.getPayload();
        switch (apiStateObserver.getState()) {
            case PENDING:
                onCallStart();
                break;
            case COMPLETED:
                onCallComplete(apiStateObserver.getData());
                break;
            case FAILED:
                onCallFailed(apiStateObserver.getThrowable());
                break;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        this.dispose();
    }

    @Override
    public void onComplete() {
        this.dispose();
    }

    public void onCallStart() {

    }

    public abstract void onCallComplete(T data);

    public abstract void onCallFailed(Throwable throwable);

    public P getPayload() {
        return myPayload;
    }


}
