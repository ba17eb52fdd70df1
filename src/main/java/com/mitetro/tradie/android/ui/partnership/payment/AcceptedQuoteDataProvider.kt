/*
 * Fetches the accepted quote for a job and set of ABNs. A service comes from the injected
 * provider, and its call object gets the job id and ABNs. The shared live-data wrapper then
 * executes that service and returns an Observable of the quote.
 */
package com.mitetro.tradie.android.ui.partnership.payment

import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.AcceptedQuote
import com.mitetro.tradie.android.services.networking.partnership.payment.GetAcceptedQuoteCall
import io.reactivex.Observable
import javax.inject.Provider

class AcceptedQuoteDataProvider(private val getAcceptedQuoteApiServiceProvider: Provider<ApiService<GetAcceptedQuoteCall, VoidResponse>>) {


    /**
     * Created once per provider instance and reused by every fetchAcceptedQuote call.
     */
    private val myAcceptedQuoteLiveData = ApiLiveData2<AcceptedQuote, Void>()


    fun fetchAcceptedQuote(jobId: String, abns: String)
            : Observable<AcceptedQuote> {
        // The same service instance is configured and then executed
        val service = getAcceptedQuoteApiServiceProvider.get()
        return service
            .getApiCall()
            .setJobId(jobId)
            .setAbns(abns)
            .run {
                // The run receiver is unused, so the setters above matter only for their effect on
                // the call held by service.
                myAcceptedQuoteLiveData.executeApiCall(service)
            }
    }

}
