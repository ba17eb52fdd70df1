package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import com.mitetro.tradie.android.services.ITradieApis;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Sends the lead pack params, without an offer ID, to the decline endpoint.
 */
public class DeclineLeadPackCall extends AcceptLeadPackCall {

    /**
     * Skips the parent's offer_id key, so an offer ID set through the inherited setter is never
     * sent.
     */
    @Override
    protected Call createApiCall(Retrofit retrofit) {
        Map<String, Object> leadPackParams = getLeadPackParams(retrofit);
        return retrofit.create(ITradieApis.class).declineLeadPackOffer(leadPackParams);
    }
}
