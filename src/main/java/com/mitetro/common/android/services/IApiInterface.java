package com.mitetro.common.android.services;

import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.pojo.Category;
import com.mitetro.common.android.pojo.ConfirmVerification;
import com.mitetro.common.android.pojo.DeviceRegistration;
import com.mitetro.common.android.pojo.EmailVerification;
import com.mitetro.common.android.pojo.Feature;
import com.mitetro.common.android.pojo.JobPing;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.PingInvoiceTransactionMessage;
import com.mitetro.common.android.pojo.Success;
import com.mitetro.common.android.pojo.Token;
import com.mitetro.common.android.pojo.UpgradePromptVersion;
import com.mitetro.common.android.pojo.payments.PendingPaymentMessage;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The shared Retrofit interface of the common code.
 * <p>
 * The calls on the base API (API type 0) follow its convention: a GET to the base URL itself with
 * the operation in the "function" query parameter and every argument as a payload[...] entry of
 * the query map (see ApiService.createServerParams and ApiCall.createServerParams), answered in a
 * {@link ModelBase} envelope. The pumpkin links and categories are on the on-demand API (API type
 * 1), whose paths are relative to its base URL and whose arguments are flat query parameters.
 */
public interface IApiInterface
{
    /////////////////////////////////////
    // Base API (type 0): ?function=...
    /////////////////////////////////////

    /**
     * The function is the authentication type: "ta" with payload[information] (base64 of
     * {"user","pass"}) or "auth_code" with payload[user_id], payload[code] and
     * payload[device_token].
     */
    @GET(".")
    Call<ModelBase<AuthenticatedUser>> authenticate(@Query("function") String authType,
                                                    @QueryMap Map<String, Object> params);

    /** payload[kiwifruit]: the session whose user is returned. */
    @GET("?function=get_user_info")
    Call<ModelBase<AuthenticatedUser>> getUserInfo(@QueryMap Map<String, Object> params);

    /** Ends the session given by payload[kiwifruit]. */
    @GET("?function=logout")
    Call<ModelBase<Object>> logout(@QueryMap Map<String, Object> params);

    /**
     * payload[device_token_old], payload[device_token_new] and, for a second push provider,
     * payload[provider_token_type] and payload[provider_token_new].
     */
    @GET("?function=set_device_token")
    Call<ModelBase<DeviceRegistration>> setDeviceToken(@QueryMap Map<String, Object> params);

    @GET("?function=get_upgrade_prompt_version")
    Call<ModelBase<UpgradePromptVersion>> getUpgradePromptVersion(@QueryMap Map<String, Object> params);

    /** payload[last_call_timestamp]. */
    @GET("?function=jobs_ping")
    Call<ModelBase<JobPing>> getJobsPing(@QueryMap Map<String, Object> params);

    /**
     * payload[since_timestamp_seconds] and the optional filters payload[site_id], payload[type],
     * payload[job_id] and payload[banana].
     */
    @GET("?function=get_messages")
    Call<ModelBase<Messages>> getMessages(@QueryMap Map<String, Object> params);

    /** payload[consumer_id]: the conversation to download whole. */
    @GET("?function=get_conversation")
    Call<ModelBase<Messages>> getConversation(@QueryMap Map<String, Object> params);

    /**
     * payload[site_id], payload[contact_id], payload[type] and payload[up_to_timestamp_seconds].
     */
    @GET("?function=mark_messages_as_read")
    Call<ModelBase<Success>> markMessagesAsRead(@QueryMap Map<String, Object> params);

    /** payload[email]. */
    @GET("?function=send_verify_email")
    Call<ModelBase<EmailVerification>> sendVerifyEmailRequest(@QueryMap Map<String, Object> params);

    /** payload[id] and payload[key] of the link sent by email. */
    @GET("?function=confirm_verification")
    Call<ModelBase<ConfirmVerification>> sendConfirmVerification(@QueryMap Map<String, Object> params);

    /** payload[email] and payload[verification_password]. */
    @GET("?function=check_email_verification")
    Call<ModelBase<AuthenticatedUser>> sendCheckEmailVerificationStatus(@QueryMap Map<String, Object> params);

    /** payload[email] and payload[verification_password]. */
    @GET("?function=cancel_email_verification")
    Call<ModelBase<AuthenticatedUser>> sendCancelEmailVerification(@QueryMap Map<String, Object> params);

    /** payload[_category], payload[_action], payload[_label] and payload[_value]. */
    @GET("?function=track")
    Call<ModelBase<Object>> track(@QueryMap Map<String, Object> params);

    /** payload[feature_id]. */
    @GET("?function=can_account_access_feature")
    Call<ModelBase<Feature>> canAccountAccessFeature(@QueryMap Map<String, Object> params);

    /** payload[recorded_payment_uuid]. */
    @GET("?function=ping_recorded_payment")
    Call<ModelBase<PingInvoiceTransactionMessage>> pingRecordedPayment(@QueryMap Map<String, Object> params);

    /** payload[invoice_uuid]. */
    @GET("?function=ping_invoice")
    Call<ModelBase<PingInvoiceTransactionMessage>> pingInvoicePayment(@QueryMap Map<String, Object> params);

    /**
     * payload[job_assignment_id] and payload[action]. The data holds a message to show when a
     * payment of the job is still pending, and no title when the action may go ahead.
     */
    @GET("?function=check_pending_payment")
    Call<ModelBase<PendingPaymentMessage>> checkPendingPayment(@QueryMap Map<String, Object> params);

    /////////////////////////////////////
    // On-demand API (type 1)
    /////////////////////////////////////

    /** A web view token for the session given by the kiwifruit. */
    @GET("v1/pumpkin_link")
    Call<ModelBase<Token>> getPumpkinLinkWithKiwi(@Query("app_id") String appId,
                                                  @Query("device_token") String deviceToken,
                                                  @Query("kiwifruit") String kiwifruit);

    /** A web view token for the job given by its banana. */
    @GET("v1/pumpkin_link")
    Call<ModelBase<Token>> getPumpkinLinkWithBanana(@Query("app_id") String appId,
                                                    @Query("device_token") String deviceToken,
                                                    @Query("job_id") String jobId,
                                                    @Query("banana") String banana);

    @GET("v1/categories")
    Call<ModelBase<List<Category>>> getCategories();

    @GET("v1/categories/version")
    Call<ModelBase<Object>> getCategoriesVersion(@QueryMap Map<String, Object> params);
}
