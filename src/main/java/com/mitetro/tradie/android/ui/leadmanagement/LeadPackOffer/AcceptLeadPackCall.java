/*
 * Builds the accept request from the inherited job assignment and invitation params plus the
 * chosen offer ID, and sends it through the accept endpoint.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import com.mitetro.tradie.android.services.ITradieApis;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AcceptLeadPackCall extends LeadPackCall {
    private int myOfferId;

    public int getOfferId() {
        return myOfferId;
    }

    /**
     * Returns this for chaining. Chain it before the inherited setters, because they return
     * LeadPackCall.
     */
    public AcceptLeadPackCall setOfferId(int offerId) {
        myOfferId = offerId;
        return this;
    }

    @Override
    protected Call createApiCall(Retrofit retrofit) {
        Map<String, Object> leadPackParams = getLeadPackParams(retrofit);
        // An offer ID that was never set goes out as 0.
        leadPackParams.put("payload[offer_id]", myOfferId);
        return retrofit.create(ITradieApis.class).acceptLeadPackOffer(leadPackParams);
    }
}
