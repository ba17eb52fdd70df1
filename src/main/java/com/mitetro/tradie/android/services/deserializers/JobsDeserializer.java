/*
 * Parses an array of job assignments from a response, queues their database writes on one shared
 * DBUpdateController and returns them in response order. An entry whose job id was already seen is
 * skipped. When JOB_ASSIGNMENTS already holds rows, the matching stored assignments are read
 * before the writes are applied. Their new flag, and their reminder when the invitation date is
 * unchanged, then carry over to the parsed objects. A DatabaseException empties the returned list.
 */
package com.mitetro.tradie.android.services.deserializers;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.services.DBUpdateController;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.RowCountQuery;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Query;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobsDeserializer implements JsonDeserializer<List<TradieJobAssignment>> {

    @Override
    public List<TradieJobAssignment> deserialize(JsonElement json, Type typeOfT,
                                                 JsonDeserializationContext context) throws JsonParseException {
        final List<TradieJobAssignment> jobs = new ArrayList<>();

        try {
            final Datastore dataStore = Datastore.getDataStore("HIPTRADIE");
            // Counted before anything is written, so an empty table skips the lookup of stored
            // assignments below.
            long assignmentCount = (Long)dataStore.executeAggregateQuery(new RowCountQuery("JOB_ASSIGNMENTS"));
            final DBUpdateController dbUpdateController = new DBUpdateController();
            final JsonArray array = json.getAsJsonArray();
            final Map<String, JobAssignment> responseMap = new HashMap<>();
            final Map<String, JobAssignment> responseMapByJob = new HashMap<>();
            for(JsonElement element: array) {
                String jobId = element.getAsJsonObject().get("job_id").getAsString();
                // The first entry for a job id wins and later ones are only logged, so the result
                // and both maps hold one assignment per job id.
                if (responseMapByJob.containsKey(jobId)) {
                    Log.d(JobsDeserializer.class.getSimpleName(), "The job id " + jobId + " is a duplicate in this response.");
                }
                else {
                    // Every job shares this controller, which lets TradieJobDeserializer skip a
                    // partner already queued by an earlier job.
                    jobs.add(TradieJobDeserializer.deserializeJob(dbUpdateController, element));
                    final TradieJobAssignment assignment = (TradieJobAssignment) jobs.get(jobs.size() - 1);
                    responseMap.put(assignment.getAssignmentId(), assignment);
                    responseMapByJob.put(assignment.getJobId(), assignment);
                }
            }

            if (assignmentCount > 0 && !responseMap.isEmpty()) {
                // The IN list is whatever the controller holds for JOB_ASSIGNMENTS after the loop,
                // so only stored rows among those ids are read.
                String assignmentIdStatement = "JOB_ASSIGNMENT_ID in ("
                        + dbUpdateController.getInClauseForTable("JOB_ASSIGNMENTS") +
                        ")";
                final Query query = new Query("JOB_ASSIGNMENTS").whereClause(assignmentIdStatement);
                final TradieJobAssignment[] oldAssignments = dataStore.executeQuery(query, TradieJobAssignment.class);
                final Map<String, JobAssignment> oldAssignmentsMap = new HashMap<>();
                for (final JobAssignment oldAssignment : oldAssignments) {
                    oldAssignmentsMap.put(oldAssignment.getAssignmentId(), oldAssignment);
                }
                for (final Map.Entry<String, JobAssignment> responseEntry : responseMap.entrySet()) {
                    final TradieJobAssignment tradieJobAssignment = (TradieJobAssignment) responseEntry.getValue();
                    final JobAssignment oldJob = oldAssignmentsMap.get(responseEntry.getKey());
                    // A job not found among the stored rows is marked new. One found there keeps
                    // its stored flag.
                    if (oldJob != null) {
                        tradieJobAssignment.setNew(oldJob.getNew());
                    } else {
                        tradieJobAssignment.setNew(Boolean.TRUE);
                    }
                    // The stored reminder is kept only while the invitation date is unchanged. A
                    // different date leaves the parsed value.
                    if (oldJob != null && oldJob.getInvitationDate().equals(tradieJobAssignment.getInvitationDate())) {
                        tradieJobAssignment.setReminder(oldJob.isReminder());
                    }
                }
            }
            // Applied only after the stored rows were read, because writing first would overwrite
            // the old new and reminder values before they were copied.
            dbUpdateController.updateDb();
        } catch (DatabaseException e) {
            Log.e(JobsDeserializer.class.getSimpleName(), "Failed to update jobs in DB [" + e + "]");
            // Jobs parsed before the failure are dropped as well, so the caller gets an empty list
            // rather than a partial one.
            jobs.clear();
        }
        return jobs;
    }
}
