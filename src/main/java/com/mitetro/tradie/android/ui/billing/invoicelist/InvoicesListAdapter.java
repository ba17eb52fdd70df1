/*
 * Shows invoices in a RecyclerView. update appends invoices to the adapter's list and redraws it.
 * Each row's InvoiceViewHolder fills its text from one Invoice and switches between the
 * outstanding and paid sections based on the outstanding amount. Taps on a row's view, leads and
 * pay areas go through the holder, which remembers its current invoice, to the InvoiceListListener
 * given at construction.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.Invoice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvoicesListAdapter extends RecyclerViewAdapter<InvoicesListAdapter.InvoiceViewHolder> {

    public InvoiceListListener myInvoiceListListener;
    /**
     * Starts empty and is only ever added to; adapter positions index straight into it.
     */
    private List<Invoice> myInvoiceList ;

    public InvoicesListAdapter(InvoiceListListener invoiceListListener) {
        myInvoiceListListener = invoiceListListener;
        myInvoiceList = new ArrayList<>();
    }

    public void update(List<Invoice> invoiceList) {
        // Adds after any invoices already held rather than replacing them, and
        // notifyDataSetChanged rebinds every visible row.
        myInvoiceList.addAll(invoiceList);
        notifyDataSetChanged();
    }

    public Invoice getInvoiceByPosition(int position) {
        // A position at or past the end returns null; a negative position still reaches
        // ArrayList.get and throws IndexOutOfBoundsException.
        if (position < myInvoiceList.size()) {
            return myInvoiceList.get(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsv_item_invoices_list, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {
        // The base adapter's own binding runs first, then the row is filled from the invoice at
        // this position.
        super.onBindViewHolder(holder, position);
        holder.update(myInvoiceList.get(position));
    }

    @Override
    public int getItemCount() {
        return myInvoiceList.size();
    }

    public interface InvoiceListListener {
        void payInvoice(Invoice invoice);

        void viewInvoiceDetails(Invoice invoice);

        void viewInvoiceLeads(Invoice invoice);
    }

    public class InvoiceViewHolder extends ViewHolder {
        @BindView(R.id.invoiceItem_vgOutstandingBanner)
        TextView myInvoiceOutstandingBanner;
        @BindView(R.id.invoiceItem_vgIssueDate)
        TextView myInvoiceIssueDate;
        @BindView(R.id.invoiceItem_vgInvoiceNumber)
        TextView myInvoiceNumber;
        @BindView(R.id.invoiceItem_vgTerms)
        TextView myInvoiceTerms;
        @BindView(R.id.invoiceItem_vgInvoiceTotal)
        TextView myInvoiceTotal;
        @BindView(R.id.invoiceItem_vgPayments)
        TextView myInvoicePayments;
        @BindView(R.id.invoiceItem_vgOutstandingAmount)
        TextView myInvoiceOutstandingAmount;
        @BindView(R.id.invoiceItem_vgPaidLayout)
        LinearLayout myInvoicePaidLayout;
        @BindView(R.id.invoiceItem_vgOutstandingLayout)
        LinearLayout myInvoiceOutstandingLayout;

        /**
         * The invoice last bound to this row; the click handlers pass it on, so after recycling
         * they report the row's new invoice.
         */
        private Invoice myInvoice;
        private Context myContext;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields and hooks up the click methods through the matching view
            // binding class, so the fields can be used only after this line.
            ButterKnife.bind(this, itemView);
            myContext = itemView.getContext();
        }

        public void update(Invoice invoice) {
            myInvoice = invoice;
            // The issued date arrives as a string of epoch seconds and is converted by
            // getFormattedIssuedDate.
            myInvoiceIssueDate.setText(getFormattedIssuedDate(invoice.getIssuedDate()));
            myInvoiceNumber.setText(invoice.getInvoiceNumber());
            myInvoiceTerms.setText(invoice.getTerms());
            // The total and the payments both go through the payment_value string resource, which
            // receives the amount as its format argument.
            myInvoiceTotal.setText(myContext.getString(R.string.payment_value, invoice.getInvoiceTotal()));
            myInvoicePayments.setText(myContext.getString(R.string.payment_value, invoice.getPaymentMadeToDate()));

            // A missing, zero or negative amount counts as settled and shows the paid section with
            // the banner hidden.
            if (invoice.getOutstandingAmount() != null && invoice.getOutstandingAmount() > 0)
            {
                myInvoiceOutstandingBanner.setVisibility(View.VISIBLE);
                myInvoiceOutstandingLayout.setVisibility(View.VISIBLE);
                myInvoicePaidLayout.setVisibility(View.GONE); // hide paid layout as invoice is not settled yet.

                // The outstanding text uses its own invoice_outstanding_value resource and is set
                // only in this branch; settled rows hide it instead.
                myInvoiceOutstandingAmount.setText(myContext.getString(R.string.invoice_outstanding_value, invoice.getOutstandingAmount()));
            }
            else
            {
                myInvoiceOutstandingBanner.setVisibility(View.GONE);
                myInvoiceOutstandingLayout.setVisibility(View.GONE); // hide outstanding layout as invoice is settled.
                myInvoicePaidLayout.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.invoiceItem_vgViewInvoiceLayout)
        public void onViewInvoiceClicked(){
            // Calls the adapter's listener with this row's bound invoice; myInvoice stays null
            // until update has run for this holder.
            InvoicesListAdapter.this.myInvoiceListListener.viewInvoiceDetails(myInvoice);
        }

        @OnClick(R.id.invoiceItem_vgAcceptedLeadsLayout)
        public void onAcceptedLeadsClicked(){
            InvoicesListAdapter.this.myInvoiceListListener.viewInvoiceLeads(myInvoice);
        }

        @OnClick(R.id.invoiceItem_vgPayNow)
        public void onPayInvoiceClicked(){
            InvoicesListAdapter.this.myInvoiceListListener.payInvoice(myInvoice);
        }

        private String getFormattedIssuedDate(final String issuedDate)
        {
            // Long.parseLong throws NumberFormatException on a null or non-numeric string; the
            // seconds are scaled to milliseconds, so "90" becomes 90000.
            final Date date = new Date(Long.parseLong(issuedDate) * 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The calendar comes from Calendar.getInstance, so it carries the default time zone;
            // the pattern asks for a month abbreviation, a two-digit day and a four-digit year.
            return DateUtils.formatDate(cal, "MMM dd, yyyy");
        }
    }
}
