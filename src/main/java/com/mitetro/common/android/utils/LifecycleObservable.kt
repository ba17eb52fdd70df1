/*
 * An RxJava Observable that queues its source's events and passes them to the observer only while
 * a LifecycleOwner is at least STARTED. It disposes itself when the owner reaches DESTROYED.
 * subscribeActual builds one CreateEmitter per subscriber, registers it on the lifecycle, then
 * runs the source against it. The emitter queues values and records completion or error, and
 * considerNotify drains these whenever the owner is active. The outer class also acts as an
 * Emitter by forwarding to the latest CreateEmitter, so events sent through it before any
 * subscription are dropped.
 */
package com.mitetro.common.android.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Cancellable
import io.reactivex.internal.disposables.CancellableDisposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference

class LifecycleObservable<T>(
        internal val source: ObservableOnSubscribe<T>, internal val owner: LifecycleOwner) : Observable<T>(), Emitter<T> {

    /**
     * Each subscription replaces this, so only the latest subscriber's emitter is reachable from
     * the outer class.
     */
    private var myCreateEmitter: CreateEmitter<T>? = null

    companion object {
        /**
         * Desc : Creates the lifecycle aware operator
         * takes a [LifecycleOwner]
         * and will dispose the underlying source on fully consumed or when the [LifecycleOwner] is destroyed
         * queues all events received from source until the [LifecycleOwner] is in [State.STARTED]
         *
         * @param source   the source
         * @return the lifecycle aware observable
         */
        fun <T> createLifecycleAware(source: ObservableOnSubscribe<T>, owner: LifecycleOwner) =
                LifecycleObservable(ObjectHelper.requireNonNull(source, "source is null"), owner)
    }

    /**
     * onSubscribe runs first so the observer can dispose before any work starts. addObserver runs
     * before the source, so the current state sets myIsActive before the first event arrives.
     */
    override fun subscribeActual(observer: Observer<in T>) {
        val parent = CreateEmitter(observer, owner)
        myCreateEmitter = parent
        observer.onSubscribe(parent)
        if (parent.isDisposed) {
            return
        }
        try {
            parent.subscribeToLifecycle()
            source.subscribe(parent)
        } catch (ex: Throwable) {
            // Fatal throwables are rethrown, and others go through the emitter like a source
            // error.
            Exceptions.throwIfFatal(ex)
            parent.onError(ex)
        }
    }

    /**
     * These forward to the latest subscription's emitter and do nothing before the first
     * subscribe.
     */
    override fun onError(t: Throwable) {
        myCreateEmitter?.onError(t)
    }

    override fun onComplete() {
        myCreateEmitter?.onComplete()
    }

    override fun onNext(t: T) {
        myCreateEmitter?.onNext(t)
    }

    /**
     * The inherited AtomicReference holds the current Disposable or the disposed marker, and
     * isDisposed reads it.
     */
    class CreateEmitter<T>(
            private val observer: Observer<in T>,
            private val lifecycleOwner: LifecycleOwner)
        : AtomicReference<Disposable>(), ObservableEmitter<T>, Disposable, LifecycleObserver {
        internal var myEmitterComplete: Boolean = false
        internal var myErrorEvent: Throwable? = null
        /**
         * Stores the last activity seen, so that only transitions between inactive and active are
         * acted on.
         */
        private var myIsActive = false
        internal val myEventQueue = LinkedList<T>()

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onStateChange() {
            if (lifecycleOwner.lifecycle.currentState == State.DESTROYED) {
                dispose()
            } else {
                activeStateChanged(isActiveState(lifecycleOwner.lifecycle.currentState))
            }
        }

        fun activeStateChanged(isActive: Boolean) {
            // Only a change from inactive to active starts draining. Going inactive leaves queued
            // events in place.
            if (isActive != myIsActive) {
                myIsActive = isActive
                if (isActive) {
                    considerNotify()
                }
            }
        }

        override fun serialize(): ObservableEmitter<T> {
            // Returns itself with no added serialization, so concurrent calls to the emitter
            // methods are not made safe.
            return this
        }

        override fun onNext(value: T) {
            // RxJava 2 rejects null items, so a null becomes an error.
            if (value == null) {
                onError(NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."))
                return
            }
            // After disposal values are dropped. Otherwise they are always queued first and
            // delivered at once only while active.
            if (!isDisposed) {
                myEventQueue.add(value!!)
                if (myIsActive) {
                    considerNotify()
                }
            }
        }

        override fun onError(t: Throwable) {
            // An error arriving after disposal goes to the global RxJava error handler.
            if (!tryOnError(t)) {
                RxJavaPlugins.onError(t)
            }
        }

        override fun tryOnError(t: Throwable): Boolean {
            // Stores the error and delivers it at once if active. It disposes in finally even if
            // the observer throws, and returns false only when already disposed.
            if (!isDisposed) {
                try {
                    myErrorEvent = t
                    if (myIsActive) {
                        considerNotify()
                    }
                } finally {
                    dispose()
                }

                return true
            }
            return false
        }

        override fun isDisposed(): Boolean {
            return DisposableHelper.isDisposed(get())
        }

        override fun setDisposable(d: Disposable?) {
            DisposableHelper.set(this, d)
        }

        override fun setCancellable(c: Cancellable?) {
            setDisposable(CancellableDisposable(c))
        }

        override fun onComplete() {
            if (!isDisposed) {
                try {
                    myEmitterComplete = true
                    if (myIsActive) {
                        considerNotify()
                    }
                } finally {
                    // While inactive, disposal is skipped and the flag stays pending. For example,
                    // with [a, b] queued and completion set in CREATED, the later move to STARTED
                    // delivers a, b, then onComplete, then disposes.
                    if (myIsActive && isActiveState(lifecycleOwner.lifecycle.currentState)) dispose()
                }
            }
        }

        override fun dispose() {
            // Disposing the held Disposable also runs any Cancellable set through setCancellable.
            DisposableHelper.dispose(this)
            lifecycleOwner.lifecycle.removeObserver(this)
        }

        fun subscribeToLifecycle() {
            lifecycleOwner.lifecycle.addObserver(this)
        }

        private fun considerNotify() {
            if (myIsActive && !isDisposed) {
                // the iterator only checks for remaining events; pop() drains the queue
                val iterator = myEventQueue.iterator()
                while (iterator.hasNext() || myErrorEvent != null || myEmitterComplete) {
                    // State is re-read on each pass because an observer callback can move the
                    // owner below STARTED. If it does, the loop stops and the rest stay queued.
                    if (!isActiveState(lifecycleOwner.lifecycle.currentState))
                        break
                    // A stored error is delivered ahead of any values still in the queue;
                    // completion only once they have all been delivered.
                    if (myErrorEvent != null) {
                        try {
                            // The ?: return only satisfies the null check on a mutable property,
                            // since the condition above already holds.
                            observer.onError(myErrorEvent ?: return)
                        } finally {
                            dispose()
                        }
                        break
                    }
                    if (myEmitterComplete && myEventQueue.isEmpty()) {
                        try {
                            observer.onComplete()
                        } finally {
                            dispose()
                        }
                        break
                    }
                    // pop removes the head, so the queue shrinks as values go out and the loop
                    // ends when it is empty with no error or completion pending.
                    observer.onNext(myEventQueue.pop())
                }
            }
        }

        private fun isActiveState(state: State): Boolean {
            // STARTED and RESUMED count as active, while INITIALIZED and CREATED do not.
            return state.isAtLeast(State.STARTED)
        }
    }

    /**
     * Returns the live queue of the latest subscription, or a new empty list before any subscribe.
     */
    internal fun getPendingEvents() = myCreateEmitter?.myEventQueue ?: LinkedList()
}
