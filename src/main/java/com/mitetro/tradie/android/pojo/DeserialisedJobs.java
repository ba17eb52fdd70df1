package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeserialisedJobs {

    /**
     * Starts empty so hasJobs() and addJobAssignment() work before anything is added.
     */
    @SerializedName("job_assignments")
    private List<TradieJobAssignment> myJobAssignments = new ArrayList<>();

    @SerializedName("more_count")
    private int myJobsNotInResponseCount;

    @SerializedName("action")
    private String myAction;

    /**
     * Returns all the job assignments.
     * @return A list of tradie job assignments. The list can be empty.
     */
    public List<TradieJobAssignment> getJobAssignments() {
        // Returns the live list, so changes made by a caller alter this object.
        return myJobAssignments;
    }

    public void addJobAssignment(TradieJobAssignment jobAssignment) {
        myJobAssignments.add(jobAssignment);
    }

    /**
     * Returns the number of jobs that are not present in this response object.
     * @return 0 if all jobs were fetched. Else the number of jobs not fetched.
     */
    public int getJobsNotInResponseCount() {
        return myJobsNotInResponseCount;
    }

    public void setJobsNotInResponseCount(int jobsNotInResponseCount) {
        myJobsNotInResponseCount = jobsNotInResponseCount;
    }

    /**
     * Looks only at the list, not at the not-in-response count, so this can be false while more
     * jobs remain.
     */
    public boolean hasJobs() {
        return !myJobAssignments.isEmpty();
    }
}
