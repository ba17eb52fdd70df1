package com.mitetro.tradie.android.ui.billing.managecreditcards;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.ui.presenters.PresenterContract;

/**
 * Feeds card details from ManageCreditCardsViewModel to the fragment through Contract.
 */
public class ManageCreditCardsPresenter extends HipPresenter<ManageCreditCardsPresenter.Contract> {

    private ManageCreditCardsViewModel myManageCreditCardsViewModel;

    // Define the contract between this presenter and the target implementation of this contract
    // Note: Override all the methods from this contract in fragment.
    public interface Contract extends PresenterContract {
        /**
         * Redeclared so the contract carries a lifecycle; fragments already supply getLifecycle.
         */
        @Override
        Lifecycle getLifecycle();

        void toggleCreditCardViewVisibility(boolean isDetailsAvailable);

        void updateCreditCardDetails(CreditCardDetails tradieCardDetails);
    }

    /**
     * inject the view (contract) and models to this presenter
     *
     * @param contract   contract
     * @param viewModels view model
     */
    public ManageCreditCardsPresenter(Contract contract, ManageCreditCardsViewModel viewModels) {
        super(contract, viewModels);
        myManageCreditCardsViewModel = viewModels;

        // Must follow super, because the observer uses getLifecycleOwner and getContract from the
        // base class.
        init();
    }

    /**
     * initialize the presenter elements and send it to view layer
     */
    private void init() {
        // Create the appropriate observers and wire them to the contract view
        myManageCreditCardsViewModel.getTradieCardDetails()
                .observe(getLifecycleOwner(), new Observer<ModelBase<CreditCardDetails>>() {
                    @Override
                    public void onChanged(ModelBase<CreditCardDetails> tradieCardDetailsModel) {
                        // A null or failed response shows the empty view. A successful one, even
                        // with null data, goes to updateCreditCardDetails, which also shows the
                        // empty view for null.
                        if (tradieCardDetailsModel != null && tradieCardDetailsModel.wasSuccessful()) {
                            CreditCardDetails tradieCardDetails = tradieCardDetailsModel.getData();
                            getContract().updateCreditCardDetails(tradieCardDetails);     // send data to view layer
                        } else {
                            getContract().toggleCreditCardViewVisibility(false);
                        }
                    }
                });
    }
}
