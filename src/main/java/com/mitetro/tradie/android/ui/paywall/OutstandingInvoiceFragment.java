/*
 * Shows the paywall screen for outstanding invoices. In onCreate it builds a presenter around a
 * BillingViewModel that starts loading the outstanding invoice list when the model is first
 * created. The presenter then calls back into showSingleInvoice or showMultiInvoice once the list
 * arrives. The view fields they touch are filled by ButterKnife in onCreateView. The call and
 * message buttons always lead to support, while the pay button's label and target depend on which
 * show method ran. Presses and screen displays are reported through trackPressButton and
 * trackScreenView, using the context arrays prepared in onCreate.
 */
package com.mitetro.tradie.android.ui.paywall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.ui.messagecentre.MessagesFragment;
import com.mitetro.common.android.utils.IntentUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerBillingComponent;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.ui.billing.BillingViewModel;
import com.mitetro.tradie.android.ui.billing.invoicedetails.InvoiceDetailsActivity;
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoicesActivity;
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity;

public class OutstandingInvoiceFragment extends HipFragment implements OutstandingInvoicePresenter.Contract {

    /**
     * Screen names passed to trackScreenView; which one is used depends on whether one invoice or
     * some other count was delivered.
     */
    private static final String SCREEN_SINGLE_INVOICE = "Paywall - Single Invoice";
    private static final String SCREEN_MULTI_INVOICE = "Paywall - Multi Invoices";
    private static final String EVENT_CALL_SUPPORT = "Call Support";
    private static final String EVENT_MESSAGE_SUPPORT = "Message Support";
    private static final String EVENT_PAY_INVOICE = "Pay Invoice";

    /**
     * Filled by the generated view binding during onCreateView and set back to null by its unbind,
     * so it is only usable while the view exists.
     */
    @BindView(R.id.invoice_textTitle)
    public TextView myTextViewTitle;
    @BindView(R.id.invoice_btnPay)
    public Button myButtonPayInvoice;
    private OutstandingInvoicePresenter myPresenter;
    /**
     * Screen-view context for the two show methods; myEventContext is the separate context
     * attached to every button press.
     */
    private EventContext[] myScreenViewContext;
    private EventContext[] myEventContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the plural title; showSingleInvoice replaces it when exactly one invoice is
        // outstanding.
        getActivity().setTitle(R.string.paywall_outstanding_invoice_title_multiple);

        // ViewModelProviders keeps the model across configuration changes, so the factory, and
        // with it loadOutstandingInvoiceList, runs only when no retained BillingViewModel exists
        // for this fragment.
        myPresenter = new OutstandingInvoicePresenter(this, ViewModelProviders.of(this,
                new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        BillingViewModel viewModel = DaggerBillingComponent.create().getBillingViewModel();
                        viewModel.loadOutstandingInvoiceList();
                        return (T) viewModel;
                    }
                }).get(BillingViewModel.class)
        );

        myScreenViewContext = new EventContext[]{
                new PlatformFeatureContext().addValues(
                        EventPlatformContext.MANAGE_ACCOUNT.toString(),
                        EventPlatformContext.PAYWALL.toString())
        };
        // Button presses are tagged with lead invitation and accept lead values, unlike the manage
        // account and paywall values used for screen views.
        myEventContext = new EventContext[]{
                new PlatformFeatureContext().addValues(
                        EventPlatformContext.LEAD_INVITATION.toString(),
                        EventPlatformContext.ACCEPT_LEAD.toString()
                )
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstanding_invoice, container, false);
        // Creates OutstandingInvoiceFragment_ViewBinding, which fills the two view fields and
        // wires the call and message buttons to the methods below.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.invoice_btnCall)
    public void onCallSupport() {

        // Opens the dialer with the support number from resources; the press is tracked after the
        // dialer intent is sent.
        IntentUtils.openDialer(getString(R.string.paywall_support_number), this);
        trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.ACCEPT_LEAD, EVENT_CALL_SUPPORT, myEventContext);
    }

    @OnClick(R.id.invoice_btnMessage)
    public void onMessageSupport() {
        // The message arguments travel to MessageActivity under the "MESSAGE_ARGS" extra key.
        MessagesFragment.MessageArgs args = new MessagesFragment.MessageArgs("0");
        Intent messageInt = new Intent(getActivity(), MessageActivity.class);
        messageInt.putExtra("MESSAGE_ARGS", args);
        startActivity(messageInt);
        trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.ACCEPT_LEAD, EVENT_MESSAGE_SUPPORT, myEventContext);
    }

    @Override
    public void showSingleInvoice(final Invoice invoice) {
        getActivity().setTitle(R.string.paywall_outstanding_invoice_title_single);

        myTextViewTitle.setText(R.string.paywall_outstanding_invoice_description_single);

        // Enabled only here and in showMultiInvoice, so the button becomes usable once the
        // presenter has delivered a list.
        myButtonPayInvoice.setEnabled(true);
        // The pay label is formatted with this invoice's number.
        myButtonPayInvoice.setText(getString(R.string.paywall_outstanding_invoice_pay_invoice, invoice.getInvoiceNumber()));
        myButtonPayInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the invoice details on its pay-now screen for the captured invoice.
                Intent intent = new Intent(getContext(), InvoiceDetailsActivity.class);
                intent.putExtra("invoice", invoice);
                intent.putExtra("detail_screen", InvoiceDetailsActivity.InvoiceDetailScreen.PAY_NOW);
                startActivity(intent);
                // Finishes the host activity so that leaving the details screen does not return to
                // the paywall.
                getActivity().finish();

                trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.ACCEPT_LEAD, EVENT_PAY_INVOICE, myEventContext);
            }
        });
        trackScreenView(SCREEN_SINGLE_INVOICE, myScreenViewContext);
    }

    @Override
    public void showMultiInvoice(int outstandingInvoiceCount) {
        // The count fills the description's format, e.g. 3 outstanding invoices give the
        // multi-invoice text with 3 inserted.
        String text = String.format(this.getString(R.string.paywall_outstanding_invoice_description_multiple),
                outstandingInvoiceCount);

        myTextViewTitle.setText(text);

        myButtonPayInvoice.setEnabled(true);
        myButtonPayInvoice.setText(R.string.paywall_outstanding_invoice_view_invoices);
        myButtonPayInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full invoice list and finishes the paywall activity; this path sends
                // no button-press event.
                startActivity(new Intent(OutstandingInvoiceFragment.this.getActivity(), InvoicesActivity.class));
                OutstandingInvoiceFragment.this.getActivity().finish();
            }
        });
        trackScreenView(SCREEN_MULTI_INVOICE, myScreenViewContext);
    }
}
