/*
 * Adapts an RxJava Observable or Single into a LifecycleObservable bound to the given
 * LifecycleOwner. Each function builds an ObservableOnSubscribe that, once subscribed, subscribes
 * to the receiver and forwards its signals to the emitter. The upstream Disposable is kept in a
 * local variable shared with a doOnDispose callback and is also given to the emitter, so ending
 * the downstream ends the upstream subscription.
 */
package com.mitetro.common.android

import androidx.lifecycle.LifecycleOwner
import com.mitetro.common.android.utils.LifecycleObservable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * wraps this observable in a lifecycle aware observable, disposing the upstream subscription on dispose
 */
fun <T> Observable<T>.toLifecycleAware(source: ObservableOnSubscribe<T>, owner: LifecycleOwner): LifecycleObservable<T> {
    // Set only when the upstream calls onSubscribe; it stays null if disposal comes first, and the
    // ?. call below then does nothing.
    var myDisposable: Disposable? = null
    val upSource = ObservableOnSubscribe<T> {
        this@toLifecycleAware.subscribe(
                object : Observer<T> {

                    override fun onComplete() {
                        it.onComplete()
                    }

                    // Giving the emitter this same Disposable ties downstream disposal to the
                    // upstream subscription.
                    override fun onSubscribe(d: Disposable) {
                        myDisposable = d
                        it.setDisposable(d)
                    }

                    override fun onNext(t: T) {
                        it.onNext(t)
                    }

                    override fun onError(e: Throwable) {
                        it.onError(e)
                    }

                }
        )
    }

    val observable = LifecycleObservable.createLifecycleAware(upSource, owner)
    observable.doOnDispose {
        myDisposable?.dispose()
    }
    return observable
}


/**
 * Works like the Observable version, but the Single's one success value becomes a single onNext,
 * and no onComplete follows it.
 */
fun <T> io.reactivex.Single<T>.toLifecycleAware(source: ObservableOnSubscribe<T>, owner: LifecycleOwner): LifecycleObservable<T> {
    var myDisposable: Disposable? = null
    val upSource = ObservableOnSubscribe<T> {
        this@toLifecycleAware.subscribe(
                object : io.reactivex.SingleObserver<T> {


                    override fun onSuccess(t: T) {
                        it.onNext(t)
                    }

                    override fun onSubscribe(d: Disposable) {
                        myDisposable = d
                        it.setDisposable(d)
                    }


                    override fun onError(e: Throwable) {
                        it.onError(e)
                    }

                }
        )
    }

    val observable = LifecycleObservable.createLifecycleAware(upSource, owner)
    observable.doOnDispose {
        myDisposable?.dispose()
    }
    return observable
}
