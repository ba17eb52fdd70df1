/*
 * Turns one job assignment JSON object into a TradieJobAssignment and queues its rows on a
 * caller-supplied DBUpdateController without applying them. The base JobDeserializer parses the
 * common fields, and the status string and hired flags then set the job and assignment statuses.
 * The partner and contact verification are queued for insertion. The attachment and question
 * arrays, when present, are parsed and queued under the job id. The caller decides when updateDb
 * runs, and sharing one controller across calls lets a shared partner be queued once.
 */
package com.mitetro.tradie.android.services.deserializers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitetro.common.android.services.DBUpdateController;
import com.mitetro.common.android.services.deserializers.AttachmentsDeserializer;
import com.mitetro.common.android.services.deserializers.JobDeserializer;
import com.mitetro.common.android.utils.ParsingUtils;
import com.mitetro.tradie.android.pojo.JobContactVerification;
import com.mitetro.tradie.android.pojo.Partner;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.interaction.Insert;

public class TradieJobDeserializer extends JobDeserializer {
    protected static final String KEY_ATTACHMENTS = "attachments";
    protected static final String KEY_JOB_ASSIGNMENT_STATUS = "job_assignment_status";
    protected static final String KEY_JOB_QUESTION_DATA = "job_questions_data";
    protected static final String KEY_JOB_ASSIGNMENT_IS_HIRED = "job_assignment_is_hired";
    protected static final String KEY_JOB_IS_HIRED = "job_is_hired";
    protected static final String KEY_NOTIFY_OTHERS= "notify_others";

    public static TradieJobAssignment deserializeJob(final DBUpdateController dbUpdateController, final JsonElement elem) {
        // The same Gson, with the attachments deserializer registered, serves the base parse and
        // the attachment and question arrays.
        final Gson gson = ParsingUtils.getStdGsonParser(new AttachmentsDeserializer());
        TradieJobAssignment job_assignment = JobDeserializer.deserializeAssignmentJob(dbUpdateController, elem, gson, TradieJobAssignment.class);
        final JsonObject jsonObject = elem.getAsJsonObject();
        // These keys must be present, because JsonObject.get returns null for a missing key and
        // the getAs call then throws. Any non-zero int counts as hired.
        final String status = jsonObject.get(KEY_JOB_ASSIGNMENT_STATUS).getAsString();
        final boolean is_hired = jsonObject.get(KEY_JOB_ASSIGNMENT_IS_HIRED).getAsInt() != 0;
        final boolean job_is_hired = jsonObject.get(KEY_JOB_IS_HIRED).getAsInt() != 0;
        // the value is not used, but the field is still read as an int
        jsonObject.get(KEY_NOTIFY_OTHERS).getAsInt();

        // The job status uses the job-level hired flag and the assignment status the
        // assignment-level one, so the two can differ. For example, status ACCEPTED with
        // job_is_hired 1 and job_assignment_is_hired 0 gives job HIRED and assignment ACCEPTED.
        setJobStatus(job_assignment, status, job_is_hired);

        setAssignmentStatus(job_assignment, status, is_hired);
        setPartner(job_assignment, dbUpdateController);
        setContactVerification(job_assignment, dbUpdateController);
        job_assignment.setSortOrder();

        // A missing array leaves the attachments as the base parse set them; the same holds for
        // the questions below.
        final JsonArray attachments = elem.getAsJsonObject().getAsJsonArray(KEY_ATTACHMENTS);
        if (attachments != null) {
            job_assignment.setAttachments(JobDeserializer.getAttachments(
                    dbUpdateController,
                    gson,
                    attachments,
                    job_assignment.getJobId()));
        }

        final JsonArray questions = elem.getAsJsonObject().getAsJsonArray(KEY_JOB_QUESTION_DATA);
        if (questions != null) {
            job_assignment.setQuestions(JobDeserializer.getJobQuestions(
                    dbUpdateController,
                    gson,
                    questions,
                    job_assignment.getJobId()));
        }

        return job_assignment;
    }

    /**
     * Queues an insert for the partner unless its id already appears in the controller's PARTNERS
     * IN clause, so a partner shared by several jobs on one controller is queued once.
     */
    private static void setPartner(TradieJobAssignment job_assignment, DBUpdateController dbUpdateController) {
        final Partner partner = job_assignment.getPartner();
        if (partner != null) {
            job_assignment.setPartner(partner);
            final String inClause = dbUpdateController.getInClauseForTable("PARTNERS");
            // A null clause means no partner has been queued on this controller yet.
            if(inClause == null || !containsId(inClause, String.valueOf(partner.getId()))){
                dbUpdateController.addTable("PARTNERS", "ID");
                dbUpdateController.addStatement(new Insert<>("PARTNERS", partner), String.valueOf(partner.getId()));
            }

        }
    }

    /**
     * Splits on every run of characters other than letters, digits, underscore and hyphen, then
     * compares whole tokens, so id 1 does not match 12. For example, "'12','34'" gives the tokens
     * "", "12" and "34".
     */
    private static boolean containsId(final String inClause, final String id) {
        for (String token : inClause.split("[^\\w-]+")) {
            if (token.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void setContactVerification(TradieJobAssignment job_assignment, DBUpdateController dbUpdateController) {
        final JobContactVerification contactVerification = job_assignment.getContactVerification();
        if (contactVerification != null) {
            // The verification takes the job id as its ID, which is how JobObjectDeserializer
            // matches it back to its assignment.
            contactVerification.setId(job_assignment.getJobId());
            dbUpdateController.addTable("JOB_CONTACT_VERIFICATIONS", "ID");
            dbUpdateController.addStatement(new Insert<>("JOB_CONTACT_VERIFICATIONS", contactVerification), String.valueOf(contactVerification.getId()));
        }
    }

    /**
     * Comparisons are exact and case-sensitive. "INVITED" with the job hired gives NOT_AVAILABLE,
     * and "Declined" gives NOT_AVAILABLE whatever the flag. "ACCEPTED" or an empty status with the
     * job hired gives HIRED, while "ACCEPTED" not hired falls through to AVAILABLE.
     */
    private static void setJobStatus(final TradieJobAssignment job_assignment, final String statusString, final boolean isHired) {
        if (("AWAITING RESPONSE".equals(statusString) || "INVITED".equals(statusString))
                     && isHired){
            job_assignment.setJobStatus(TradieJobAssignment.JobStatus.NOT_AVAILABLE);
        }
        else if("UNAVAILABLE".equals(statusString) || "Declined".equals(statusString)){
            job_assignment.setJobStatus(TradieJobAssignment.JobStatus.NOT_AVAILABLE);
        } else if(("ACCEPTED".equals(statusString) || TextUtils.isEmpty(statusString))
                   && isHired){
            job_assignment.setJobStatus(TradieJobAssignment.JobStatus.HIRED);
        } else {
            job_assignment.setJobStatus(TradieJobAssignment.JobStatus.AVAILABLE);
        }
    }

    private static void setAssignmentStatus(TradieJobAssignment job_assignment,
                                            String status,
                                            boolean isHired){

        // Checked before the hired flag, so "AWAITING RESPONSE" is always INVITED. For any other
        // status a hired assignment is HIRED, and an unmatched status such as "ACCEPTED" when not
        // hired ends as ACCEPTED.
        if("AWAITING RESPONSE".equals(status)){
            job_assignment.setAssignmentStatus(TradieJobAssignment.AssignmentStatus.INVITED);
        } else if(isHired){
            job_assignment.setAssignmentStatus(TradieJobAssignment.AssignmentStatus.HIRED);
        } else if("WAITING LIST".equals(status)){
            job_assignment.setAssignmentStatus(TradieJobAssignment.AssignmentStatus.WAITLISTED);
        } else if("Declined".equals(status)){
            job_assignment.setAssignmentStatus(TradieJobAssignment.AssignmentStatus.DECLINED);
        } else {
            job_assignment.setAssignmentStatus(TradieJobAssignment.AssignmentStatus.ACCEPTED);
        }
    }
}
