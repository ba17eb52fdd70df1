/*
 * Builds the get_jobs tracking context, adding each of the two timestamps and the filter label
 * only when it holds a real value.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.utils.StringUtils;

public class GetJobsContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:au.com.hipagesgroup.hip/get_jobs/jsonschema/1-0-0";
    private static final String KEY_OLDEST_TIMESTAMP = "oldest_timestamp";
    private static final String KEY_NEWEST_TIMESTAMP = "newest_timestamp";
    private static final String KEY_JOBS_FILTERED_BY = "jobs_filtered_by";

    public GetJobsContext(long oldestTimestamp, long newestTimestamp, String jobsFilteredBy) {
        super(SCHEMA_NAME);

        // -1L marks an unknown timestamp, so that key is left out rather than sent as -1.
        if (oldestTimestamp != -1L) {
            putProperty(KEY_OLDEST_TIMESTAMP, oldestTimestamp);
        }
        if (newestTimestamp != -1L) {
            putProperty(KEY_NEWEST_TIMESTAMP, newestTimestamp);
        }
        // A filter label that StringUtils.isEmpty rejects is omitted entirely.
        if (!StringUtils.isEmpty(jobsFilteredBy)) {
            putProperty(KEY_JOBS_FILTERED_BY, jobsFilteredBy);
        }
    }
}
