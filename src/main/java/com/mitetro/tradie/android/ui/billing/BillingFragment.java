/*
 * Billing menu fragment that shows a fixed two-entry list (view invoices, manage credit cards) and
 * forwards taps to the host, which must be a BillingActivity. Alongside this, a BillingViewModel
 * loads the invoice list. When a successful, non-empty result arrives, the fragment counts the
 * invoices with a positive outstanding amount, records an impression with that count and hands it
 * to the adapter, which shows it on the first entry. The view model outlives view recreation, so
 * the observer set in onViewCreated receives its latest value.
 */
package com.mitetro.tradie.android.ui.billing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerBillingComponent;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.pojo.InvoiceListData;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;

import java.util.LinkedList;
import java.util.List;

public class BillingFragment extends HipFragment {

    private BillingStaticListAdapter myAdapter;
    /**
     * Filled in onCreate; the order of the adds decides which entry is position 0, the one that
     * can show the outstanding count.
     */
    private final List<BillingStaticListAdapter.ListItem> myItems = new LinkedList<>();
    private Callback myCallback;
    private BillingViewModel myBillingViewModel;

    public interface Callback {
        void loadScreen(BillingActivity.ScreenTag screenTag);
    }

    public static BillingFragment newInstance() {
        return new BillingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the fragment is attached to any other activity.
        myCallback = (BillingActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory runs only when no BillingViewModel is stored for this fragment yet, so the
        // invoice list is requested once per view model, not on every configuration change.
        myBillingViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                BillingViewModel viewModel = DaggerBillingComponent.create().getBillingViewModel();
                viewModel.loadInvoiceList();
                // Unchecked cast that holds because this factory is only used for
                // BillingViewModel.
                return (T) viewModel;
            }
        }).get(BillingViewModel.class);

        myItems.add(new BillingStaticListAdapter.ListItem(R.string.view_invoices));
        myItems.add(new BillingStaticListAdapter.ListItem(R.string.manage_credit_cards));
        myAdapter = new BillingStaticListAdapter(myItems);
        myAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<BillingStaticListAdapter.BillingListItemHolder>() {
            @Override
            public void onItemClick(RecyclerViewAdapter adapter, BillingStaticListAdapter.BillingListItemHolder holder) {
                // Taps are dispatched on the entry's string resource, so the titles added above
                // also serve as identifiers; an unknown title does nothing.
                switch (holder.getTask().titleRes) {
                    case R.string.view_invoices:
                        myCallback.loadScreen(BillingActivity.ScreenTag.INVOICES);
                        break;
                    case R.string.manage_credit_cards:
                        myCallback.loadScreen(BillingActivity.ScreenTag.MANAGE_CREDITCARD);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is the whole view, built in code with no layout file.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(myAdapter);

        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view lifecycle owner ties the observer to this view, so a recreated
        // view does not leave an earlier observer active.
        addInvoiceListObserver();
    }

    private void addInvoiceListObserver() {
        myBillingViewModel.getInvoiceList().observe(getViewLifecycleOwner(), new Observer<ModelBase<InvoiceListData>>() {
            @Override
            public void onChanged(ModelBase<InvoiceListData> invoiceListDataModelBase) {
                // Null or failed results are ignored and leave the previous count on screen. An
                // empty list is skipped too, so the empty default seeded by the request manager
                // changes nothing.
                if (invoiceListDataModelBase != null && invoiceListDataModelBase.wasSuccessful()) {
                    List<Invoice> invoiceList = invoiceListDataModelBase.getData().getInvoices();
                    if (invoiceList != null && invoiceList.size() > 0) {
                        // Update the billing screen with the outstanding counts
                        int outstandingCount = getOutstandingInvoicesCount(invoiceList);
                        trackOutstandingCountDisplay(outstandingCount);
                        myAdapter.updateOutstandingCount(outstandingCount);
                    }
                }
            }
        });
    }

    /**
     * Sends the count as the event value with an empty label and the billing feature context; it
     * runs each time a successful non-empty list arrives.
     */
    public void trackOutstandingCountDisplay(int outstandingCount) {
        PlatformFeatureContext context = new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.BILLING.toString());
        trackItem(TradieEventCategory.BILLING, TradieEventAction.SHOW_OUTSTANDING_INVOICES_IMPRESSION, "", "Outstanding Invoices", outstandingCount,
                context);
    }

    /**
     * Counts invoices whose outstanding amount is set and above zero; for example, amounts 12.5,
     * null, 0.0 and 3.0 give a count of 2.
     */
    private int getOutstandingInvoicesCount(List<Invoice> invoiceList) {
        int outstandingCount = 0;
        for (Invoice invoice : invoiceList) {
            if (invoice.getOutstandingAmount() != null && invoice.getOutstandingAmount() > 0.0f) {
                outstandingCount++;
            }
        }
        return outstandingCount;
    }

    @Override
    public String getScreenViewName() {
        return getString(R.string.title_billing);
    }
}
