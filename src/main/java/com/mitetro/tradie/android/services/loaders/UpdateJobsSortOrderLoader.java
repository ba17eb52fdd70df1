package com.mitetro.tradie.android.services.loaders;

import android.content.Context;

import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.appLoading.AppLoadException;
import com.mitetro.common.android.services.appLoading.AppLoader;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Update;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Handles the update of sort order for Direct Enquiry and Direct Quotes Jobs
 */

public class UpdateJobsSortOrderLoader extends AppLoader {

    private int mySortOrderForDirectEnquiry = 1;
    /**
     * Version codes below 220 get the migration; 220 and above skip it.
     */
    private int UPDATE_SORT_ORDER_MIN_VERSION = 220;

    public UpdateJobsSortOrderLoader(int loaderId) {
        super(loaderId);
    }

    @Override
    protected void load(Context context) throws AppLoadException {

        int prevVersion = SharedPrefereneceMgr.getLastLaunchVersionCode(context);
        int newVersion = AppUtils.getAppVersionCode();

        //no need to update if
        // updated from a version at or above the minimum version.
        // or the version is installed for first time, (prevVersion = 0)
        if(prevVersion > 0 && prevVersion < UPDATE_SORT_ORDER_MIN_VERSION){

            // Example: an upgrade from 219 runs both updates; an upgrade from 220 or a first
            // install (0) runs neither.
            try {

                //Set the sort order of all jobs to 0
                updateJobLeadsSortOrder(null, 0);

                //and then find all the invitation type, 'Direct Enquiry' OR 'Direct Quote'
                // and update their sort order
                String whereClause = String.format("%s = '%s' OR %s = '%s'",
                        "INVITATION_TYPE",
                        TradieJobAssignment.JobSortOrder.DIRECT_ENQUIRY.getTitle(),
                        "INVITATION_TYPE",
                        TradieJobAssignment.JobSortOrder.DIRECT_QUOTE.getTitle());
                // Must follow the reset: only Direct Enquiry and Direct Quote jobs end at 1 and
                // all others stay at 0.
                updateJobLeadsSortOrder(whereClause, mySortOrderForDirectEnquiry);

            }
            catch (DatabaseException e) {
                // If the reset succeeded and this second update failed, every job is left at 0;
                // the error is reported and loading continues.
                String logMsg =
                        String.format(Locale.getDefault(), "Unable to update sortOrder from App Version %1$d to %2$d",
                                prevVersion, newVersion);
                String exceptionMessage = " Something Failed [" + e + "]";
                ErrorReportingMgr.logNonFatalError(logMsg + exceptionMessage, e);
            }
        }
    }

    /**
     * Writes newSortOrder to SORT_ORDER of the JOB_ASSIGNMENTS rows matching whereClause; load
     * passes null for the reset of every job.
     */
    private void updateJobLeadsSortOrder(String whereClause, int newSortOrder) throws DatabaseException {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("SORT_ORDER", newSortOrder);
        Update updateSortOrder = new Update<>("JOB_ASSIGNMENTS", updateMap).whereClause(whereClause);
        Datastore.getDataStore("HIPTRADIE").executeNonQuery(updateSortOrder);
    }
}
