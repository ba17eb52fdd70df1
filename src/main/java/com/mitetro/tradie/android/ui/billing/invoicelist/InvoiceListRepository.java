/*
 * Keeps the rows of the INVOICES table in a LiveData. fetchInvoiceList runs the query once, and
 * subscribeToDatabase registers a content observer on that table. Each databaseUpdated callback
 * then reruns the same query, so observers get a fresh array after every change to the table.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.mitetro.common.android.services.DatabaseObserverRepository;
import com.mitetro.tradie.android.pojo.Invoice;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.OnQueryComplete;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Query;

public class InvoiceListRepository extends DatabaseObserverRepository {

    private static final String TAG = "InvoiceListRepository";

    private final Datastore myDatastore;
    /**
     * Holds null until the first query completes, and again whenever a query returns no rows.
     */
    private final MutableLiveData<Invoice[]> myInvoices = new MutableLiveData<>();

    public InvoiceListRepository(Datastore ds, Context appContext) {
        super(ds, appContext);
        myDatastore = ds;
    }

    public MutableLiveData<Invoice[]> getInvoicesFromDB() {
        return myInvoices;
    }

    public void fetchInvoiceList() {
        refreshInvoiceList();
    }

    public void subscribeToDatabase() {
        addContentObserver("INVOICES");
    }

    private void refreshInvoiceList() {
        final Query query = new Query("INVOICES");
        // Token 0 is handed to the datastore and passed back in both callbacks; nothing here reads
        // it.
        myDatastore.executeQuery(0, query, new OnQueryComplete<Invoice>() {
            @Override
            public void onQueryComplete(int queryToken, Invoice[] invoices) {
                // Null and empty results are both stored as null, so observers must test for null
                // rather than for length zero.
                if (invoices != null && invoices.length > 0){
                    myInvoices.setValue(invoices);
                }
                else{
                    myInvoices.setValue(null);
                }
            }

            @Override
            public void onQueryFailed(int queryToken, DatabaseException exception) {
                // On failure the LiveData keeps its previous value, and only a log entry is
                // written.
                Log.e(TAG, "Could not get conversations", exception);
            }
        });
    }

    @Override
    public void databaseUpdated() {
        // update views
        refreshInvoiceList();
    }
}
