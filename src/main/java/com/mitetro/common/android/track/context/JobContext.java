/*
 * Builds the job tracking context, parsing job and assignment ids from strings into longs before
 * storing them.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.pojo.JobAssignment;

public class JobContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:au.com.hipagesgroup.hip/job/jsonschema/1-4-1";

    private static final String KEY_JOB_ID = "job_id";
    private static final String KEY_JOB_ASSIGNMENT_ID = "job_assignment_id";

    public JobContext(JobAssignment jobAssignment) {
        super(SCHEMA_NAME);

        // Long.parseLong throws NumberFormatException if either id is null or not numeric, e.g.
        // "12a".
        putProperty(KEY_JOB_ID, Long.parseLong(jobAssignment.getJobId()));
        putProperty(KEY_JOB_ASSIGNMENT_ID, Long.parseLong(jobAssignment.getAssignmentId()));
    }

    public JobContext(String jobId, String assignmentId) {
        super(SCHEMA_NAME);

        // Only the job id may be absent here; the assignment id is always parsed and so must be
        // numeric.
        if (jobId != null) {
            putProperty(KEY_JOB_ID, Long.parseLong(jobId));
        }
        putProperty(KEY_JOB_ASSIGNMENT_ID, Long.parseLong(assignmentId));
    }

    public JobContext(String jobId) {
        super(SCHEMA_NAME);

        putProperty(KEY_JOB_ID, Long.parseLong(jobId));
    }
}
