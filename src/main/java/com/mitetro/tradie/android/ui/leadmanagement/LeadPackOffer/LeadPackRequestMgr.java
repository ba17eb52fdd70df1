/*
 * Wraps three network operations on a lead pack offer, each as an ApiService paired with an
 * ApiLiveData that observers watch: fetching the offers, accepting one and declining. The
 * constructor gives the fetch and accept live data their services' call objects and seeds them
 * with empty ModelBase values. Each request method then sets the job assignment and invitation ids
 * on its service's call object before executing. Fetch results are pushed into the fetch live data
 * here, while accept and decline return a Single for the caller to subscribe to, running on the io
 * scheduler and delivering on the Android main thread.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.utils.ApiDisposableObserver;
import com.mitetro.tradie.android.pojo.AcceptLeadPackOffer;
import com.mitetro.tradie.android.pojo.LeadPackOffers;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LeadPackRequestMgr {

    private ApiLiveData<LeadPackOffers, Void> myLeadPackLiveData;
    private ApiService<LeadPackCall, VoidResponse> myLeadPackApiService;
    private ApiService<AcceptLeadPackCall, VoidResponse> myAcceptLeadPackApiService;
    private ApiService<DeclineLeadPackCall, VoidResponse> myDeclineLeadPackApiService;
    private ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> myAcceptLeadPackLiveData;
    private ApiLiveData<Void, LeadPackOffers.LeadPackOffer> myDeclineLeadPackLiveData;

    public LeadPackRequestMgr(
            ApiLiveData<LeadPackOffers, Void> leadPackOffersLiveData,
            ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> acceptLeadPackOffersLiveData,
            ApiLiveData<Void, LeadPackOffers.LeadPackOffer> declineLeadPackOffersLiveData,
            ApiService<LeadPackCall, VoidResponse> leadPackApiService,
            ApiService<AcceptLeadPackCall, VoidResponse> acceptLeadPackApiService,
            ApiService<DeclineLeadPackCall, VoidResponse> declineLeadPackApiService)
    {
        // Setup API Calls for freeLeadData
        myLeadPackLiveData = leadPackOffersLiveData;
        myLeadPackApiService = leadPackApiService;
        // Seeding an empty ModelBase means getValue() is non-null before any fetch has run;
        // LeadPackViewModel.updateLeadPackValuesIfNoneExist relies on this when it calls
        // isDataSetFromService().
        leadPackOffersLiveData.setValue(new ModelBase<LeadPackOffers>());
        // Hands the service's call object to the live data; updateLeadPackValues sets the ids
        // through getApiCall() before each request.
        myLeadPackLiveData.setApiCall(myLeadPackApiService.getApiCall());

        // Setup API Calls for acceptLeadPackApiService
        myAcceptLeadPackApiService = acceptLeadPackApiService;
        myAcceptLeadPackLiveData = acceptLeadPackOffersLiveData;
        acceptLeadPackOffersLiveData.setValue(new ModelBase<AcceptLeadPackOffer>());
        myAcceptLeadPackLiveData.setApiCall(myAcceptLeadPackApiService.getApiCall());

        // Setup for declineLeadPackApiService; its live data gets no initial value or API call
        myDeclineLeadPackApiService = declineLeadPackApiService;
        myDeclineLeadPackLiveData = declineLeadPackOffersLiveData;
    }

    public ApiLiveData<LeadPackOffers, Void> getLeadPackLiveData() {
        return myLeadPackLiveData;
    }

    public void updateLeadPackValues(String assignmentId, String invitationId) {
        // The ids are written onto the service's call object rather than passed to the execute
        // method, so they must be set before executeWithModelbaseObservable runs.
        LeadPackCall call = myLeadPackApiService.getApiCall();
        call.setJobAssignmentId(assignmentId);
        call.setJobInvitationId(invitationId);

        // subscribeOn(Schedulers.io()) runs the request off the main thread, and observeOn
        // delivers the result on the Android main thread, where ApiDisposableObserver writes it
        // into myLeadPackLiveData.
        myLeadPackApiService.executeWithModelbaseObservable(LeadPackOffers.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiDisposableObserver<LeadPackOffers>(myLeadPackLiveData));
    }


    public ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> getAcceptLeadPackLiveData() {
        return myAcceptLeadPackLiveData;
    }

    public ApiLiveData<Void, LeadPackOffers.LeadPackOffer> getDeclineLeadPackLiveData() {
        return myDeclineLeadPackLiveData;
    }

    /**
     * Does not subscribe; the caller has to subscribe to the returned Single.
     */
    public Single<ModelBase<AcceptLeadPackOffer>> acceptLeadPackValues(
            LeadPackOffers.LeadPackOffer offer,
            String assignmentId,
            String invitationId){
        // Records which offer is being accepted on the accept live data before the request starts,
        // so observers can read it alongside the later result.
        myAcceptLeadPackLiveData.setPayload(offer);
        AcceptLeadPackCall call = myAcceptLeadPackApiService.getApiCall();
        call.setJobAssignmentId(assignmentId);
        call.setJobInvitationId(invitationId);
        // Unlike the fetch and decline calls, accept also sends the chosen offer's id.
        call.setOfferId(offer.getOfferId());

        return myAcceptLeadPackApiService.executeWithModelbaseObservable(AcceptLeadPackOffer.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public Single<ModelBase<Void>> declineLeadPackValues(String assignmentId, String invitationId){
        DeclineLeadPackCall call = myDeclineLeadPackApiService.getApiCall();
        call.setJobAssignmentId(assignmentId);
        call.setJobInvitationId(invitationId);

        // Nothing runs until the caller subscribes; LeadPackViewModel subscribes with an observer
        // bound to the decline live data.
        return myDeclineLeadPackApiService.executeWithModelbaseObservable(Void.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
