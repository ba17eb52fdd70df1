package com.mitetro.common.android.services.networking;

/**
 * The state of one web service call as its observers see it: the payload the call was made for,
 * where the call is (PENDING until it completes or fails), and its data or error.
 *
 * @param <T> the type of the data the call returns
 * @param <P> the type of the payload the call was made for
 */
public class ApiStateObserver<T, P> {

    public enum ApiState {
        PENDING, COMPLETED, FAILED
    }

    private final P myPayload;
    private ApiState myCurrentState = ApiState.PENDING;
    private T myData;
    private Throwable myThrowable;

    public ApiStateObserver(P payload) {
        myPayload = payload;
    }

    public P getPayload() {
        return myPayload;
    }

    public ApiState getCurrentState() {
        return myCurrentState;
    }

    public void setCurrentState(ApiState currentState) {
        myCurrentState = currentState;
    }

    /**
     * Same as {@link #getCurrentState()}.
     */
    public ApiState getState() {
        return myCurrentState;
    }

    public T getData() {
        return myData;
    }

    public void setData(T data) {
        myData = data;
    }

    public Throwable getThrowable() {
        return myThrowable;
    }

    public void setThrowable(Throwable throwable) {
        myThrowable = throwable;
    }
}
