/*
 * Declares the Retrofit endpoints the app calls on its API server. Each returns a Call whose body
 * is parsed into a ModelBase that wraps the typed data. Most endpoints are GETs against the base
 * URL: they pick a server function with the function query parameter and pass every other argument
 * through a QueryMap. A few POST a body, upload multipart parts, or use absolute paths. No request
 * is sent until the returned Call is executed or enqueued, and each Call can run only once.
 */
package com.mitetro.tradie.android.services;

import com.mitetro.common.android.pojo.AccountDetails;
import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.pojo.MessageRequestWrapper;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.SendingMessage;
import com.mitetro.common.android.pojo.VerifyPinData;
import com.mitetro.tradie.android.pojo.AcceptLeadPackOffer;
import com.mitetro.tradie.android.pojo.AvailableFreeLeads;
import com.mitetro.tradie.android.pojo.DeserialisedJobs;
import com.mitetro.tradie.android.pojo.DeserialisedSlimJobAssignments;
import com.mitetro.tradie.android.pojo.Experiment;
import com.mitetro.tradie.android.pojo.InvoiceLeadsList;
import com.mitetro.tradie.android.pojo.InvoiceListData;
import com.mitetro.tradie.android.pojo.JobsFeedAd;
import com.mitetro.tradie.android.pojo.LeadAcceptance;
import com.mitetro.tradie.android.pojo.LeadCreditsData;
import com.mitetro.tradie.android.pojo.LeadPackOffers;
import com.mitetro.tradie.android.pojo.Onboarding;
import com.mitetro.tradie.android.pojo.OnboardingTask;
import com.mitetro.tradie.android.pojo.PaymentCategory;
import com.mitetro.tradie.android.pojo.ProfilePhotos;
import com.mitetro.tradie.android.pojo.ServerPermissions;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.pojo.TradiePingInvoiceTransactionMessage;
import com.mitetro.tradie.android.pojo.UpdatePhotoBody;
import com.mitetro.tradie.android.pojo.UserConfiguration;
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData;
import com.mitetro.tradie.android.services.networking.leadsettings.area.ReachablePostcodesResult;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData;
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateAPIResult;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.ScheduleOption;
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadSettings;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Tradie APIs
 */

public interface ITradieApis
{
    /**
     * Retrofit appends every QueryMap entry after the fixed function parameter and converts values
     * to strings. A null key or value makes Retrofit throw IllegalArgumentException when the
     * request is built.
     */
    @GET("?function=create_schedule")
    Call<ModelBase<Object>> createSchedule(
        @QueryMap Map<String, Object> requestMap
    );
    
   /**
    * The path "." resolves to the base URL itself. The configured converter serialises the
    * UpdatePhotoBody as the request body, and the URL carries no function query parameter.
    */
   @POST (".")
   Call<ModelBase<ProfilePhotos>> updateProfilePhoto( @Body UpdatePhotoBody body );

   /**
    * Each map key becomes a part name and each RequestBody becomes its content. An empty map
    * leaves the multipart body with no parts, which OkHttp rejects when building it.
    */
   @Multipart
   @POST (".")
   Call<ModelBase<ProfilePhotos>> uploadProfilePhoto(
      @PartMap Map<String, RequestBody> map
   );

   /**
    * The leading slash makes Retrofit resolve this path against the host root, dropping any path
    * part of the base URL, so this upload does not go through function-based routing.
    */
   @Multipart
   @POST("/v1/messages/android_business")
   Call<ModelBase<SendingMessage>> postMessage(
      @PartMap Map<String, RequestBody> map
   );

    @GET("?function=get_job")
    Call<ModelBase<TradieJobAssignment>> getJob(
            @QueryMap Map<String, Object> requestMap
    );

    @GET("?function=update_archived_tag")
    Call<ModelBase<Object>> updateArchivedStatus(
            @QueryMap Map<String, Object> requestMap
    );

    @GET("?function=update_starred_tag")
    Call<ModelBase<Object>> updateStarredStatus(
            @QueryMap Map<String, Object> requestMap
    );

      /**
       * Shares the DeserialisedJobs payload type with getJobs, so both responses go through the
       * same parsing.
       */
      @GET("?function=get_history_jobs")
      Call<ModelBase<DeserialisedJobs>> getHistoryJobs(
              @QueryMap Map<String, Object> requestMap
      );

      @GET("?function=get_declined_jobs")
      Call<ModelBase<DeserialisedSlimJobAssignments>> getDeclinedJobs(
              @QueryMap Map<String, Object> requestMap
      );

   @GET("?function=get_jobs_feed_ads")
   Call<ModelBase<List<JobsFeedAd>>> getJobsFeedAds(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=get_jobs")
   Call<ModelBase<DeserialisedJobs>> getJobs(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * claimJob, declineJob and declineJobAndSaveFeedback all share the LeadAcceptance payload, so
    * one result type covers all three.
    */
   @GET ("?function=claim_job")
   Call<ModelBase<LeadAcceptance>> claimJob(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=decline_job")
   Call<ModelBase<LeadAcceptance>> declineJob(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=decline_job_and_save_feedback")
   Call<ModelBase<LeadAcceptance>> declineJobAndSaveFeedback(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=save_lead_price_feedback")
   Call<ModelBase<Object>> saveLeadPriceFeedback(
      @QueryMap Map<String, Object> requestMap
   );

    @GET("?function=request_recommendation")
    Call<ModelBase<Object>> requestRecommendation(
            @QueryMap Map<String, Object> requestMap
    );

    @GET("?function=accept_lead_pack_upsell_offer")
    Call<ModelBase<AcceptLeadPackOffer>> acceptLeadPackOffer(
            @QueryMap Map<String, Object> requestMap
    );

    /**
     * Void as the data type means no payload is used; callers can read only the ModelBase wrapper.
     */
    @GET("?function=decline_lead_pack_upsell_offer")
    Call<ModelBase<Void>> declineLeadPackOffer(
            @QueryMap Map<String, Object> requestMap
    );

   /**
    * The data is typed as a plain Object array, so elements arrive as whatever the converter
    * produces for generic JSON.
    */
   @GET ("?function=update_similar_categories")
   Call<ModelBase<Object[]>> updateSimilarCategoriesState(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=send_sms_login_code")
   Call<ModelBase<VerifyPinData>> sendSMSLoginCode(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=photos")
   Call<ModelBase<ProfilePhotos>> getProfilePhotos(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * Like getProfilePhotos and both photo uploads, this returns a ProfilePhotos payload, so all
    * four photo calls share one result type.
    */
   @GET ("?function=delete_photo")
   Call<ModelBase<ProfilePhotos>> deleteProfilePhoto (
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=update_status")
   Call<ModelBase<Object>> changeUserStatus(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=me_experiments")
   Call<ModelBase<Experiment>> getExperiment(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * Shares the Experiment payload with getExperiment.
    */
   @GET ("?function=me_mark_experiment_shown")
   Call<ModelBase<Experiment>> markExperimentShown(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=check_extra_tabs")
   Call<ModelBase<ServerPermissions>> getFeatureFlags(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * The leading slash resolves against the host root rather than the base URL path, and QueryMap
    * entries are added to the query string after the ?.
    */
   @GET ("/v1/value_products/available_free_leads_num?")
   Call<ModelBase<AvailableFreeLeads>> getFreeLeadsNumber(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=show_onboarding_quiz")
   Call<ModelBase<Onboarding>> showOnboardingQuiz(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=mark_onboarding_quiz_shown")
   Call<ModelBase<Object>> markOnboardingQuizShown(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=get_selected_categories")
   Call<ModelBase<LeadSettings>> getSelectedCategories(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=update_categories")
   Call<ModelBase<CategoriesUpdateAPIResult>> updateSelectedCategories(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=getAllReachablePostcodes")
   Call<ModelBase<ReachablePostcodesResult>> getAllReachablePostcodes(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=getCurrentLeadLocationSettings")
   Call<ModelBase<LeadLocationSettingsData>> getLeadLocationSettings(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * A POST that keeps the function selector in the URL query while the map goes in the body. The
    * configured converter encodes the map, rather than Retrofit adding it as query parameters.
    */
   @POST ("?function=saveLeadLocationSettings")
   Call<ModelBase<SaveLeadLocationSettingsData>> saveLeadLocationSettings(
      @Body Map<String, Object> data
   );

   @GET ("?function=get_valid_cc")
   Call<ModelBase<CreditCardDetails>> getTradieCardDetails(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=ping_bank_account")
   Call<ModelBase<AccountDetails>> getBankAccount(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=credit_balance")
   Call<ModelBase<LeadCreditsData>> getTradieLeadCredits(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=update_job_note")
   Call<ModelBase<Object>> updateJobNote(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=getUserConfiguration")
   Call<ModelBase<UserConfiguration>> getUserConfiguration(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=save_consumer_feedback")
   Call<ModelBase<Object>> saveConsumerFeedback(
      @QueryMap Map<String, Object> requestMap
   );

   @GET ("?function=cancel_invoice")
   Call<ModelBase<Messages>> cancelInvoice(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * Retrofit passes the full generic List type to the converter, so each element is parsed as a
    * ScheduleOption.
    */
   @GET ("?function=contextual_call_time")
   Call<ModelBase<List<ScheduleOption>>> getCallLaterContextualOptions(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * Returns a list, unlike updateOnboardingTaskState, which returns a single OnboardingTask.
    */
   @GET("?function=get_pending_onboarding_tasks")
   Call<ModelBase<List<OnboardingTask>>> getOnboardingTasks(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=update_onboarding_task_state")
   Call<ModelBase<OnboardingTask>> updateOnboardingTaskState(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=get_payment_categories")
   Call<ModelBase<List<PaymentCategory>>> getPaymentCategories(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * Both createInvoice and cancelInvoice return a Messages payload.
    */
   @GET("?function=create_invoice")
   Call<ModelBase<Messages>> createInvoice(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=ping_invoice")
   Call<ModelBase<TradiePingInvoiceTransactionMessage>> pingInvoicePayment(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=confirm_recorded_payment")
   Call<ModelBase<MessageRequestWrapper>> confirmPayment(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=get_invoices")
   Call<ModelBase<InvoiceListData>> getInvoiceList(
      @QueryMap Map<String, Object> requestMap
   );

   @GET("?function=get_invoice_accepted_leads")
   Call<ModelBase<InvoiceLeadsList>> getInvoiceLeadsList(
      @QueryMap Map<String, Object> requestMap
   );

   /**
    * As with the other GET endpoints, an empty requestMap sends only the function parameter.
    */
   @GET("?function=fetch_lead_pack_upsell_offer")
   Call<ModelBase<LeadPackOffers>> getLeadPackOffers(
      @QueryMap Map<String, Object> requestMap
   );
}
