/*
 * Creates the VIEW_CONVERSATIONS view in the HIPTRADIE datastore. The view pairs conversation and
 * contact columns with the body, date, mode and read flag of a message chosen by subqueries that
 * group MESSAGES by CONVERSATION_ID with max(CREATED_DATE). The support conversation '0' and all
 * other conversations come from separate branches joined with UNION ALL. A database failure is
 * rethrown as a RuntimeException, so the error leaves load instead of being logged and ignored.
 */
package com.mitetro.tradie.android.services.loaders;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.services.appLoading.AppLoader;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.CreateViewStatement;

/**
 * Creates the view in the DB to display the messages for this user
 */
public class TableLoader extends AppLoader {

    public TableLoader(int loaderId) {
        super(loaderId);
    }

    @Override
    protected void load(Context context) {

        try {
            // For the support conversation, t1 supplies body, date, mode and read flag from a
            // message chosen over all modes, and t2 supplies conversation and contact columns from
            // one chosen among 'received' messages; the comma join has no condition, so a support
            // row appears only when both subqueries return rows. Each subquery also keeps a
            // support conversation that has no messages through the MESSAGES.CONTACT_ID IS NULL
            // branch of the outer join. The UNION ALL branch covers every conversation whose id is
            // not '0', starting from MESSAGES and taking contact columns from CONVERSATIONS.
            Datastore datastore = Datastore.getDataStore("HIPTRADIE");

            //Create the View to display all the messages in a group
            datastore.executeRawStatement(0, new CreateViewStatement("VIEW_CONVERSATIONS", "select t2.ID, t2.SUBJECT, t2.SITE_ID, t2.CONTACT_ID, t2.CONTACT_NAME, t2.SITE_THUMBNAIL_URL, t1.BODY, t1.CREATED_DATE, t1.MODE, t1.IS_READ " +
                    "from ( " +
                    "SELECT CONVERSATIONS.ID, CONVERSATIONS.SUBJECT, CONVERSATIONS.SITE_ID, " +
                    "MESSAGES.CONTACT_ID, MESSAGES.CONTACT_NAME, CONVERSATIONS.SITE_THUMBNAIL AS SITE_THUMBNAIL_URL, MESSAGES.BODY, " +
                    "MESSAGES.CREATED_DATE, MESSAGES.MODE, MESSAGES.IS_READ " +
                    "FROM CONVERSATIONS LEFT OUTER JOIN MESSAGES ON CONVERSATIONS.ID = MESSAGES.CONVERSATION_ID " +
                    "WHERE (CONVERSATIONS.ID = '0' AND " +
                    "MESSAGES.ID IN( SELECT MESSAGES.ID FROM MESSAGES WHERE MESSAGES.ID IN ( " +
                    "SELECT MESSAGES.ID from MESSAGES group by CONVERSATION_ID having max(MESSAGES.CREATED_DATE) ) " +
                    "GROUP BY MESSAGES.ID ORDER BY CONVERSATION_ID, messages.CREATED_DATE desc )) OR CONVERSATIONS.ID = '0' AND MESSAGES.CONTACT_ID IS NULL " +
                    "ORDER BY messages.CREATED_DATE desc) as t1, " +
                    "(SELECT CONVERSATIONS.ID, CONVERSATIONS.SUBJECT, CONVERSATIONS.SITE_ID, " +
                    "MESSAGES.CONTACT_ID, MESSAGES.CONTACT_NAME, CONVERSATIONS.SITE_THUMBNAIL AS SITE_THUMBNAIL_URL, MESSAGES.BODY, " +
                    "MESSAGES.CREATED_DATE, MESSAGES.MODE, MESSAGES.IS_READ " +
                    "FROM CONVERSATIONS LEFT OUTER JOIN MESSAGES ON CONVERSATIONS.ID = MESSAGES.CONVERSATION_ID " +
                    "WHERE (CONVERSATIONS.ID = '0' AND " +
                    "MESSAGES.ID IN( SELECT MESSAGES.ID FROM MESSAGES WHERE MESSAGES.ID IN ( " +
                    "SELECT MESSAGES.ID from MESSAGES where MODE = 'received' group by CONVERSATION_ID having max(MESSAGES.CREATED_DATE) ) " +
                    "GROUP BY MESSAGES.ID ORDER BY CONVERSATION_ID, messages.CREATED_DATE desc )) OR CONVERSATIONS.ID = '0' AND MESSAGES.CONTACT_ID IS NULL " +
                    "ORDER BY messages.CREATED_DATE desc) as t2 " +
                    "union all " +
                    "SELECT CONVERSATIONS.ID, CONVERSATIONS.SUBJECT, CONVERSATIONS.SITE_ID, " +
                    "CONVERSATIONS.CONTACT_ID, CONVERSATIONS.CONTACT_NAME, CONVERSATIONS.SITE_THUMBNAIL AS SITE_THUMBNAIL_URL, MESSAGES.BODY, " +
                    "MESSAGES.CREATED_DATE, MESSAGES.MODE, MESSAGES.IS_READ " +
                    "FROM MESSAGES LEFT OUTER JOIN CONVERSATIONS ON CONVERSATIONS.ID = MESSAGES.CONVERSATION_ID " +
                    "WHERE (CONVERSATIONS.ID <> '0' AND " +
                    "MESSAGES.ID IN( SELECT MESSAGES.ID FROM MESSAGES WHERE MESSAGES.ID IN ( " +
                    "SELECT MESSAGES.ID from MESSAGES group by CONVERSATION_ID having max(MESSAGES.CREATED_DATE) ) " +
                    "GROUP BY MESSAGES.ID ORDER BY CONVERSATION_ID, messages.CREATED_DATE desc )) " +
                    "ORDER BY messages.CREATED_DATE desc"));
        } catch (DatabaseException e) {

            // The error is wrapped in a RuntimeException that keeps the cause, so it propagates
            // out of load.
            Log.e(TableLoader.class.getSimpleName(), "Failed to create View_conversations in DB");

            //The app cannot start without this view, so fail loudly.
            throw new RuntimeException("Could not start application as the DB view VIEW_CONVERSATIONS could not be created [" +
                    e + "]", e);
        }
    }
}
