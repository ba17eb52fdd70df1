/*
 * Builds an analytics event context that describes an invoice. The constructor fixes the schema,
 * and addValues copies the invoice's id, number, issue date, terms, amounts and status into
 * properties, returning this so calls can be chained.
 */
package com.mitetro.tradie.android.track;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.tradie.android.pojo.Invoice;

import java.util.Calendar;
import java.util.Date;

public class InvoiceContext extends EventContext {
    private static final String KEY_INVOICE_ID = "invoice_id";
    private static final String KEY_INVOICE_NUMBER = "invoice_number";
    private static final String KEY_ISSUE_DATE = "issue_date";
    private static final String KEY_TERMS = "terms";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_PAID = "paid";
    private static final String KEY_OUTSTANDING = "outstanding";
    private static final String KEY_STATUS = "status";
    private static final String SCHEMA_NAME = "iglu:au.com.hipagesgroup.hip/invoice/jsonschema/1-0-0";

    public InvoiceContext() {
        super(SCHEMA_NAME);
    }

    public InvoiceContext addValues (Invoice invoice) {
        putProperty(KEY_INVOICE_ID, Long.valueOf(invoice.getInvoiceId()));
        putProperty(KEY_INVOICE_NUMBER, Long.valueOf(invoice.getInvoiceNumber()));
        putProperty(KEY_ISSUE_DATE, getFormattedIssuedDate(invoice.getIssuedDate()));
        putProperty(KEY_TERMS, invoice.getTerms());
        putProperty(KEY_TOTAL, invoice.getInvoiceTotal());
        putProperty(KEY_PAID, invoice.getPaymentMadeToDate());
        putProperty(KEY_OUTSTANDING, invoice.getOutstandingAmount());
        putProperty(KEY_STATUS, invoice.getInvoiceStatus());
        return this;
    }

    private String getFormattedIssuedDate(String issuedDate) {
        // The issued date is a string of epoch seconds, and multiplying by 1000 gives the
        // milliseconds that Date expects, so "1500000000" becomes 1500000000000. A null or
        // non-numeric string throws NumberFormatException.
        long timestamp = Long.parseLong(issuedDate) * 1000;
        Date date = new Date(timestamp);
        // Calendar.getInstance() starts from the default time zone and locale, and then setTime
        // moves it to the invoice's instant.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return DateUtils.formatDate(cal, "yyyy-MM-dd'T'HH:mm:ssZ");
    }
}
