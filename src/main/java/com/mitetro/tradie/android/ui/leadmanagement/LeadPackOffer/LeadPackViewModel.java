/*
 * Drives the accept or decline flow for a lead pack offer on top of LeadPackRequestMgr, whose live
 * data it exposes to the UI. setJobAssignment must be called before fetching, accepting or
 * declining, because each request reads the assignment and invitation ids from it. A four-value
 * state guards the requests: accept and decline start only from OFFER and switch to PROCESSING.
 * The response observer then moves the state to ACCEPTED or DECLINED on success, or back to OFFER
 * on failure. If the view model is cleared while still in OFFER, the offer is declined.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import androidx.lifecycle.ViewModel;

import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.utils.ApiDisposableObserver;
import com.mitetro.tradie.android.pojo.AcceptLeadPackOffer;
import com.mitetro.tradie.android.pojo.LeadPackOffers;

public class LeadPackViewModel extends ViewModel {

    private LeadPackRequestMgr myRequestMgr;
    private JobAssignment myJobAssignment;
    private ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> myAcceptLeadPackLiveData;

    public enum LeadPackState {
        OFFER,
        PROCESSING,
        ACCEPTED,
        DECLINED
    }

    /**
     * Starts at OFFER so the first accept or decline is allowed.
     */
    private LeadPackState myLeadPackOfferState = LeadPackState.OFFER;


    public LeadPackViewModel(LeadPackRequestMgr requestMgr) {
        myRequestMgr = requestMgr;
    }

    public ApiLiveData<LeadPackOffers, Void> getLeadPackLiveData() {
        return myRequestMgr.getLeadPackLiveData();
    }

    public JobAssignment getJobAssignment() {
        return myJobAssignment;
    }

    /**
     * Returns this so the call can be chained.
     */
    public LeadPackViewModel setJobAssignment(JobAssignment jobAssignment) {
        this.myJobAssignment = jobAssignment;
        return this;
    }

    public void updateLeadPackValuesIfNoneExist() {
        // Skips the fetch once the live data holds data from the service; getValue() is non-null
        // here because LeadPackRequestMgr seeds it with an empty ModelBase.
        if (!myRequestMgr.getLeadPackLiveData().getValue().isDataSetFromService()) {
            myRequestMgr.updateLeadPackValues(myJobAssignment.getAssignmentId(), myJobAssignment.getInvitationId());
        }
    }

    public ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> getAcceptLeadPackLiveData() {
        return myRequestMgr.getAcceptLeadPackLiveData();
    }

    public ApiLiveData<Void, LeadPackOffers.LeadPackOffer> getDeclineLeadPackLiveData() {
        return myRequestMgr.getDeclineLeadPackLiveData();
    }

    public void acceptLeadPackValues(LeadPackOffers.LeadPackOffer offer) {
        assertAssignmentNotNull();
        // Calls made while the state is PROCESSING, ACCEPTED or DECLINED are ignored, so repeated
        // taps cannot send a second request.
        if(myLeadPackOfferState == LeadPackState.OFFER)
        {
            myLeadPackOfferState = LeadPackState.PROCESSING;
            ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> liveData = myRequestMgr.getAcceptLeadPackLiveData();
            myRequestMgr.acceptLeadPackValues(
                    offer,
                    myJobAssignment.getAssignmentId(),
                    myJobAssignment.getInvitationId())
                    .subscribe(new ApiDisposableObserver<AcceptLeadPackOffer>(liveData){

                        @Override
                        public void onSuccess(ModelBase<AcceptLeadPackOffer> model) {
                            // The base observer handles the model first; a response for which
                            // wasSuccessful() is false then returns the state to OFFER so the
                            // offer can be acted on again.
                            super.onSuccess(model);
                            if(model.wasSuccessful()) {
                                myLeadPackOfferState = LeadPackState.ACCEPTED;
                            } else {
                                myLeadPackOfferState = LeadPackState.OFFER;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // An error also reverts the state to OFFER, leaving accept or decline
                            // possible again.
                            myLeadPackOfferState = LeadPackState.OFFER;
                        }
                    });
        }
    }

    public void declineLeadPackValues() {
        // The state is PROCESSING while this request runs and moves to DECLINED only on a successful
        // response.
        if(myLeadPackOfferState == LeadPackState.OFFER) {
            myLeadPackOfferState = LeadPackState.PROCESSING;
            ApiLiveData<Void, LeadPackOffers.LeadPackOffer> liveData = myRequestMgr.getDeclineLeadPackLiveData();
            myRequestMgr.declineLeadPackValues(myJobAssignment.getAssignmentId(), myJobAssignment.getInvitationId()).subscribe(new ApiDisposableObserver<Void>(liveData) {
                @Override
                public void onSuccess(ModelBase<Void> model) {
                    super.onSuccess(model);
                    if(model.wasSuccessful()){
                        myLeadPackOfferState = LeadPackState.DECLINED;
                    } else {
                        myLeadPackOfferState = LeadPackState.OFFER;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    myLeadPackOfferState = LeadPackState.OFFER;
                }
            });
        }
    }

    public boolean isLeadPackProcessComplete() {
        // True only for ACCEPTED or DECLINED; for example, while a request is in flight
        // (PROCESSING) it returns false.
        return myLeadPackOfferState == LeadPackState.OFFER || myLeadPackOfferState == LeadPackState.PROCESSING ? false : true;
    }

    /**
     * Should only be called if you expect the tradieJobAssignment to already have been set
     * and subscription and state machine are about to be used
     * @throws IllegalStateException if the tradieJobAssignment hasn't been set via {@link LeadPackViewModel#setJobAssignment(JobAssignment)}.
     */
    private void assertAssignmentNotNull() {
        if (myJobAssignment == null) {
            throw new IllegalStateException("The job tradieJobAssignment hasn't been set on the view model");
        }
    }

    @Override
    protected void onCleared() {
        // Clearing while still in OFFER declines the offer, and the null check keeps
        // declineLeadPackValues from reading ids from an unset assignment. Nothing is sent when a
        // request is already processing or has finished.
        if (myLeadPackOfferState == LeadPackState.OFFER) {
            if(myJobAssignment != null) {
                declineLeadPackValues();
            }
        }
    }
}
