/*
 * Holds one invoice-list response as Gson fills it: two totals and the invoices themselves, each
 * mapped from its own JSON key. The counts are stored as sent rather than derived from the list,
 * so they can differ from getInvoices().size().
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceListData {

    @SerializedName("invoice_count")
    private int myInvoiceCount;

    @SerializedName("outstanding_invoice_count")
    private int myOutstandingInvoiceCount;

    @SerializedName("invoices")
    List<Invoice> myInvoices;

    public int getInvoiceCount() {
        return myInvoiceCount;
    }

    public void setInvoiceCount(int invoiceCount) {
        myInvoiceCount = invoiceCount;
    }

    public int getOutstandingInvoiceCount() {
        return myOutstandingInvoiceCount;
    }

    public void setOutstandingInvoiceCount(int outstandingInvoiceCount) {
        myOutstandingInvoiceCount = outstandingInvoiceCount;
    }

    public List<Invoice> getInvoices() {
        return myInvoices;
    }

    public void setInvoices(List<Invoice> invoices) {
        myInvoices = invoices;
    }
}
