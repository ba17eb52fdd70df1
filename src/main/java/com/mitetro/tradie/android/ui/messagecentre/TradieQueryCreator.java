/*
 * Builds the query that lists conversations with their latest message, newest first.
 * createConversationQuery returns a new Query on each call, and callers may cap how many rows it
 * returns.
 */
package com.mitetro.tradie.android.ui.messagecentre;

import android.util.Pair;

import com.stonecraft.datastore.interaction.Join;
import com.stonecraft.datastore.interaction.Query;

public class TradieQueryCreator  {
    /**
     * Table-qualified column names, which keep ID columns from different tables distinct; this
     * public array is the query's select list.
     */
    public static final String CONVERSATION_COLUMNS[] = new String[] {
            "CONVERSATIONS.ID",
            "CONVERSATIONS.SUBJECT",
            "CONVERSATIONS.SITE_ID",
            "CONVERSATIONS.CONTACT_ID",
            "MESSAGES.BODY",
            "MESSAGES.ACTIVITY_TEXT",
            "MESSAGES.CREATED_DATE",
            "MESSAGES.AUTHOR",
            "MESSAGES.AUTHOR_ID",
            "MESSAGES.MODE",
            "CONTACTS.ID",
            "CONTACTS.NAME"
    };

    public static Query createConversationQuery(int limit){
        Query query = new Query("CONVERSATIONS")
                .columns(CONVERSATION_COLUMNS);

        // A limit of zero or less leaves the query without a row cap.
        if(limit > 0){
            query.limit(limit);
        }

        // Latest message per conversation, or conversations with no messages at all
        query.whereClause("CONVERSATIONS.id <> 0 AND ("+
                "MESSAGES.ID IN (SELECT MESSAGES.ID "+
                " from MESSAGES group by CONVERSATION_ID"+
                " having max(MESSAGES.CREATED_DATE)) OR"+
                " (NOT EXISTS (select * from MESSAGES where CONVERSATIONS.id = "+
                "MESSAGES.CONVERSATION_ID))"+
                ")");

        // Matches CONVERSATIONS.ID to MESSAGES.CONVERSATION_ID, the same relationship the where
        // clause's subqueries use.
        Join join = new Join("MESSAGES", 2);
        join.addJoinExpression(new Pair<String, String>("CONVERSATIONS", "ID"),
                new Pair<String, String>("MESSAGES", "CONVERSATION_ID"));

        query.addJoins(join);
        // Sorts by the joined message's creation date, so the conversation with the most recent
        // message comes first.
        query.orderBy("messages.CREATED_DATE desc");
        return query;
    }

}
