package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.ui.HipDialog;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerLeadPackComponent;
import com.mitetro.tradie.android.pojo.LeadPackOffers;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;

/**
 * Offers lead packs after a lead was claimed or declined. The offers of the server fill the
 * LeadPackController's slots; a confirmed offer is bought, and an offer left unanswered ("no
 * thanks", or the dialog closed) is declined when the view model is cleared.
 */
public class LeadPackOfferDialog extends HipDialog implements LeadPackController.LeadPackInteractor {

    /**
     * Which lead action the offer follows; it picks the dialog's wording.
     */
    public enum ShowDialogType {
        CLAIM_JOB,
        DECLINE_JOB
    }

    private static final String ARG_JOB_ASSIGNMENT = "ARG_JOB_ASSIGNMENT";
    private static final String ARG_SHOW_DIALOG_TYPE = "ARG_SHOW_DIALOG_TYPE";

    private LeadPackViewModel myViewModel;
    private LeadPackController myController;
    private TradieJobAssignment myJobAssignment;

    public static LeadPackOfferDialog newInstance(TradieJobAssignment jobAssignment, ShowDialogType showDialogType) {
        LeadPackOfferDialog dialog = new LeadPackOfferDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_JOB_ASSIGNMENT, jobAssignment);
        args.putSerializable(ARG_SHOW_DIALOG_TYPE, showDialogType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myJobAssignment = requireArguments().getParcelable(ARG_JOB_ASSIGNMENT);
        myViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) DaggerLeadPackComponent.create().leadPackViewModel();
            }
        }).get(LeadPackViewModel.class);
        myViewModel.setJobAssignment(myJobAssignment);

        myController = new LeadPackController(this, myViewModel.getLeadPackLiveData(),
                myViewModel.getAcceptLeadPackLiveData(), getEventBuilder(), myJobAssignment);
        myController.setEventCategory(EventCategoryImpl.LEAD_MANAGEMENT);
        myController.setLeadPackInterator(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myController.setLayout(inflater.getContext(), R.layout.dialog_lead_pack_offer, container);
        myController.setContent((ShowDialogType) requireArguments().getSerializable(ARG_SHOW_DIALOG_TYPE),
                myJobAssignment.getConsumerName());
        return myController.getMainView();
    }

    /**
     * Asked for once the controller observes the offers: an answer that came before would be read
     * with the status of the call but the live data's empty first value.
     */
    @Override
    public void onResume() {
        super.onResume();
        myViewModel.updateLeadPackValuesIfNoneExist();
    }

    @Override
    public void onOfferSelected(LeadPackOffers.LeadPackOffer offer) {
        myController.onConfirmPurchaseLeadPack(offer);
        myViewModel.acceptLeadPackValues(offer);
    }

    @Override
    public void onReloadLeads() {
        myViewModel.updateLeadPackValuesIfNoneExist();
    }

    @Override
    public void onNoThanksClick() {
        dismiss();
    }

    @Override
    public void onOffersLoaded(LeadPackOffers leadPackOffers) {
    }
}
