/*
 * Builds ApiService objects for the tradie app's server calls but does not run them. Each static
 * factory starts from ApiService.createServerParams() and adds its payload[...] entries. It then
 * creates a fresh TradieApiServices, gets an ITradieApis through getTradieApiInterface with the
 * deserializers that response needs, and stores the resulting call with setApiCall. Some factories
 * also register a response interceptor that, only on a successful response, changes a local object
 * or the TRANSACTIONS table. The overridden instance methods supply app id, API type, message
 * deserializers and message posting, and the message helpers pass getDefaultMessagePayload to
 * ApiService's shared send and resend statics.
 */
package com.mitetro.tradie.android.services;

import android.text.TextUtils;

import com.google.gson.JsonDeserializer;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.MessageRequestWrapper;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.deserializers.AttachmentsDeserializer;
import com.mitetro.common.android.services.deserializers.ReceiptConfirmDeserializer;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.pojo.PaymentType;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.services.deserializers.AccountHackDeserializer;
import com.mitetro.tradie.android.services.deserializers.InvoiceDeserializer;
import com.mitetro.tradie.android.services.deserializers.JobsDeserializer;
import com.mitetro.tradie.android.services.deserializers.SingleJobDeserialiser;
import com.mitetro.tradie.android.services.deserializers.TradieMessageDeserializer;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.interaction.Update;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class TradieApiServices extends ApiService implements ApiService.ApiServiceHelper
{
    /**
     * Returned as this app's id by getAppId.
     */
    public static String APP_ID_TRADIE = "3";

    //Params
    public static final String PARAM_STARRED = "payload[starred]";
    /**
     * Every key here is written in the payload[name] form and is put into the params map that a
     * factory builds from createServerParams.
     */
    public static final String PARAM_ARCHIVED = "payload[archived]";
    public static final String PARAM_JOB_ASSIGNMENT_ID = "payload[job_assignment_id]";
    public static final String PARAM_JOB_INVITATION_ID = "payload[job_invitation_id]";
    public static final String PARAM_DECLINE_REASON = "payload[decline_reason]";
    protected static final String PARAM_INVOICE_UUID = "payload[invoice_uuid]";
    protected static final String PARAM_FILTER_BY = "payload[filter_by]";
    protected static final String PARAM_LAST_CALL_TIMESTAMP = "payload[last_call_timestamp]";
    protected static final String PARAM_OLDEST_TIMESTAMP = "payload[oldest_timestamp]";
    protected static final String PARAM_NEWEST_TIMESTAMP = "payload[newest_timestamp]";
    protected static final String PARAM_JAID = "payload[jaid]";
    protected static final String PARAM_AMOUNT = "payload[amount]";
    protected static final String PARAM_JOB_ID = "payload[jid]";
    /**
     * The stage key carries PaymentType.getIntValue() in createInvoice.
     */
    protected static final String PARAM_PAYMENT_TYPE = "payload[stage]";
    public static final String PARAM_NOTE = "payload[note]";
    public static final String PARAM_RAW_MESSAGE = "payload[raw_message]";
    public static final String PARAM_JOB_VALUE = "payload[job_value]";
    /**
     * Sent only when createInvoice gets non-empty other payment text.
     */
    protected static final String PARAM_OTHER_TEXT = "payload[stage_other_text]";
    public static final String PARAM_WAITLIST = "payload[waitlist]";
    public static final String PARAM_REFERRER = "payload[referrer]";
    protected static final String PARAM_LIMIT = "payload[limit]";
    public static final String PARAM_STATUS = "payload[status]";
    public static final String PARAM_OVERALL_RATING = "payload[overall_rating]";
    protected static final String PARAM_EXPERIMENT_ID = "payload[experiment_id]";

    public static final int REFERRER_LEAD_CLEANUP = 3;

    //Values
    public static final int NOT_SET = -1;

    /**
     * Sentinel for the timestamp arguments of the job factories: passing it leaves that bound out
     * of the request instead of sending -1.
     */
    protected static final long NO_TIMESTAMP = -1;

    public static ApiService authenticateUser(String email, String password)
    {
        // Delegates to the shared ApiService.authenticateUser with the fixed first argument "ta";
        // the credentials are passed on unchecked.
        return ApiService.authenticateUser("ta", email, password);
    }

    public static ApiService getBankAccount()
    {
        Map<String, Object> params = ApiService.createServerParams();

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        // Only the base server params are sent, and the response is parsed with
        // AccountHackDeserializer.
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface(new AccountHackDeserializer()).getBankAccount(params));
        return serviceToRet;
    }

    /**
     * Either bound may be NO_TIMESTAMP to leave it out; for example (NO_TIMESTAMP, 2000, null)
     * sends only payload[newest_timestamp]=2000 and no filter.
     */
    public static ApiService getJobsByModifiedTimestamp(long oldestModifiedTimestampSeconds, long newestModifiedTimestampSeconds,
                                                        JobFilter jobFilter)
    {
        Map<String, Object> params = ApiService.createServerParams();
        if (oldestModifiedTimestampSeconds != NO_TIMESTAMP)
        {
            params.put(PARAM_OLDEST_TIMESTAMP, oldestModifiedTimestampSeconds);
        }
        if (newestModifiedTimestampSeconds != NO_TIMESTAMP)
        {
            params.put(PARAM_NEWEST_TIMESTAMP, newestModifiedTimestampSeconds);
        }

        // A null filter and JobFilter.NO_FILTER are treated alike: no payload[filter_by] entry is
        // sent.
        if (jobFilter != null && jobFilter != JobFilter.NO_FILTER)
        {
            params.put(PARAM_FILTER_BY, jobFilter.getApiValue());
        }

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        // Both the attachments and the jobs deserializer are registered, so both are available
        // when this response is parsed.
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface(new AttachmentsDeserializer(), new JobsDeserializer()).getJobs(params));
        return serviceToRet;
    }

    /**
     * Same parameter rules as getJobsByModifiedTimestamp, but the bounds are invitation times and
     * the call goes to getHistoryJobs.
     */
    public static ApiService getHistoryJobsByInvitationTimestamp(long oldestInviteTimestampSeconds,
                                                                 long newestInviteTimestampSeconds, JobFilter jobFilter)
    {
        Map<String, Object> params = ApiService.createServerParams();
        if (oldestInviteTimestampSeconds != NO_TIMESTAMP)
        {
            params.put(PARAM_OLDEST_TIMESTAMP, oldestInviteTimestampSeconds);
        }
        if (newestInviteTimestampSeconds != NO_TIMESTAMP)
        {
            params.put(PARAM_NEWEST_TIMESTAMP, newestInviteTimestampSeconds);
        }

        if (jobFilter != null && jobFilter != JobFilter.NO_FILTER)
        {
            params.put(PARAM_FILTER_BY, jobFilter.getApiValue());
        }

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface(new AttachmentsDeserializer(), new JobsDeserializer()).getHistoryJobs(params));

        return serviceToRet;
    }

    public static ApiService getDeclinedClosedAndHiredJobs(long lastCallTimestamp)
    {
        Map<String, Object> params = ApiService.createServerParams();
        // Unlike the job factories, this timestamp is always sent, including when it is
        // NO_TIMESTAMP or 0.
        params.put(PARAM_LAST_CALL_TIMESTAMP, lastCallTimestamp);

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        // No deserializers are passed, so the interface is built with an empty deserializer array.
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface().getDeclinedJobs(params));
        return serviceToRet;
    }


    /**
     * jobAssignment and paymentType must be non-null because their getters are called
     * unconditionally; a price of 0 is still sent as the amount.
     */
    public static ApiService createInvoice(double price, TradieJobAssignment jobAssignment,
                                           PaymentType paymentType, String otherPaymentText)
    {
        Map<String, Object> params = ApiService.createServerParams();
        params.put(PARAM_AMOUNT, price);
        params.put(PARAM_JAID, jobAssignment.getAssignmentId());
        params.put(PARAM_JOB_ID, jobAssignment.getJobId());
        params.put(PARAM_PAYMENT_TYPE, paymentType.getIntValue());
        if (!TextUtils.isEmpty(otherPaymentText))
        {
            params.put(PARAM_OTHER_TEXT, otherPaymentText);
        }

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        // InvoiceDeserializer is constructed with the same assignment whose ids were sent as
        // payload[jaid] and payload[jid].
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface(new InvoiceDeserializer(jobAssignment)).createInvoice(params));
        serviceToRet.setResponseIntercepter(new ApiService.ResponseInterceptor<Messages>()
        {
            @Override
            public void onInterceptResponse(ModelBase<Messages> responseModel)
            {
                // On success only the first message of the returned collection gets send status 1;
                // a failed response is left untouched.
                if (responseModel.wasSuccessful())
                {
                    com.mitetro.common.android.pojo.Message message = responseModel.getData().getMessages().iterator().next();
                    message.setSendStatus(1);
                }
            }
        });

        return serviceToRet;
    }

    /**
     * Key for the recorded payment id sent by confirmPayment.
     */
    private static final String PARAM_RECORDED_PAYMENT = "payload[recorded_payment_uuid]";

    public static ApiService confirmPayment(String transactionId)
    {
        Map<String, Object> params = ApiService.createServerParams();
        params.put(PARAM_RECORDED_PAYMENT, transactionId);

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface(new ReceiptConfirmDeserializer()).confirmPayment(params));
        serviceToRet.setResponseIntercepter(new ApiService.ResponseInterceptor<MessageRequestWrapper>()
        {
            @Override
            public void onInterceptResponse(ModelBase<MessageRequestWrapper> responseModel)
            {
                // Failed responses skip the local write, so the TRANSACTIONS row keeps its
                // previous values.
                if (!responseModel.wasSuccessful())
                {
                    return;
                }
                Message message = responseModel.getData().getMessage();

                Transaction transaction = message.getTransaction();
                // Single quotes are doubled so the id stays inside the SQL string literal; an id
                // of ab'c becomes 'ab''c' in the where clause.
                String escapedTransactionId = String.valueOf(transaction.getId()).replace("'", "''");
                String updateWhereClause = "ID= '" + escapedTransactionId + "'";
                // Overwrites the TRANSACTIONS row whose ID matches with the transaction returned
                // by the server.
                Update update = new Update<>("TRANSACTIONS", transaction).whereClause(updateWhereClause);
                Datastore.getDataStore("HIPTRADIE").executeNonQuery(0, update, null);
            }
        });

        return serviceToRet;
    }

    public static ApiService getPaymentCategories()
    {
        Map<String, Object> params = ApiService.createServerParams();

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface().getPaymentCategories(params));
        return serviceToRet;
    }

    public static ApiService getFeatureFlags()
    {
        Map<String, Object> params = ApiService.createServerParams();

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface().getFeatureFlags(params));

        return serviceToRet;
    }

    public static ApiService updateNoteOnJob(final TradieJobAssignment assignment, final String note)
    {
        Map<String, Object> params = ApiService.createServerParams();
        params.put(PARAM_JOB_ASSIGNMENT_ID, assignment.getAssignmentId());
        params.put(PARAM_NOTE, note);

        TradieApiServices serviceToRet = new TradieApiServices();
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface(new SingleJobDeserialiser()).updateJobNote(params));
        // On success the note is copied onto the passed assignment object, so callers holding it
        // see the new note without reloading; on failure it keeps its old note.
        serviceToRet.setResponseIntercepter(new ResponseInterceptor()
        {
            @Override
            public void onInterceptResponse(ModelBase responseModel)
            {
                if (responseModel.wasSuccessful())
                {
                    assignment.setNotes(note);
                }
            }
        });

        return serviceToRet;
    }

    protected ITradieApis getTradieApiInterface(JsonDeserializer ... deserializers)
    {
        // Uses API type 0; getPostMessageService calls the two-argument form to use type 1.
        return getTradieApiInterface(0, deserializers);
    }

    protected ITradieApis getTradieApiInterface(int apiType, JsonDeserializer ... deserializers)
    {
        // Every call built in this class goes through here, asking the inherited getApiInterface
        // for an ITradieApis with the given API type and deserializers.
        return getApiInterface(apiType, ITradieApis.class, deserializers);
    }

    @Override
    public ApiService getApiService()
    {
        // Returns a new instance on each call, so settings made on one service do not carry over
        // to another.
        return new TradieApiServices();
    }

    @Override
    public ApiService getPostMessageService(Map<String, RequestBody> payload)
    {
        TradieApiServices serviceToRet = new TradieApiServices();
        // Posts through API type 1 with the attachments deserializer, whereas every static factory
        // above uses type 0.
        serviceToRet.setApiCall(getTradieApiInterface(1, new AttachmentsDeserializer()).postMessage(payload));
        return serviceToRet;    }

    @Override
    public JsonDeserializer<Messages>[] getMessageDeserializer()
    {
        // The tradie message deserializer comes first in the array, followed by the attachments
        // deserializer.
        return new JsonDeserializer[] { new TradieMessageDeserializer(), new AttachmentsDeserializer() };
    }

    public static ApiService sendMessage(final Message msg)
    {
        return ApiService.sendMessage(msg, getDefaultMessagePayload(msg));
    }

    public static ApiService resendMessage(final Message msg)
    {
        return ApiService.resendMessage(msg, getDefaultMessagePayload(msg));
    }

    public static ApiService sendAttachment(final Message msg, File messageAttachment)
    {
        return ApiService.sendAttachment(msg, messageAttachment, getDefaultMessagePayload(msg));
    }

    public static ApiService resendAttachment(final Message msg, File messageAttachment)
    {
        return ApiService.sendAttachment(msg, messageAttachment, getDefaultMessagePayload(msg));
    }

    /**
     * Builds the form fields for a send: site_id always, then contact_id and type "2" when the
     * message has a positive contact id, otherwise type "1" alone. For example contactId 42 gives
     * site_id, contact_id=42 and type=2, while a null or 0 contact id gives site_id and type=1.
     */
    public static Map<String, RequestBody> getDefaultMessagePayload(Message msg)
    {
        Map<String, RequestBody> params = new HashMap<>();

        // add the param for the site ID
        addToMap(params, "site_id", String.valueOf(msg.getSiteId()));

        // add the parameter for the contact ID
        if (msg.getContactId() != null && msg.getContactId() > 0)
        {
            addToMap(params, "contact_id", String.valueOf(msg.getContactId()));
            addToMap(params, "type", "2");
        }
        else
        {
            addToMap(params, "type", "1");
        }

        return params;
    }

    @Override
    public String getAppId()
    {
        return APP_ID_TRADIE;
    }

    @Override
    public String getApiType()
    {
        return "2";
    }

    public static ApiService getJobsFeedAds()
    {
        Map<String, Object> params = ApiService.createServerParams();

        // we create the services to hold all the params
        TradieApiServices serviceToRet = new TradieApiServices();
        // Sends only the base server params and uses no deserializers.
        serviceToRet.setApiCall(serviceToRet.getTradieApiInterface().getJobsFeedAds(params));
        return serviceToRet;
    }
}
