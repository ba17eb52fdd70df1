/*
 * Processes the reply to InvoiceListCall. A successful reply with at least one invoice replaces
 * everything in the INVOICES table of the HIPTRADIE datastore with the fetched list, using one
 * transaction. Unsuccessful replies, and failed calls, which are only logged, leave the stored
 * invoices as they were.
 */
package com.mitetro.tradie.android.services.networking;

import android.util.Log;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiResponseProcessor;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.pojo.InvoiceListData;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;

import retrofit2.Response;

public class InvoiceListResponse extends ApiResponseProcessor<InvoiceListCall, ModelBase<InvoiceListData>> {

    public static String TAG = "InvoiceListResponse";

    @Override
    public void onProcessResponse(InvoiceListCall call, Response response, ModelBase<InvoiceListData> data) {
        // An unsuccessful reply is ignored and stored invoices are kept.
        if (data.wasSuccessful()) {
            InvoiceListData invoiceListData = data.getData();

            // A null or empty list also skips the update, so a reply with zero invoices never
            // clears the table.
            if (invoiceListData.getInvoices() != null && invoiceListData.getInvoices().size() > 0) {
                updateInvoicesTable(invoiceListData);
            }
        }
    }

    @Override
    public void onProcessFailedResponse(InvoiceListCall call, Throwable t, Response response) {
        Log.e(TAG, "Failed Response to get response [" + t + "]");
    }

    private void updateInvoicesTable(final InvoiceListData invoiceListData) {
        // Replaces all stored invoices with the fetched ones.
        DatastoreTransaction transaction = new DatastoreTransaction();

        // The delete is added before the inserts, so the table ends up holding exactly the fetched
        // invoices.
        transaction.addStatement(new Delete("INVOICES"));
        for (int i = 0; i < invoiceListData.getInvoices().size(); i++) {
            Invoice invoice = invoiceListData.getInvoices().get(i);
            transaction.addStatement(new Insert<>("INVOICES", invoice));
        }
        // Completion and failure are reported only through this listener and only logged; a failed
        // transaction does not retry.
        transaction.execute(Datastore.getDataStore("HIPTRADIE"), new OnNonQueryComplete() {
            @Override
            public void onNonQueryComplete(int token, int updated) {
                Log.e(TAG, "Invoices updated successfully.");
            }

            @Override
            public void onNonQueryFailed(int token, DatabaseException e) {
                Log.e(TAG, "Failed to delete old invoices in DB [" + e + "]");
            }
        });
    }
}
