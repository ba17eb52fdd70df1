/*
 * A Subject that fans each item out to its observers, where each observer is tied to the
 * LifecycleOwner passed to setNextObserver just before it subscribes. Subscribers live in an array
 * held by an AtomicReference. The array is replaced whole on add and remove, and swapping in
 * TERMINATED on error or completion ends the subject. Each observer is wrapped in a
 * LifecycleDisposable, which queues items and terminal events and passes them on only while its
 * owner is at least STARTED, and which disposes itself when the owner is destroyed.
 * setNextObserver must be called before every subscribe, because a successful subscription clears
 * the owner again.
 */
package com.mitetro.common.android.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.Subject
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class LifecycleSubject<T>: Subject<T>() {

    companion object {
        fun <T> create(): LifecycleSubject<T> {
            return LifecycleSubject()
        }
    }

    /**
     * An upstream disposable is disposed only when the subject has already terminated; otherwise
     * it is ignored.
     */
    override fun onSubscribe(d: Disposable) {
        if (subscribers.get() === TERMINATED) {
            d.dispose()
        }
    }

    /**
     * Set only by onError and left null by onComplete, which is how hasThrowable and hasComplete
     * tell the two terminal states apart.
     */
    var error: Throwable? = null

    /**
     * EMPTY and TERMINATED are both zero-length arrays, so they are told apart only by identity
     * (===), never by size or contents.
     */
    internal val EMPTY = arrayOfNulls<LifecycleDisposable<T>>(0)
    internal val TERMINATED = arrayOfNulls<LifecycleDisposable<T>>(0)

    // Placeholder meaning no lifecycle owner has been set for the next subscription
    internal val NOT_SET_LIFECYCLE_OWNER: LifecycleOwner = object : LifecycleOwner {
        override fun getLifecycle(): Lifecycle {
            throw UnsupportedOperationException()
        }
    }
    /**
     * The subscriber array is never changed in place; it is only replaced through compareAndSet in
     * add and remove, or through getAndSet on termination.
     */
    private val subscribers = AtomicReference(EMPTY)
    private var lifecycleOwner: LifecycleOwner = NOT_SET_LIFECYCLE_OWNER

    fun setNextObserver(newLifecycleOwner: LifecycleOwner): LifecycleSubject<T> {
        lifecycleOwner = newLifecycleOwner
        return this
    }

    /**
     * TERMINATED has no elements, so this returns false once the subject has ended.
     */
    override fun hasObservers(): Boolean {
        return subscribers.get().isNotEmpty()
    }

    fun getObserverCount(): Int {
        return subscribers.get().size
    }

    override fun hasThrowable(): Boolean {
        return subscribers.get() === TERMINATED && error != null
    }

    override fun getThrowable(): Throwable? {
        return if (subscribers.get() === TERMINATED) {
            error
        } else null
    }

    override fun hasComplete(): Boolean {
        return subscribers.get() === TERMINATED && error == null
    }

    override fun onNext(o: T) {
        if (subscribers.get() === TERMINATED) {
            return
        }
        if (o == null) {
            onError(NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."))
            return
        }
        // The array is read once, so an observer added or removed during the loop does not affect
        // this pass.
        for(d in subscribers.get()) {
            d?.onNext(o)
        }
    }

    override fun onError(t: Throwable) {
        if (subscribers.get() === TERMINATED) {
            // After termination there are no subscribers left, so a further error goes to the
            // global RxJava error handler.
            RxJavaPlugins.onError(t)
            return
        }
        error = t
        // getAndSet both marks the subject terminated and hands back the last live subscribers, so
        // a later add sees TERMINATED and the newcomer receives the terminal event directly.
        for(d in subscribers.getAndSet(TERMINATED)) {
            d?.onError(t)
        }
    }

    override fun onComplete() {
        if (subscribers.get() === TERMINATED) {
            return
        }
        for(d in subscribers.getAndSet(TERMINATED)) {
            d?.onComplete()
        }
    }

    override fun subscribeActual(observer: Observer<in T>) {
        if (lifecycleOwner == NOT_SET_LIFECYCLE_OWNER) {
            observer.onError(IllegalStateException("A lifecycle owner has not been set for this subscription. Make sure you set the lifecycle owner with LifecycleSubject.lifecycleOwner before calling subscribe()"))
        } else {
            val disposable = LifecycleDisposable(lifecycleOwner, observer, this)
            observer.onSubscribe(disposable)
            // add returns false only when the subject has already terminated; the observer then
            // gets the stored error or, if there is none, completion.
            if (add(disposable)) {
                // The observer may dispose in onSubscribe, before add runs, and that dispose's
                // remove finds nothing, so the entry is removed here; only a live wrapper starts
                // observing the lifecycle.
                if (disposable.isDisposed) {
                    remove(disposable)
                } else {
                    disposable.subscribeToLifecycle()
                }
                // Clearing the owner means a fresh setNextObserver call is required before the
                // next subscribe.
                lifecycleOwner = NOT_SET_LIFECYCLE_OWNER
            } else {
                error?.let {
                    observer.onError(it)
                } ?: run {
                    observer.onComplete()
                }
            }
        }
    }

    private fun add(disposable: LifecycleDisposable<T>): Boolean {
        do {
            val current = subscribers.get()
            if (current === TERMINATED) {
                return false
            }
            val length = current.size
            // For example, two subscribers give a new array of three with the newcomer at index 2;
            // if another thread swapped the array meanwhile, compareAndSet fails and the loop
            // retries on the fresh array.
            val updated = arrayOfNulls<LifecycleDisposable<T>>(length + 1)
            System.arraycopy(current, 0, updated, 0, length)
            updated[length] = disposable
            if (subscribers.compareAndSet(current, updated)) {
                return true
            }
        } while (true)
    }

    private fun remove(disposable: LifecycleDisposable<T>) {
        do {
            val current = subscribers.get()
            // Nothing can be removed from an ended or empty subject.
            if (current === TERMINATED || current === EMPTY) {
                return
            }
            val length = current.size
            if (length <= 0) {
                return
            }

            var index = -1
            for ((i, le) in current.withIndex()) {
                if (le == disposable) {
                    index = i
                    break
                }
            }

            if (index < 0) {
                return
            }

            // Removing the only subscriber reuses the shared EMPTY instance; otherwise, with
            // length 3 and index 1, elements 0 and 2 are copied into a new two-slot array.
            var updated = EMPTY
            if (length != 1) {
                updated = arrayOfNulls<LifecycleDisposable<T>>(current.size - 1)
                System.arraycopy(current, 0, updated, 0, index)
                System.arraycopy(current, index + 1, updated, index, length - index - 1)
            }
            if (subscribers.compareAndSet(current, updated)) {
                return
            }
        } while (true)
    }

    /**
     * Wraps one observer: the AtomicBoolean is its disposed flag, and events wait in the fields
     * below until the owner's lifecycle is at least STARTED.
     */
    class LifecycleDisposable<T>(
        private val lifecycleOwner: LifecycleOwner,
        val actual: Observer<in T>,
        val parent: LifecycleSubject<T>
    ) : AtomicBoolean(), Disposable, LifecycleObserver {

        private var myIsActive = false
        internal val myEventQueue = LinkedList<T>()
        internal var myErrorEvent: Throwable? = null
        internal var myEmitterComplete = false

        /**
         * Runs on every lifecycle event: DESTROYED disposes the wrapper, and any other state only
         * switches whether queued events may be delivered.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onStateChange() {
            if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                dispose()
            } else {
                activeStateChanged(isActiveState(lifecycleOwner.lifecycle.currentState))
            }
        }

        fun activeStateChanged(newState: Boolean) {
            if (newState == myIsActive) {
                return
            }
            myIsActive = newState
            // Becoming active flushes whatever was queued while the owner was below STARTED.
            if (myIsActive) {
                considerNotify()
            }
        }

        fun onNext(o: T) {
            if (o == null) {
                onError(NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."))
                return;
            }
            // Items are queued even while active and then drained in order by considerNotify.
            if (!isDisposed) {
                myEventQueue.add(o)
                if (myIsActive) {
                    considerNotify()
                }
            }
        }

        fun onError(t: Throwable) {
            if (!tryOnError(t)) {
                RxJavaPlugins.onError(t);
            }
        }

        fun tryOnError(t: Throwable): Boolean {
            if (!isDisposed) {
                try {
                    myErrorEvent = t
                    if (myIsActive) {
                        considerNotify()
                    }
                } finally {
                    // The wrapper is disposed whether or not the error was delivered, so later
                    // events are dropped.
                    dispose()
                }
                return true
            }
            return false
        }

        fun onComplete() {
            if (!isDisposed) {
                myEmitterComplete = true
                if (myIsActive) {
                    considerNotify()
                }
            }
        }

        fun subscribeToLifecycle() {
            lifecycleOwner.lifecycle.addObserver(this)
        }

        override fun isDisposed(): Boolean {
            return get()
        }

        override fun dispose() {
            // compareAndSet lets disposal run only once; that run removes the wrapper from the
            // parent's array and stops observing the lifecycle.
            if (compareAndSet(false, true)) {
                parent.remove(this)
                lifecycleOwner.lifecycle.removeObserver(this)
            }
        }

        private fun considerNotify() {
            if (!myIsActive || isDisposed) {
                return
            }
            // The state is read again on each pass, so if an observer's callback moves the owner
            // below STARTED, the remaining items stay queued until activeStateChanged fires again.
            while(isActiveState(lifecycleOwner.lifecycle.currentState)) {
                // A pending error is delivered ahead of any still-queued items, and those items
                // are not delivered. Completion is delivered once the queue has drained.
                myErrorEvent?.let {
                    actual.onError(it)
                    return
                }
                if (myEventQueue.isEmpty()) {
                    if (myEmitterComplete) {
                        try {
                            actual.onComplete()
                        } finally {
                            dispose()
                        }
                    }
                    return
                }
                actual.onNext(myEventQueue.pop())
            }
        }

        /**
         * STARTED and RESUMED count as active; INITIALIZED, CREATED and DESTROYED do not.
         */
        private fun isActiveState(currentState: Lifecycle.State): Boolean {
            return currentState.isAtLeast(Lifecycle.State.STARTED)
        }
    }
}
