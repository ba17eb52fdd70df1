/*
 * Specialises the shared conversations list for the tradie side. It selects conversations from
 * consumers and supplies two queries over VIEW_CONVERSATIONS, both newest first: the row with ID
 * '0' goes to the support list and rows with any other ID go to the business list. It strips line
 * breaks from each preview and reports the screen name and message-centre context for event
 * tracking. The base ConversationsFragment decides when these hooks run.
 */
package com.mitetro.tradie.android.ui.messagecentre;

import android.text.TextUtils;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.pojo.ConversationsView;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.messagecentre.ConversationsFragment;
import com.stonecraft.datastore.interaction.Query;

public class TradieConversationsFragment extends ConversationsFragment {

    public static TradieConversationsFragment newInstance() {
        TradieConversationsFragment frag = new TradieConversationsFragment();
        return frag;
    }

    public TradieConversationsFragment() {
    }

    @Override
    protected MessageMgr.ConversationType getConversationType() {
        return MessageMgr.ConversationType.MESSAGE_FROM_CONSUMER;
    }

    @Override
    protected void updateViewHolder(ConversationsView message, ViewHolder vh) {

        // TextUtils.isEmpty is true for null as well as "", so a missing body shows a blank
        // preview. Otherwise every newline is removed with nothing in its place, so "Hi\nthere"
        // shows as "Hithere".
        if (TextUtils.isEmpty(message.getBody()))
        {
            vh.setMessageText("");
        }
        else
        { vh.setMessageText(message.getBody().replaceAll("\\n", "")); }
    }

    @Override
    protected Query getSupportQuery() {
        Query query = new Query("VIEW_CONVERSATIONS");
        // The ID is compared as the text '0'; getBusinessQuery uses the opposite test, so the two
        // lists do not share rows.
        query.whereClause("ID = '0'");
        query.orderBy("CREATED_DATE desc");
        return query;
    }

    @Override
    protected Query getBusinessQuery() {
        Query query = new Query("VIEW_CONVERSATIONS");
        query.whereClause("ID <> '0'");
        query.orderBy("CREATED_DATE desc");
        return query;
    }

    @Override
    public String getScreenViewName() {
        return EventScreenNames.CONVERSATION.toString();
    }

    @Override
    public EventContext[] getScreenContexts() {
        // Holds one feature context that carries both the message-centre and the conversation
        // values.
        EventContext[] contexts = new EventContext[1];
        PlatformFeatureContext feature = new PlatformFeatureContext()
            .addValues(EventPlatformContext.MESSAGE_CENTRE.toString(),
                EventPlatformContext.CONVERSATION.toString());

        contexts[0] = feature;
        return contexts;
    }
}
