/*
 * Turns conversation list updates and taps into screen refreshes, tracking events and a callback
 * to the hosting fragment. The constructor subscribes to the view model's conversations LiveData
 * and forwards every value to Contract.refreshConversation. A tap asks the view model to mark the
 * conversation read, records two tracking events, flags the local object as read, and then hands
 * it to the listener. setCallbackListener must have been called before any tap arrives.
 */
package com.mitetro.common.android.ui.messagecentre;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Contact;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.pojo.ConversationsView;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.MessagesContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.ui.presenters.PresenterContract;

public class ConversationsPresenter extends HipPresenter {
    private ConversationsFragment.OnCallback myListener;
    private final ConversationsViewModel myConversationsViewModel;

    public interface Contract extends PresenterContract {
        Lifecycle getLifecycle();

        void refreshConversation(ConversationsView conversationsView);
    }

    public ConversationsPresenter(final Contract contract, ConversationsViewModel hipViewModel) {
        super(contract, hipViewModel);

        myConversationsViewModel = hipViewModel;
        // The observer is bound to the presenter's lifecycle owner, so it gets values only while
        // that owner is active and is dropped when the owner is destroyed.
        hipViewModel.getConversationsViewMutableLiveData().observe(getLifecycleOwner(), new Observer<ConversationsView>() {
            @Override
            public void onChanged(final ConversationsView conversationsView) {
                contract.refreshConversation(conversationsView);
            }
        });
    }

    public void setCallbackListener(ConversationsFragment.OnCallback listener) {
        this.myListener = listener;
    }

    public void onConversationClick(final ConversationsView conversationsView, MessageMgr.ConversationType conversationType) {
        CustomMapContext customMapContext = new CustomMapContext();
        // The attribution event always carries hasNewMC as false on this path.
        customMapContext.getEventMap().put("hasNewMC", false);
        trackAttributionEvent("view message thread (old)", customMapContext);

        myConversationsViewModel.setConversationIsRead(conversationsView, conversationType);

        final Conversation conversation = getConversationFromConversationsView(conversationsView);
        MessagesContext trackingContext = new MessagesContext(conversation);
        // Support threads and consumer threads get different tracking labels, chosen from the
        // view's isSupportThread flag.
        String threadEvent = getString(conversationsView.isSupportThread() ? R.string.track_support_thread : R.string.track_consumer_thread);
        trackPressItem(EventCategoryImpl.MESSAGES, EventActionImpl.VIEW_MESSAGES, threadEvent, trackingContext, new PlatformFeatureContext()
                .addValues(EventPlatformContext.MESSAGE_CENTRE.toString(), EventPlatformContext.VIEW_MESSAGES.toString()));

        // The flag is set on the very object passed to the listener, so the receiver already sees
        // the conversation as read.
        conversationsView.setRead(true);

        // myListener is used without a null check, which is why the listener must be set before
        // the first tap.
        myListener.onConversationClick(conversationsView);
    }

    /**
     * Builds a minimal Conversation used only for the tracking context, carrying just the contact
     * id and site id. When the view has no contact id, no Contact is attached at all, rather than
     * an empty one.
     */
    private Conversation getConversationFromConversationsView(final ConversationsView conversationsView) {
        final Conversation conversation = new Conversation();
        final Contact contact = new Contact();

        final Integer contactId = conversationsView.getContactId();
        if (contactId != null) {
            contact.setId(contactId);
            conversation.setContact(contact);
        }
        conversation.setSiteId(conversationsView.getSiteId());

        return conversation;
    }
}
