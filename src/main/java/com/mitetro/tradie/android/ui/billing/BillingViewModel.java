/*
 * Loads invoices through a BillingRequestManager and offers the UI two results: an RxJava Single
 * whose result is cut down to invoices still owing money and written into an injected
 * MutableLiveData, and a pass-through to the manager's own ApiLiveData. The Single is subscribed
 * on the io scheduler and delivers on the Android main thread, so setValue runs on the main
 * thread. A failed load is only reported as a non-fatal error, and the LiveData keeps whatever
 * value it had.
 */
package com.mitetro.tradie.android.ui.billing;

import androidx.lifecycle.MutableLiveData;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.ui.viewmodels.HipViewModel;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.pojo.InvoiceListData;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BillingViewModel extends HipViewModel {

  private BillingRequestManager myBillingRequestManager;
  /**
   * Injected rather than created here, so whoever provides it decides whether other objects share
   * the same list.
   */
  private MutableLiveData<List<Invoice>> myOutstandingInvoiceListLiveData;

  public BillingViewModel(BillingRequestManager pBillRequestManager,
                          MutableLiveData<List<Invoice>> pOutstandingInvoiceListLiveData) {
    myBillingRequestManager = pBillRequestManager;
    myOutstandingInvoiceListLiveData = pOutstandingInvoiceListLiveData;
  }

  public MutableLiveData<List<Invoice>> getOutstandingInvoiceListLiveData() {
    return myOutstandingInvoiceListLiveData;
  }

  /**
   * Each call starts its own request; observers of getOutstandingInvoiceListLiveData get a new
   * filtered list once a request succeeds.
   */
  public void loadOutstandingInvoiceList() {
    myBillingRequestManager.loadInvoiceListSingle()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(new SingleObserver<ModelBase<InvoiceListData>>() {

        // Kept from onSubscribe so that either terminal callback can dispose the subscription.
        Disposable myDisposable;
        @Override
        public void onSubscribe(Disposable d) {
          myDisposable = d;
        }

        @Override
        public void onSuccess(ModelBase<InvoiceListData> invoiceListModelBase) {
          myDisposable.dispose();
          myOutstandingInvoiceListLiveData.setValue(getOutstandingList(invoiceListModelBase.getData()));
        }

        @Override
        public void onError(Throwable e) {
          myDisposable.dispose();
          ErrorReportingMgr.logNonFatalError("Failed to load invoice list", e);
        }
      });
  }

  /**
   * Keeps only invoices whose outstanding amount is non-null and above zero, in server order. If
   * the reported outstanding count is zero or less, the invoices are not scanned and an empty list
   * is returned. Example: count 2 with amounts 50, null, 0 and 20 gives the 50 and 20 invoices.
   */
  private List<Invoice> getOutstandingList(InvoiceListData pListData) {
    List<Invoice> outstandingInvoice = new ArrayList<>();
    if(pListData.getOutstandingInvoiceCount() > 0) {
      for(Invoice invoice: pListData.getInvoices()) {
        if(invoice.getOutstandingAmount() != null && invoice.getOutstandingAmount() > 0) {
          outstandingInvoice.add(invoice);
        }
      }
    }
    return outstandingInvoice;
  }

  /**
   * Separate load path: its result is read through getInvoiceList and never reaches the filtered
   * LiveData.
   */
  public void loadInvoiceList() {
    myBillingRequestManager.loadInvoiceList();
  }

  public ApiLiveData<InvoiceListData, Void> getInvoiceList() {
    return myBillingRequestManager.getInvoiceList();
  }

}
