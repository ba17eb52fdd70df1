package com.mitetro.common.android.services.networking;

import androidx.lifecycle.LiveData;

import com.mitetro.common.android.pojo.ModelBase;

/**
 * LiveData specific to WebServices. It exposes the setValue and postValue methods and
 * additionally holds the payload, the api call (and through it the status) and the throwable
 * related to a web service call.
 *
 * @param <T> defines the data type wrapped in the ModelBase passed to observers
 */
@Deprecated
public class ApiLiveData<T, P> extends LiveData<ModelBase<T>> {

    private P myPayload;
    private ApiCall myApiCall;
    private Throwable myThrowable;

    /**
     * Throws if setApiCall has not been called yet. Status always comes from the current ApiCall.
     */
    public ApiCall.Status getStatus() {
        if (myApiCall != null) {
            return myApiCall.getStatus();
        }
        throw new IllegalStateException("The Api call has not been set on this live data object. The Api call should be set before using this object");
    }

    public ApiCall getApiCall() {
        return myApiCall;
    }

    public void setApiCall(ApiCall myApiCall) {
        this.myApiCall = myApiCall;
    }

    public Throwable getThrowable() {
        return myThrowable;
    }

    public void setThrowable(Throwable myThrowable) {
        this.myThrowable = myThrowable;
    }

    public P getPayload() {
        return myPayload;
    }

    public void setPayload(P myPayload) {
        this.myPayload = myPayload;
    }

    /**
     * Payload, api call and throwable all start as null until their setters are called.
     */
    public ApiLiveData() {
        super();
    }

    /**
     * Overridden only to make LiveData's protected setters public.
     */
    @Override
    public void postValue(ModelBase<T> value) {
        super.postValue(value);
    }

    @Override
    public void setValue(ModelBase<T> value) {
        super.setValue(value);
    }
}
