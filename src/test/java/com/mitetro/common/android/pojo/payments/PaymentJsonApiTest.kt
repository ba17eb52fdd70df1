/*
 * Builds the app's Retrofit through RetrofitModule with an OkHttp client whose interceptor answers
 * every request with one fixed JSON:API document. It then calls IUnifiedApis and checks the parsed
 * payment objects. The interceptor never calls proceed, so no request leaves the process. The
 * tests check plain attributes, a timestamp, and that a relationship is filled only from the
 * included array.
 */
package com.mitetro.common.android.pojo.payments

import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.injection.modules.RetrofitModule
import com.mitetro.common.android.services.networking.calls.IUnifiedApis
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The payment calls read JSON:API documents through the converters the app's Retrofit builder has. */
@RunWith(RobolectricTestRunner::class)
class PaymentJsonApiTest {
    /**
     * Each call builds a new Retrofit bound to the given document. Request path and method are
     * ignored, so every endpoint receives the same body.
     */
    private fun apis(document: String): IUnifiedApis {
        // The app's builder, answered by this document instead of the gateway.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(document.toResponseBody("application/vnd.api+json".toMediaType())).build()
        }.build()
        // Only the client and the base URL are replaced. The converters come from the app's own
        // builder, and they are what these tests exercise.
        return RetrofitModule().provideRetrofitBuilder(RuntimeEnvironment.getApplication() as HipApplication)
            .client(client).baseUrl("http://localhost/").build().create(IUnifiedApis::class.java)
    }

    @Test
    fun invoiceReadsWithItsIncludedPartnershipInfo() {
        val invoice = apis(
            """{"data": {"type": "payments", "id": "inv-1",
                 "attributes": {"statusId": 2, "subtotal": 100.0, "tax": 10.0, "total": 110.0, "status": "requested",
                                "currency": "AUD", "createdAt": "2024-03-01T10:00:00Z"},
                 "relationships": {"westpacPaymentInfo": {"data": {"type": "westpacPaymentInfo", "id": "w-1"}}}},
               "included": [{"type": "westpacPaymentInfo", "id": "w-1",
                 "attributes": {"bankAccountName": "J Smith", "bsbNumber": "062000", "variance": 5.5,
                                "failed": {"type": "failed", "attributes": {"title": "Declined"}}}}]}"""
        ).getPaymentInvoice("inv-1").execute().body()!!

        assertEquals("inv-1", invoice.id)
        assertEquals(110.0, invoice.total, 0.0)
        // The trailing Z is honoured: the millis are those of the UTC instant, whatever the JVM's
        // default time zone is.
        assertEquals(1709287200000L, invoice.createdAt.time)
        // The relationship points at id w-1, which is present in included. So
        // partnershipPaymentInfo is filled, and the nested failed object is read with it.
        val partnership = invoice.partnershipPaymentInfo!!
        assertEquals("J Smith", partnership.bankAccountName)
        assertEquals(5.5, partnership.variance, 0.0)
        assertEquals("Declined", partnership.failed!!.title)
    }

    @Test
    fun invoiceListWithoutIncludedInfoHasNoPartnershipInfo() {
        val invoices = apis(
            """{"data": [{"type": "payments", "id": "inv-2", "attributes": {"total": 50.0},
                 "relationships": {"westpacPaymentInfo": {"data": {"type": "westpacPaymentInfo", "id": "w-9"}}}}]}"""
        ).getPaymentsInvoicesFromSeller("42").execute().body()!!

        assertEquals(listOf("inv-2"), invoices.map { it.id })
        // The relationship names w-9, but the document has no included array. The field is
        // therefore null, and no error is raised.
        assertNull(invoices[0].partnershipPaymentInfo)
    }
}
