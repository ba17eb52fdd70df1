/*
 * Connects the view model's PDF LiveData to the fragment: on construction it starts observing, and
 * it passes each posted File, or null on failure, to the contract's setUpPdf. The fragment
 * implements Contract and receives every result through that single method.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.ui.presenters.PresenterContract;

import java.io.File;

public class InvoiceViewPresenter extends HipPresenter<InvoiceViewPresenter.Contract> {
    private InvoicePdfViewModel myInvoicePdfViewModel;

    public InvoiceViewPresenter(@NonNull Contract contract, InvoicePdfViewModel invoicePdfViewModel) {
        super(contract, invoicePdfViewModel);
        myInvoicePdfViewModel = invoicePdfViewModel;
        init();
    }

    private void init() {
        // The observer is tied to the owner from getLifecycleOwner, so it gets values only while
        // that owner is active and is removed when it is destroyed.
        myInvoicePdfViewModel.getPdfFileLiveData().observe(getLifecycleOwner(), new Observer<File>() {
            @Override
            public void onChanged(@Nullable File pdfFileURL) {
                getContract().setUpPdf(pdfFileURL);
            }
        });
    }

    /**
     * Implemented by the fragment, which receives the downloaded file, or null when the download
     * failed.
     */
    public interface Contract extends PresenterContract {
        void setUpPdf(File pdfFileURL);

        @Override
        Lifecycle getLifecycle();
    }
}
