package com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf;

import androidx.lifecycle.LiveData;

import com.mitetro.common.android.ui.viewmodels.HipViewModel;

import java.io.File;

public class InvoicePdfViewModel extends HipViewModel {
    InvoicePdfFileRequestManager myInvoicePdfFileRequestManager;

    public InvoicePdfViewModel(InvoicePdfFileRequestManager invoicePdfFileRequestManager){
        myInvoicePdfFileRequestManager = invoicePdfFileRequestManager;
    }

    /**
     * Downloads the pdf file into the storage directory.
     *
     * @param pdfURL
     * @param storageDirectory
     * @param pdfName
     */
    public void loadPdf(String pdfURL, String storageDirectory, String pdfName) {
        myInvoicePdfFileRequestManager.loadPdf(pdfURL, storageDirectory, pdfName);
    }

    /**
     * Gets the file live data object.
     */
    public LiveData<File> getPdfFileLiveData(){
        return myInvoicePdfFileRequestManager.getPdfLiveData();
    }

}
