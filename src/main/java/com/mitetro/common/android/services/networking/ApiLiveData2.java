/*
 * Connects running API calls to lifecycle-bound Rx subscribers. Each subscription to the
 * Observable from observe() registers a LifecycleBoundObserver. executeApiCall() starts a call at
 * once, tracks its ApiService and Disposable, and pushes one shared ApiStateObserver to every
 * registered observer as the call starts, succeeds or fails. Each observer queues events while its
 * owner is below STARTED and drains them once the owner is active again. When the last
 * subscription is disposed, every tracked service is cancelled, while dispose() disposes the Rx
 * subscriptions of running calls.
 */
package com.mitetro.common.android.services.networking;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Live data specific to WebServices. It delivers the state of web service calls (payload, state,
 * data and throwable) to lifecycle bound observers.
 * <p>
 * This object is integrated with the rx java framework.
 * <p>
 * It can also manage cancelling web service calls when LifeCycle Observers stop listening to it.
 *
 * @param <T> defines the data type returned by the web service calls
 */
public class ApiLiveData2<T, P> implements Disposable {

    /**
     * Holds one entry per live subscription to observe(). An entry leaves when its subscription is
     * disposed or its owner is destroyed.
     */
    private List<LifecycleBoundObserver> myLifeCycleObservers = new ArrayList<>();
    /**
     * Services whose call has neither failed nor completed; considerCancelExecutingCalls cancels
     * these.
     */
    private List<ApiService> myApiServices = new ArrayList<>();
    /**
     * Holds the Rx subscription of each running call. Once dispose() has run, RxJava disposes any
     * call added later as soon as it subscribes.
     */
    private CompositeDisposable myApiCompositeDisposable = new CompositeDisposable();

    public ApiLiveData2() {
        super();
    }

    /**
     * Define behavior of live data object when an lifeCycleOwner starting listening to it. Each
     * observer that subscribes can add an observer listing to this.
     */
    public Observable<ApiStateObserver<T, P>> observe(final LifecycleOwner owner) {
        // Only the call to observe is checked; the subscribe body below runs on whichever thread
        // subscribes.
        assertMainThread("observe");


        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("Attept to create an observable on a lifecycle that has" +
                    " already been destroyed.");
        }

        return Observable.create(new ObservableOnSubscribe<ApiStateObserver<T, P>>() {
            @Override
            public void subscribe(final ObservableEmitter<ApiStateObserver<T, P>> e) throws Exception {
                // Runs once per subscriber, so two subscribers on one owner get separate wrappers
                // and separate event queues.
                final LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, e);
                owner.getLifecycle().addObserver(wrapper);
                // Primes the wrapper with the owner's current state. Because myIsActive starts
                // false, a first call with false changes nothing.
                wrapper.activeStateChanged(isActiveState(owner.getLifecycle().getCurrentState()));
                myLifeCycleObservers.add(wrapper);
                // Disposing the subscription drops this wrapper and, if it was the last one,
                // cancels every call still running.
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        myLifeCycleObservers.remove(wrapper);
                        considerCancelExecutingCalls();
                    }
                });
            }
        });

    }

    @Override
    public void dispose() {
        myApiCompositeDisposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return myApiCompositeDisposable.isDisposed();
    }

    /**
     * Call the api class.
     */
    public Observable<T> executeApiCall(final ApiService apiService) {
        return executeApiCall(apiService, null);
    }

    public Observable<T> executeApiCall(final ApiService apiService, P payload) {
        return executeApiCall(apiService, payload, null, null);
    }

    public Observable<T> executeApiCall(final ApiService apiService, P payload, Consumer<? super Disposable> subscribeConsumer, Action disposableAction) {
        Observable observable = apiService.executeWithObservable(Object.class).toObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        myApiServices.add(apiService);
        // One state object per call, built with the caller's payload, is changed and re-sent at
        // each stage. A queued entry therefore shows its state at dispatch time, not at the time
        // it was queued.
        final ApiStateObserver<T, P> apiStateObserver = new ApiStateObserver<>(payload);

        // Results are also forwarded through this subject. As a PublishSubject it replays nothing,
        // so a caller sees only the items emitted after it subscribes.
        Subject<T> returnObservable = PublishSubject.create();

        if (subscribeConsumer != null) {
            observable = observable.doOnSubscribe(subscribeConsumer);
        }

        if (disposableAction != null) {
            observable = observable.doOnDispose(disposableAction);
        }

        final AtomicReference<Disposable> currentCall = new AtomicReference<>();
        observable.subscribe(new Observer<T>() {

            private Disposable myApiCallDisposable;

            @Override
            public void onSubscribe(Disposable disposable) {
                myApiCallDisposable = disposable;
                myApiCompositeDisposable.add(disposable);
                // The first event goes out before any result and carries the state object as
                // constructed.
                addEvent(apiStateObserver);
            }

            @Override
            public void onNext(T response) {
                returnObservable.onNext(response);
                apiStateObserver.setCurrentState(ApiStateObserver.ApiState.COMPLETED);
                apiStateObserver.setData(response);
                addEvent(apiStateObserver);
            }

            @Override
            public void onError(Throwable throwable) {
                returnObservable.onError(throwable);
                apiStateObserver.setCurrentState(ApiStateObserver.ApiState.FAILED);
                apiStateObserver.setThrowable(throwable);
                addEvent(apiStateObserver);
                disposeApiObservable();
            }

            @Override
            public void onComplete() {
                // Completion reaches only the subject; lifecycle observers get no event for it.
                returnObservable.onComplete();
                disposeApiObservable();
            }

            // Removing the disposable from the composite disposes it. Dropping the service keeps a
            // finished call out of any later cancellation.
            private void disposeApiObservable() {
                myApiCompositeDisposable.remove(myApiCallDisposable);
                myApiServices.remove(apiService);
                myApiCallDisposable.dispose();
            }
        });


        return returnObservable;
    }

    /**
     * Runs after each subscription is disposed. With two subscribers, disposing one leaves the
     * calls running; disposing the second calls cancel() on each tracked service.
     */
    private void considerCancelExecutingCalls() {
        if (myLifeCycleObservers.isEmpty()) {
            for (ApiService apiService : this.myApiServices) {
                apiService.cancel();
            }
        }
    }

    private void addEvent(ApiStateObserver apiStateObserver) {
        for (LifecycleBoundObserver observer : myLifeCycleObservers) {
            observer.addEvent(apiStateObserver);
        }
    }

    private static boolean isActiveState(Lifecycle.State state) {
        return state.isAtLeast(Lifecycle.State.STARTED);
    }

    class LifecycleBoundObserver implements LifecycleObserver {
        public final LifecycleOwner owner;
        public final ObservableEmitter<ApiStateObserver<T, P>> observableEmitter;
        public boolean myIsActive;
        private LinkedList<ApiStateObserver> myEventQueue = new LinkedList<>();

        public LifecycleBoundObserver(LifecycleOwner owner, ObservableEmitter<ApiStateObserver<T, P>> observableEmitter) {
            this.owner = owner;
            this.observableEmitter = observableEmitter;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        void onStateChange() {
            // A destroyed owner unhooks the wrapper from its lifecycle and from the shared list
            // instead of changing its active state.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                owner.getLifecycle().removeObserver(this);
                myLifeCycleObservers.remove(this);
                return;
            }
            activeStateChanged(isActiveState(owner.getLifecycle().getCurrentState()));
        }

        /**
         * Acts only on a real change. Becoming active flushes the queued events, and becoming
         * inactive just stops further dispatch.
         */
        void activeStateChanged(boolean newActive) {
            if (newActive == myIsActive) {
                return;
            }
            myIsActive = newActive;
            if (newActive) {
                considerNotify();
            }
        }

        void addEvent(ApiStateObserver apiStateObserver) {
            // push() adds at the head and pop() takes from the head, so queued events come out
            // newest first: A then B queued while stopped are dispatched as B then A.
            myEventQueue.push(apiStateObserver);
            considerNotify();
        }

        private void considerNotify() {
            if (myIsActive) {
                // the queue is drained through pop(), so the iterator is only used to check for remaining events
                Iterator<ApiStateObserver> iterator = myEventQueue.iterator();
                while (iterator.hasNext()) {
                    // The state is checked before each event because a subscriber's handling of
                    // one event may move the owner below STARTED. Any remaining events then stay
                    // queued.
                    if (isActiveState(owner.getLifecycle().getCurrentState())) {
                        dispatchEvent(myEventQueue.pop());
                    } else {
                        break;
                    }
                }
            }
        }

        private void dispatchEvent(ApiStateObserver apiStateObserver) {
            observableEmitter.onNext(apiStateObserver);
        }

    }


    private void assertMainThread(String methodName) {
        final Thread thread = Looper.getMainLooper().getThread();
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background"
                    + " thread");
        }
    }
}
