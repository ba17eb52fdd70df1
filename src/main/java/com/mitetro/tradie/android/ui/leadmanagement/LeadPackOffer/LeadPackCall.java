/*
 * Fetches the lead pack offers for a job. The two ID setters fill fields that getLeadPackParams
 * adds under payload keys to the common server params. createApiCall sends that map to the offers
 * endpoint against the base API URL. Subclasses reuse getLeadPackParams and swap only the
 * endpoint, so set the IDs before the call is built.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.services.ITradieApis;
import com.mitetro.tradie.android.services.networking.TradieApiCall;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class LeadPackCall extends TradieApiCall {
    private String jobAssignmentId;
    private String jobInvitationId;

    public String getJobAssignmentId() {
        return jobAssignmentId;
    }

    public LeadPackCall setJobAssignmentId(String jobAssignmentId) {
        this.jobAssignmentId = jobAssignmentId;
        return this;
    }

    public String getJobInvitationId() {
        return jobInvitationId;
    }

    public LeadPackCall setJobInvitationId(String jobInvitationId) {
        this.jobInvitationId = jobInvitationId;
        return this;
    }

    @Override
    public String getBaseUrl() {
        // The URL is looked up from the registry's API setter on every call, so a changed base API
        // applies to calls made afterwards.
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE);
    }

    @Override
    protected Call createApiCall(Retrofit retrofit) {
        Map<String, Object> leadPackParams = getLeadPackParams(retrofit);
        return retrofit.create(ITradieApis.class).getLeadPackOffers(leadPackParams);
    }

    protected Map<String, Object> getLeadPackParams(Retrofit retrofit) {
        // Starts from the shared server params so each lead pack request carries them, then adds
        // the two payload IDs on top.
        Map<String, Object> serverParams = createServerParams();
        serverParams.put("payload[job_assignment_id]", jobAssignmentId);
        serverParams.put("payload[job_invitation_id]", jobInvitationId);
        return serverParams;
    }
}
