/*
 * Feeds the card-details result from InvoicePayViewModel into the fragment through Contract. The
 * constructor hands the contract and view model to HipPresenter and immediately subscribes to the
 * view model's LiveData. From then on, each value published, including one already held, is routed
 * to updateCreditCardDetails or setCreditCardViewVisibility.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.ui.presenters.PresenterContract;

public class InvoicePayPresenter extends HipPresenter<InvoicePayPresenter.Contract> {

    private InvoicePayViewModel myInvoicePayViewModel;

    public InvoicePayPresenter(Contract contract, InvoicePayViewModel paymentSetupViewModel) {
        super(contract, paymentSetupViewModel);

        myInvoicePayViewModel = paymentSetupViewModel;
        init();
    }

    private void init() {
        // The observer is tied to getLifecycleOwner(), so LiveData delivers values only while that
        // owner is active and removes the observer when the owner is destroyed.
        myInvoicePayViewModel.getTradieCardDetails().observe(getLifecycleOwner(), new Observer<ModelBase<CreditCardDetails>>() {
            @Override
            public void onChanged(@Nullable ModelBase<CreditCardDetails> creditCardDetailsModelBase) {
                // A null or unsuccessful result hides the card panel; a successful result with
                // null data does the same, through the null check in updateCreditCardDetails.
                if (creditCardDetailsModelBase != null && creditCardDetailsModelBase.wasSuccessful()) {
                    CreditCardDetails creditCardDetails = creditCardDetailsModelBase.getData();
                    getContract().updateCreditCardDetails(creditCardDetails);
                } else {
                    getContract().setCreditCardViewVisibility(false);
                }
            }
        });
    }

    public interface Contract extends PresenterContract {
        void setCreditCardViewVisibility(boolean visible);

        void updateCreditCardDetails(CreditCardDetails tradieCardDetails);

        /**
         * Redeclared so the contract's implementer supplies the Lifecycle, which the fragment does
         * through its own getLifecycle.
         */
        @Override
        Lifecycle getLifecycle();
    }
}
