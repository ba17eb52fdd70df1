/*
 * Feeds hand-built ApiStateObserver results to subscribers instead of running a request. observe
 * hands out an Observable that captures its emitter, and the simulate methods push a COMPLETED or
 * FAILED state through that emitter.
 */
package com.mitetro.common.android.services.networking

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class MockApiLiveData2<T, P>(internal var myApiReturnClassType: Class<*>) :
    ApiLiveData2<T, P>() {
    /**
     * Set only when something subscribes to the Observable from observe, not when observe is
     * called. Each new subscription replaces it, so only the latest subscriber gets simulated
     * results.
     */
    internal var myObservableEmitter: ObservableEmitter<ApiStateObserver<T, P>>? = null

    override fun observe(owner: LifecycleOwner): Observable<ApiStateObserver<T, P>> {
        return Observable.create { e ->
            myObservableEmitter = e
        }
    }

    fun simulateCallSuccess(response: T, parameters: P? = null) {
        val observer = ApiStateObserver<T, P>(parameters)
        observer.currentState = ApiStateObserver.ApiState.COMPLETED
        observer.data = response
        emitData(observer)
    }

    fun simulateCallFailure(throwable: Throwable, parameters: P? = null) {
        val observer = ApiStateObserver<T, P>(parameters)
        observer.currentState = ApiStateObserver.ApiState.FAILED
        observer.throwable = throwable
        emitData(observer)
    }


    /**
     * Does nothing while no subscriber has attached, so results simulated before subscribing are
     * dropped.
     */
    private fun emitData(observerData: ApiStateObserver<T, P>) {
        myObservableEmitter?.onNext(observerData)
    }

}
