/*
 * Builds TradieJobAssignment objects from a datastore result set and fills in their related rows
 * from the HIPTRADIE datastore. All partners and job contact verifications are loaded first into
 * maps keyed by id and matched to each assignment. Attachments, job questions and transactions are
 * then loaded with one query per kind for all job ids at once, and each row is appended to its
 * assignment through a job-id map. A DatabaseException yields null. A NullPointerException is
 * rethrown after the datastore's connection logs are recorded as events.
 */
package com.mitetro.tradie.android.services.deserializers;

import android.util.Pair;

import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.pojo.JobQuestion;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.pojo.JobContactVerification;
import com.mitetro.tradie.android.pojo.Partner;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.ObjectInjector;
import com.stonecraft.datastore.QueryDeserializer;
import com.stonecraft.datastore.RSData;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Join;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.logs.ConnectionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobObjectDeserializer implements QueryDeserializer<JobAssignment> {
    @Override
    public TradieJobAssignment[] parseData(final RSData rsData, final ObjectInjector objectInjector) {
        try {
            final Datastore dataStore = Datastore.getDataStore("HIPTRADIE");
            final Query partnerQuery = new Query("PARTNERS");
            // The whole PARTNERS table is read on every call. An assignment whose partner id is
            // not in it keeps its partner unset.
            final Partner[] all = dataStore.executeQuery(partnerQuery, Partner.class);
            final Map<Integer, Partner> partnerMap = new HashMap<>();
            for(Partner partner:all){
                partnerMap.put(partner.getId(), partner);
            }

            final Query job_contact_verifications_query = new Query("JOB_CONTACT_VERIFICATIONS");
            final JobContactVerification[] all_verifications = dataStore.executeQuery(job_contact_verifications_query, JobContactVerification.class);
            // Verifications are keyed by job id, because
            // TradieJobDeserializer.setContactVerification stores each one with the job id as its
            // ID.
            final Map<String, JobContactVerification> verificationMap = new HashMap<>();
            for(JobContactVerification verification:all_verifications){
                verificationMap.put(verification.getId(), verification);
            }


            final TradieJobAssignment[] assignments = objectInjector.inject(rsData, TradieJobAssignment.class);
            // If two assignments share a job id, the later one replaces the earlier in this map
            // and alone receives the related rows, while the id list keeps both.
            final Map<String, TradieJobAssignment> jobMap = new HashMap<>(rsData.getCount());
            final List<String> jobIds = new ArrayList<>(rsData.getCount());
            // the related rows are only loaded when no assignment already carries them
            boolean shouldQueryAttachments = true;
            boolean shouldQueryQuestions = true;
            boolean shouldQueryTransactions = true;
            for (final TradieJobAssignment assignment : assignments) {
                final String jobId = assignment.getJobId();
                jobMap.put(jobId, assignment);
                jobIds.add(jobId);

                // A single assignment that already has attachments turns the query off for all of
                // them. For example, with three assignments where only the second has an
                // attachment, none of the three get attachments loaded here.
                if (!assignment.getAttachments().isEmpty()) {
                    shouldQueryAttachments = false;
                }
                if (!assignment.getQuestions().isEmpty()) {
                    shouldQueryQuestions = false;
                }
                if (!assignment.getTransactions().isEmpty()) {
                    shouldQueryTransactions = false;
                }
                if(assignment.hasPartner()){
                    if(partnerMap.containsKey(assignment.getPartnerId())){
                        assignment.setPartner(partnerMap.get(assignment.getPartnerId()));
                    }
                }
                if(verificationMap.containsKey(assignment.getJobId())){
                    assignment.setContactVerification(verificationMap.get(assignment.getJobId()));
                }
            }
            // For job ids j1 and O'Brien this is " IN ('j1','O''Brien')". It is built before the
            // length check, so with no assignments it is " IN ()", but it is then never used.
            final String jobInClause = " IN (" + StringUtils.INSTANCE.convertListToDelimitedString(quoteLiterals(jobIds), ",") + ")";
            if (assignments.length > 0) {
                if (shouldQueryAttachments) {
                    final Query attachmentQuery = new Query("ATTACHMENTS");
                    attachmentQuery.whereClause("OWNER_ID" + jobInClause);
                    final Attachment[] attachments = dataStore.executeQuery(attachmentQuery, Attachment.class);
                    // Rows are restricted to the listed job ids, and every listed id is a key of
                    // jobMap, so each owner id finds an assignment.
                    for (Attachment attachment : attachments) {
                        jobMap.get(attachment.getOwnerId()).getAttachments().add(attachment);
                    }
                }

                if (shouldQueryQuestions) {
                    final Query questionsQuery = new Query("JOB_QUESTIONS");
                    questionsQuery.whereClause("JOB_ID" + jobInClause);
                    final JobQuestion[] questions = dataStore.executeQuery(questionsQuery, JobQuestion.class);
                    for (JobQuestion question : questions) {
                        jobMap.get(question.getJobId()).getQuestions().add(question);
                    }
                }

                if (shouldQueryTransactions) {
                    final Query transactionQuery = new Query("TRANSACTIONS");
                    // Joining JOB_TRANSACTIONS on TRANSACTION_ID = TRANSACTIONS.ID gives each
                    // transaction the JOB_ID that is filtered on here and used for grouping below.
                    final Join join = new Join("JOB_TRANSACTIONS", 2);
                    join.addJoinExpression(new Pair<>("JOB_TRANSACTIONS", "TRANSACTION_ID"),
                            new Pair<>("TRANSACTIONS", "ID"));
                    transactionQuery.addJoins(join);
                    transactionQuery.whereClause("JOB_ID" + jobInClause);
                    final Transaction[] transactions = dataStore.executeQuery(transactionQuery, Transaction.class);
                    for (Transaction transaction : transactions) {
                        jobMap.get(transaction.getJobId()).getTransactions().add(transaction);
                    }
                }
            }

            return assignments;
        } catch (DatabaseException e) {
            ErrorReportingMgr.logNonFatalError("Job query failed", e);
            return null;
        }catch (NullPointerException npe){
            ErrorReportingMgr.addEvent(
                    ErrorReportingMgr.CrashType.DATASTORE_NOT_FOUND,
                    JobObjectDeserializer.class,
                    "Logging database states");
            for (ConnectionLog log : Datastore.getConnectionLogs()) {
                ErrorReportingMgr.addEvent(
                        ErrorReportingMgr.CrashType.DATASTORE_NOT_FOUND,
                        JobObjectDeserializer.class,
                        log.toString());
            }
            throw npe;
        }
    }

    /**
     * Makes each value a SQL string literal for an IN list by doubling single quotes and wrapping
     * the value in quotes. A null becomes the bare keyword NULL; for example, [a'b, null] becomes
     * ['a''b', NULL].
     */
    private static List<String> quoteLiterals(final List<String> values) {
        final List<String> quoted = new ArrayList<>(values.size());
        for (final String value : values) {
            quoted.add(value == null ? "NULL" : "'" + value.replace("'", "''") + "'");
        }
        return quoted;
    }
}
