/*
 * Static helpers that turn job JSON into JobAssignment, Attachment, JobQuestion and Transaction
 * objects. As they go, they queue matching Insert or Update statements on a DBUpdateController
 * supplied by the caller. Each helper first calls addTable for the tables it touches, naming a key
 * column, and then adds statements keyed by the object's id. deserializeAssignmentJob calls
 * getTransaction for every payment request and every recorded payment, so the assignment,
 * transaction and job-transaction rows are queued together. None of these helpers runs the queued
 * statements; the shared controller is left for the caller to flush.
 */
package com.mitetro.common.android.services.deserializers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.pojo.JobQuestion;
import com.mitetro.common.android.pojo.JobTransaction;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.pojo.payments.PaymentMethodType;
import com.mitetro.common.android.services.DBUpdateController;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Update;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a base class for any deserializers that need to deal with {@link JobQuestion}s
 */
public abstract class JobDeserializer {

    /**
     * Job id stored on an assignment whose JSON carries no job id, when the four-argument overload
     * is used.
     */
    private static final String NO_JOB_ID_SET = "0";

    protected static final String KEY_HEIGHT = "height";
    protected static final String KEY_META = "meta";
    protected static final String KEY_THUMBNAIL_URL = "thumbnail_url";
    protected static final String KEY_WIDTH = "width";
    /**
     * Arrays on an assignment whose items become INVOICE and RECEIPT transactions respectively.
     */
    protected static final String KEY_PAYMENT_REQUESTS = "payment_requests";
    protected static final String KEY_RECORDED_PAYMENTS = "recorded_payments";

    /**
     * Same as the five-argument form, with the job id defaulting to NO_JOB_ID_SET.
     */
    public static <T extends JobAssignment> T deserializeAssignmentJob(final DBUpdateController pDbUpdateController, final JsonElement pJsonJobHolder, final Gson pGson, final Class<T> pClass) {
        return deserializeAssignmentJob(pDbUpdateController, pJsonJobHolder, pGson, pClass, NO_JOB_ID_SET);
    }

    /**
     * pJobIdToSet is used only when the parsed assignment has a null or empty job id; a job id
     * present in the JSON always wins.
     */
    public static <T extends JobAssignment> T deserializeAssignmentJob(final DBUpdateController pDbUpdateController, final JsonElement pJsonJobHolder, final Gson pGson, final Class<T> pClass, final String pJobIdToSet) {

        pDbUpdateController.addTable("JOB_ASSIGNMENTS", "JOB_ASSIGNMENT_ID");

        // Parsing with pClass fills the subclass fields, and the cast at the return restores T.
        final JobAssignment assignment = pGson.fromJson(pJsonJobHolder, pClass);

        if(TextUtils.isEmpty(assignment.getJobId())) {
            assignment.setJobId(pJobIdToSet);
        }

        // Add any transactions present on the job
        JsonArray paymentRequests = pJsonJobHolder.getAsJsonObject().getAsJsonArray(KEY_PAYMENT_REQUESTS);
        // Either array may be absent, in which case getAsJsonArray returns null and that loop is
        // skipped. The holder itself must be an object, or getAsJsonObject throws.
        JsonArray recordedPayments = pJsonJobHolder.getAsJsonObject().getAsJsonArray(KEY_RECORDED_PAYMENTS);

        if(paymentRequests != null)
            for(JsonElement pr: paymentRequests) {
                final JsonObject invoiceJson = pr.getAsJsonObject();

                // The job id passed here is read after the default above was applied. For example,
                // when the JSON lacks a job id, each transaction is linked to "0".
                assignment.addTransaction(getTransaction(pDbUpdateController, pGson, assignment.getJobId(), assignment.getAssignmentId(), invoiceJson, Transaction.TransactionType.INVOICE));
            }

        if(recordedPayments != null)
            for(JsonElement rp: recordedPayments) {
                final JsonObject invoiceJson = rp.getAsJsonObject();

                assignment.addTransaction(getTransaction(pDbUpdateController, pGson, assignment.getJobId(), assignment.getAssignmentId(), invoiceJson, Transaction.TransactionType.RECEIPT));
            }

        // The assignment row is queued after all of its transactions, keyed by the assignment id.
        pDbUpdateController.addStatement(new Insert<>("JOB_ASSIGNMENTS", assignment), assignment.getAssignmentId());

        // This unchecked cast holds because fromJson created the object as pClass.
        return (T) assignment;
    }

    /**
     * An item is kept only if it has a meta object. Items without meta, or with meta that is not
     * an object, are dropped and get no Insert. For example, three items where one lacks meta
     * yield a two-element list and two queued inserts.
     */
    protected static List<Attachment> getAttachments(final DBUpdateController pDbUpdateController, final Gson pGson, final JsonArray pJsonAttachmentsArray, final String pAttachmentOwnerId) {
        pDbUpdateController.addTable("ATTACHMENTS", "OWNER_ID");

        List<Attachment> attachments = new ArrayList<>();
        // pJsonAttachmentsArray must not be null, and every element must be a JSON object.
        for(JsonElement e: pJsonAttachmentsArray) {

            JsonObject o = e.getAsJsonObject();
            if(o.has(KEY_META)) {
                JsonElement meta = o.get(KEY_META);
                if (meta.isJsonObject()) {

                    final Attachment attachment = pGson.fromJson(e, Attachment.class);

                    JsonObject objMeta = meta.getAsJsonObject();
                    attachment.setThumbUrl(objMeta.getAsJsonPrimitive(KEY_THUMBNAIL_URL).getAsString());
                    attachment.setWidth(objMeta.getAsJsonPrimitive(KEY_WIDTH).getAsInt());
                    attachment.setHeight(objMeta.getAsJsonPrimitive(KEY_HEIGHT).getAsInt());
                    // The owner comes from the caller and overrides any owner that the JSON parse
                    // produced.
                    attachment.setOwnerId(pAttachmentOwnerId);

                    attachments.add(attachment);

                    // Each insert is keyed by the owner id passed in, not by an attachment id.
                    pDbUpdateController.addStatement(new Insert<>("ATTACHMENTS", attachment), attachment.getOwnerId());
                }
            }
        }

        return attachments;
    }

    /**
     * Helper method to deserialise any questions assigned to a job. The {@see DBUpdateController} will be
     * updated with the insertions necessary to populate the db and these are keyed against the job id.
     *
     * @param pGson Json parser
     * @param pJobQuestionData Json data to be parsed
     * @param pJobId Job id for the question being parsed.
     */
    protected static List<JobQuestion> getJobQuestions(final DBUpdateController pDbUpdateController, final Gson pGson, final JsonArray pJobQuestionData, final String pJobId) {

        pDbUpdateController.addTable("JOB_QUESTIONS", "JOB_ID");
        final List<JobQuestion> jobQuestionList = new ArrayList<>();

        // Some JobQuestion data can send back in the same response duplicate 'question' data values with different corresponding 'answer' data values.
        // In the UI, these values will appear on separate items with identical questions. To reduce the amount of other questions, we will combine all
        // corresponding answers on the the first found duplicate question.
        HashMap<String, JobQuestion> returnedJobQuestionsMap= new HashMap<>(); // Maps question to JobQuestion

        if (pJobQuestionData != null) {
            for (JsonElement questionElement : pJobQuestionData) {
                JobQuestion jobQuestion = pGson.fromJson(questionElement, JobQuestion.class);
                jobQuestion.setJobId(pJobId);

                // Duplicates are detected by exact question text. On a repeat, the first
                // JobQuestion keeps its place and its answer grows. For example, the answers Yes,
                // then No, then Maybe for one question become "Yes, No, Maybe", with an Update
                // queued at each repeat instead of a second row.
                if (returnedJobQuestionsMap.containsKey(jobQuestion.getQuestion())) {
                    String combinedAnswer = returnedJobQuestionsMap.get(jobQuestion.getQuestion()).getAnswer() + ", " + jobQuestion.getAnswer();
                    returnedJobQuestionsMap.get(jobQuestion.getQuestion()).setAnswer(combinedAnswer);

                    Map<String, String> values = new HashMap<>();
                    values.put("ANSWER", combinedAnswer);
                    // The Update matches on question text and job id, so it targets the row
                    // inserted for the first occurrence.
                    Update<Map<String, String>> updateStmt = new Update<>("JOB_QUESTIONS", values);
                    // Single quotes are doubled so the values stay inside their SQL literals
                    updateStmt.whereClause("QUESTION = '" + String.valueOf(returnedJobQuestionsMap.get(jobQuestion.getQuestion()).getQuestion()).replace("'", "''")
                            + "' AND JOB_ID = '" + String.valueOf(returnedJobQuestionsMap.get(jobQuestion.getQuestion()).getJobId()).replace("'", "''") + "'");
                    // This statement is queued without a key, unlike the inserts. It can only
                    // change a row once the insert for the first occurrence has run.
                    pDbUpdateController.addStatement(updateStmt);
                } else {
                    returnedJobQuestionsMap.put(jobQuestion.getQuestion(), jobQuestion);
                    pDbUpdateController.addStatement(new Insert<>("JOB_QUESTIONS", jobQuestion), jobQuestion.getJobId());
                }
            }
            // The result holds one entry per distinct question, in HashMap order rather than JSON
            // order. A null pJobQuestionData gives an empty list, but JOB_QUESTIONS is still
            // registered.
            jobQuestionList.addAll(returnedJobQuestionsMap.values());
        }

        return jobQuestionList;
    }

    /**
     * Builds a Transaction from an invoice or payment JSON object and queues two inserts: the
     * transaction itself, and a JobTransaction row linking it to pJobId and pJobAssignmentId. The
     * uuid and status keys are required.
     */
    protected static Transaction getTransaction(final DBUpdateController pDbUpdateController, final Gson pGson, final String pJobId, final String pJobAssignmentId,
                                                final JsonObject pJsonInvoice, final Transaction.TransactionType pTransactionType) {

        pDbUpdateController.addTable("TRANSACTIONS", "ID");
        pDbUpdateController.addTable("JOB_TRANSACTIONS", "TRANSACTION_ID");

        final Transaction transaction = new Transaction();
        transaction.setId(pJsonInvoice.getAsJsonPrimitive("uuid").getAsString());
        transaction.setStatus(pJsonInvoice.getAsJsonPrimitive("status").getAsInt());

        // total_inclusive takes precedence, so an object that has both keeps total_inclusive.
        // Without it, amount must be present. Amounts stay in string form.
        if(pJsonInvoice.has("total_inclusive")) {
            transaction.setAmount(pJsonInvoice.getAsJsonPrimitive("total_inclusive").getAsString());
        } else {
            transaction.setAmount(pJsonInvoice.getAsJsonPrimitive("amount").getAsString());
        }
        // A new Gson with ISOCalendarDeserializer is built on every call. A missing created_at, or
        // one that cannot be parsed, leaves the created date null.
        transaction.setCreatedAt(new GsonBuilder().registerTypeAdapter(Calendar.class, new ISOCalendarDeserializer()).create().fromJson(pJsonInvoice.get("created_at"), Calendar.class));
        transaction.setTransactionType(pTransactionType);

        if(pJsonInvoice.has("method")) {
            // The method key is optional; without it the payment method stays unset.
            transaction.setPaymentMethod(PaymentMethodType.Companion.get(pJsonInvoice.getAsJsonPrimitive("method").getAsInt()));
        }
        pDbUpdateController.addStatement(new Insert<>("TRANSACTIONS", transaction), transaction.getId());

        JobTransaction jobTransaction = new JobTransaction();
        jobTransaction.setJobId(pJobId);
        jobTransaction.setTransactionId(transaction.getId());
        jobTransaction.setJobAssignmentId(pJobAssignmentId);

        // The link row is keyed by transaction id, the same key as the TRANSACTIONS insert above.
        pDbUpdateController.addStatement(new Insert<>("JOB_TRANSACTIONS", jobTransaction), jobTransaction.getTransactionId());

        return transaction;
    }
}
