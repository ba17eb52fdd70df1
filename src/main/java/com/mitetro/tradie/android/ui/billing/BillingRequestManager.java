/*
 * Wraps the invoice list API around one live data. The constructor seeds that live data with a
 * model holding an empty invoice list, so observers start from a non-null value, and then attaches
 * the service's call to it. loadInvoiceList runs the request on an IO thread and pushes the result
 * into the live data on the main thread through an ApiDisposableObserver. loadInvoiceListSingle
 * returns the same request as a Single for the caller to subscribe to.
 */
package com.mitetro.tradie.android.ui.billing;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.utils.ApiDisposableObserver;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.pojo.InvoiceListData;
import com.mitetro.tradie.android.services.networking.InvoiceListCall;
import com.mitetro.tradie.android.services.networking.InvoiceListResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BillingRequestManager {

    private ApiService<InvoiceListCall, InvoiceListResponse> myInvoiceListService;

    ApiLiveData<InvoiceListData, Void> myInvoiceListLiveData;

    public BillingRequestManager(ApiService<InvoiceListCall, InvoiceListResponse> invoiceListService,
                                 ApiLiveData<InvoiceListData, Void> invoiceListApiLiveData) {
        myInvoiceListService = invoiceListService;
        myInvoiceListLiveData = invoiceListApiLiveData;

        // The seed is set before any load can be started, so a later result always replaces it and
        // is never overwritten by it.
        setupDefaultValues();

        myInvoiceListLiveData.setApiCall(myInvoiceListService.getApiCall());
    }

    public Single<ModelBase<InvoiceListData>> loadInvoiceListSingle() {
        Single<ModelBase<InvoiceListData>> observable = myInvoiceListService.executeWithModelbaseObservable(InvoiceListData.class);
        // Nothing is sent until the caller subscribes; the request then runs on an IO thread and
        // its result arrives on the main thread.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Each call issues a new request, and its result replaces the current live data value.
     */
    public void loadInvoiceList() {
        Single<ModelBase<InvoiceListData>> observable = myInvoiceListService.executeWithModelbaseObservable(InvoiceListData.class);

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ApiDisposableObserver<>(myInvoiceListLiveData));
    }

    public ApiLiveData<InvoiceListData, Void> getInvoiceList() {
        return myInvoiceListLiveData;
    }

    /**
     * An empty ArrayList rather than null, so observers can iterate getInvoices() straight away.
     */
    private void setupDefaultValues() {
        InvoiceListData invoiceListData = new InvoiceListData();
        ArrayList<Invoice> invoiceList = new ArrayList<>();
        ModelBase<InvoiceListData> modelBase = new ModelBase<>();
        invoiceListData.setInvoices(invoiceList);
        modelBase.setData(invoiceListData);
        myInvoiceListLiveData.setValue(modelBase);
    }
}
