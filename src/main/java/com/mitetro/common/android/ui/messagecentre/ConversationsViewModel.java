/*
 * Backs the message centre's conversation list by handing queries and LiveData through to a
 * ConversationsRepository and adding read-marking and position lookup on top. From construction
 * until onCleared it listens for login status changes and clears the repository's cached data on
 * logout. setConversationIsRead marks messages read on a background thread, then publishes the
 * conversation through getConversationsViewMutableLiveData on the main thread. Positions place the
 * support thread at 0 and business conversations after it, so business array index i maps to
 * position i + 1.
 */
package com.mitetro.common.android.ui.messagecentre;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.internal.Objects;
import com.mitetro.common.android.accounts.RegisteredStatus;
import com.mitetro.common.android.pojo.ConversationsView;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.LoginNotifier;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.ui.viewmodels.HipViewModel;
import com.stonecraft.datastore.interaction.Query;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ConversationsViewModel extends HipViewModel {
    /**
     * Returned by getPositionOfConversation for a null conversation or a business conversation
     * whose ID is not in the current array.
     */
    public static final int INDEX_NO_CONVERSATION_VIEW = -1;

    /**
     * Receives a conversation only after setConversationIsRead's read-marking work has finished.
     */
    public MutableLiveData<ConversationsView> getConversationsViewMutableLiveData() {
        return myConversationsViewMutableLiveData;
    }

    private MutableLiveData<ConversationsView> myConversationsViewMutableLiveData = new MutableLiveData<>();

    private final ConversationsRepository myConversationsRepository;
    /**
     * Kept so onCleared can stop the login listener.
     */
    private Disposable myLoginDisposable;

    public ConversationsViewModel(final ConversationsRepository conversationsRepository) {
        myConversationsRepository = conversationsRepository;

        // Clear the cached conversations when the user logs out
        LoginNotifier loginNotifier = new LoginNotifier();
        // Only LOGGED_OUT does anything; every other status passes through the switch with no
        // effect.
        myLoginDisposable = loginNotifier.getObservable()
                .subscribeWith(new DisposableObserver<RegisteredStatus>() {
                    @Override
                    public void onNext(RegisteredStatus registeredStatus) {
                        switch (registeredStatus) {
                            case LOGGED_OUT:
                                myConversationsRepository.clearData();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError the stream sends nothing more, so the observer disposes
                        // itself and logout clearing stops for this view model.
                        ErrorReportingMgr.logNonFatalError("An error occured while listening to log out events in" +
                                "ConversationsViewModel. No more events will occur", e);
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                })
        ;
    }

    public void setBusinessQuery(Query businessQuery) {
        myConversationsRepository.setBusinessQuery(businessQuery);
    }

    public void setSupportQuery(Query supportQuery) {
        myConversationsRepository.setSupportQuery(supportQuery);
    }

    public LiveData<ConversationsView[]> getBusinessLiveData() {
        return myConversationsRepository.getBusinessLiveData();
    }

    public MutableLiveData<ConversationsView> getSupportLiveData() {
        return myConversationsRepository.getSupportLiveData();
    }

    /**
     * A support thread is always marked with contact and site 0 and MESSAGE_FROM_ADMIN, whatever
     * conversationType was passed. Work runs on a new thread and the result comes back on the main
     * thread, which setValue requires. onErrorComplete turns a failure into completion, so the
     * LiveData is still set.
     */
    public void setConversationIsRead(final ConversationsView conversationsView, MessageMgr.ConversationType conversationType) {
        ((conversationsView.isSupportThread()) ? getMarkMessagesReadCompletable(0, 0, MessageMgr.ConversationType.MESSAGE_FROM_ADMIN) :
                getMarkMessagesReadCompletable(conversationsView.getContactId(), conversationsView.getSiteId(), conversationType))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        myConversationsViewMutableLiveData.setValue(conversationsView);
                    }
                }).subscribe();
    }

    /**
     * Example: a business array [A, B, C] with C as the argument matches at i = 2 and returns 3. A
     * support thread returns 0 without searching.
     */
    public int getPositionOfConversation(ConversationsView conversationsView) {
        int index = INDEX_NO_CONVERSATION_VIEW;

        if (conversationsView == null)
            return index; // Return the default value

        if (conversationsView.isSupportThread())
            return 0; // The support thread comes before the business conversations

        if (getBusinessLiveData() != null && getBusinessLiveData().getValue() != null) {
            ConversationsView[] conversationsViews = getBusinessLiveData().getValue();
            for (int i = 0; i < conversationsViews.length; i++) {
                ConversationsView next = conversationsViews[i];
                // Matches by conversation ID rather than by object identity; two null IDs count as
                // equal.
                if (Objects.equal(conversationsView.getConversationId(), next.getConversationId())) {
                    index = i + 1;
                    break;
                }
            }
        }


        return index;
    }

    /**
     * Deferred: markMessagesAsRead runs only when the Completable is subscribed, on the
     * subscribing thread. Completable.create turns an exception thrown in subscribe into onError.
     */
    private Completable getMarkMessagesReadCompletable(final int contactId, final int siteId, final MessageMgr.ConversationType conversationType) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                MessageMgr.markMessagesAsRead(contactId, siteId, conversationType);
                e.onComplete();
            }
        });
    }

    /**
     * Releases the repository and the login subscription so neither outlives the view model.
     */
    @Override
    protected void onCleared() {
        myConversationsRepository.onFinish();
        myLoginDisposable.dispose();
    }

    /**
     * Reports 0 while the business LiveData has no value yet.
     */
    public int getBusinessConversationViewCount() {
        ConversationsView[] conversations = myConversationsRepository.getBusinessLiveData().getValue();
        if (conversations != null)
            return conversations.length;
        else
            return 0;
    }

    /**
     * Indexes the business array directly, without the +1 support-thread offset used by
     * getPositionOfConversation.
     */
    public ConversationsView getBusinessConversationView(int position) {
        ConversationsView[] conversations = myConversationsRepository.getBusinessLiveData().getValue();
        return conversations[position];
    }

    /**
     * Returns the support LiveData's current value, which stays null until one has been set.
     */
    public ConversationsView getSupportThread() {
        return myConversationsRepository.getSupportLiveData().getValue();
    }
}
