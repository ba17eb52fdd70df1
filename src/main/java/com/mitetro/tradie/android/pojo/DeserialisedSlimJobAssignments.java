package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Like DeserialisedJobs, but with no count of jobs left out of the response.
 */
public class DeserialisedSlimJobAssignments {

    @SerializedName("job_assignments")
    private List<TradieJobAssignment> myJobAssignments = new ArrayList<>();

    @SerializedName("action")
    private String myAction;

    /**
     * Returns all the job assignments.
     * @return A list of tradie job assignments. The list can be empty.
     */
    public List<TradieJobAssignment> getJobAssignments() {
        // The live list is returned, so callers that change it change this object.
        return myJobAssignments;
    }

    public String getAction() {
        return myAction;
    }
}
