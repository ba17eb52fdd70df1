/*
 * Declares the Retrofit endpoints that the gateway call classes turn into Call objects:
 * authorisation, chat channel setup, payment invoices and receipts, partnership invoices and
 * lead-invite notification preferences. Each relative path resolves against the base URL of the
 * Retrofit instance that creates the interface.
 */
package com.mitetro.common.android.services.networking.calls

import com.mitetro.common.android.pojo.GatewayAuthTokens
import com.mitetro.common.android.pojo.notifications.NotificationPreferences
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.services.networking.messagecentre.EnsureChannelData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface IUnifiedApis {
	@Headers("Content-Type: application/json")
	@POST("gateway/authorise")
	fun getAuthTokens(@Body unified: AuthServerParamsWrapper): Call<GatewayAuthTokens>

	/**
	 * encoded = true makes Retrofit insert channelUrl as given, without percent-encoding it. A
	 * value that already holds escape sequences is therefore not encoded twice.
	 */
	@GET("me/sendbird/ensure-channel/{channelUrl}")
	fun ensureChannel(@Path(value = "channelUrl", encoded = true) channelUrl: String): Call<EnsureChannelData>

    // ------------  Payment Invoices and Receipts APIs ------------- //
    @GET("me/account-payments/payments")
    fun getPaymentsInvoicesFromSeller(@Query("filter[sellerUserId]") sellerUserId: String?): Call<List<PaymentInvoice>>

    /**
     * Same endpoint as the seller filter above, but each map entry becomes a query parameter.
     * JvmSuppressWildcards keeps the Java parameter type as a plain Map of String to Object, the
     * form Retrofit's QueryMap accepts.
     */
    @GET("me/account-payments/payments")
    fun getPaymentsInvoicesWithBuyer(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<List<PaymentInvoice>>

    @GET("me/account-payments/offline-payments")
    fun getPaymentsReceiptsFromUser(@Query("filter[fromUserId]") fromUserId: String?): Call<List<PaymentReceipt>>

    @GET("me/account-payments/offline-payments")
    fun getPaymentsReceiptsToUser(@Query("filter[toUserId]") toUserId: String?): Call<List<PaymentReceipt>>

    @GET("me/account-payments/payments/{uuid}")
    fun getPaymentInvoice(@Path("uuid") uuid: String): Call<PaymentInvoice>

    @GET("me/account-payments/offline-payments/{uuid}")
    fun getPaymentReceipt(@Path("uuid") uuid: String): Call<PaymentReceipt>

	/**
	 * Unlike the other endpoints, this one takes its headers and query from caller-supplied maps.
	 * It also decodes into an array rather than a List.
	 */
	@GET("api/doe/tradie/actualCost")
	fun getPartnershipInvoices(@HeaderMap headers: Map<String, Any>, @QueryMap query: Map<String, Any>): Call<Array<PaymentInvoice>>

    // ------------ Notification Preferences APIs ------------- //
    @GET("me/notification-preferences/lead-invite")
    fun getLeadInviteNotificationPreferences(): Call<NotificationPreferences>

    /**
     * The PATCH body is a single preference, and the response decodes as that same
     * single-preference type rather than the whole NotificationPreferences.
     */
    @PATCH("me/notification-preferences/lead-invite/{id}")
    fun updateLeadInviteNotificationPreferences(@Path("id") id: Int,
                                                @Body preference: NotificationPreferences.NotificationPreference): Call<NotificationPreferences.NotificationPreference>
	
}
