package com.mitetro.tradie.android.ui.billing.invoicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerInvoiceListComponent;
import com.mitetro.tradie.android.injection.modules.InvoiceListModule;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.pojo.InvoiceListData;
import com.mitetro.tradie.android.track.InvoiceContext;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;
import com.mitetro.tradie.android.ui.billing.invoicedetails.InvoiceDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Invoices List Fragment to show the invoices of the tradie
 */
public class InvoicesListFragment extends HipFragment implements InvoicesListAdapter.InvoiceListListener,
        InvoiceListPresenter.Contract {

    /**
     * ButterKnife fills these in onCreateView; they are null before the view is bound.
     */
    @BindView(R.id.invoices_recList)
    RecyclerView myInvoicesRecyclerView;
    @BindView(R.id.invoices_emptyView)
    LinearLayout myInvoicesEmptyView;
    private InvoicesListAdapter myInvoicesListAdapter;
    private InvoiceListViewModel myInvoiceListViewModel;
    private LinearLayoutManager layoutManager;
    /**
     * Highest position already reported as an impression. Only a larger position sends an event,
     * so scrolling back up never repeats one. Because it starts at 0, a scroll must reach position
     * 1 or beyond before anything is sent.
     */
    private int myLastScrolledPosition = 0;
    private Boolean isFirstView = true;
    private InvoiceListPresenter myInvoiceListPresenter;

    public InvoicesListFragment() {
        // Required default constructor
    }

    /**
     * Attaches an empty arguments bundle, so getArguments() returns a bundle rather than null.
     */
    public static InvoicesListFragment newInstance() {
        InvoicesListFragment fragment = new InvoicesListFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * callback for this fragment created
     */
    public interface Callback {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add ViewModel with a view model factory to inject dependency constructor
        myInvoiceListViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The provider calls this factory only when it holds no InvoiceListViewModel for
                // this fragment. The load below therefore starts once per view model, not again
                // after a configuration change.
                InvoiceListViewModel viewModel = DaggerInvoiceListComponent.builder()
                        .invoiceListModule(new InvoiceListModule())
                        .build().getInvoiceListViewModel();
                viewModel.loadInvoiceList();  // load the invoice list as well
                return (T) viewModel;
            }
        }).get(InvoiceListViewModel.class);

        // Both are built before onCreateView, which hands the adapter to the recycler view.
        myInvoiceListPresenter = new InvoiceListPresenter(this, myInvoiceListViewModel);
        myInvoicesListAdapter = new InvoicesListAdapter(this);
    }

    /**
     * Add invoice list observer to track the response from the invoice list API call and update the views
     * accordingly
     */
    private void addInvoiceListObserver() {
        // Observed with the view's lifecycle as owner, so results arrive only while it is started and the
        // observer is dropped when the view is destroyed.
        myInvoiceListViewModel.getInvoiceListAPI().observe(getViewLifecycleOwner(), new Observer<ModelBase<InvoiceListData>>() {
            @Override
            public void onChanged(ModelBase<InvoiceListData> invoiceListAPIModelBase) {
                isFirstView = false;
                // A null or unsuccessful response passes null to updateViews, which hides the
                // progress bar and shows the empty view.
                if (invoiceListAPIModelBase != null && invoiceListAPIModelBase.wasSuccessful()) {
                    InvoiceListData invoiceListData = invoiceListAPIModelBase.getData();
                    Invoice[] invoiceList = new Invoice[invoiceListData.getInvoiceCount()];
                    invoiceListData.getInvoices().toArray(invoiceList);
                    updateViews(invoiceList);
                } else {
                    updateViews(null);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflateWithProgressBar(R.layout.fragment_invoices_list, container);
        ButterKnife.bind(this, view);
        // The recycler's own size does not depend on its contents, so adapter changes need no full
        // relayout of it.
        myInvoicesRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        myInvoicesRecyclerView.setLayoutManager(layoutManager);
        myInvoicesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myInvoicesRecyclerView.setAdapter(myInvoicesListAdapter);

        // Add this listener to track the scrolled items in recycler view to track item impressions
        myInvoicesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is RecyclerView.NO_POSITION (-1) when nothing is visible, which never
                // passes the check below. Only the last visible item is reported: a fast scroll
                // from 2 to 6 sends one event, for 6.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                sendInvoiceViewImpression(lastPosition);
            }
        });

        return view;
    }

    /**
     * To track the invoice impressions when a recycler item is scrolled
     *
     * @param lastPosition last visible item position
     */
    private void sendInvoiceViewImpression(int lastPosition) {
        if (myLastScrolledPosition < lastPosition) {
            myLastScrolledPosition = lastPosition;
            // The position counts as seen even when no invoice comes back for it and no event is
            // sent.
            Invoice invoice = myInvoicesListAdapter.getInvoiceByPosition(lastPosition);
            if (invoice != null) {
                InvoiceContext context = new InvoiceContext().addValues(invoice);
                PlatformFeatureContext featureContext = new PlatformFeatureContext().addValues(
                        EventPlatformContext.MANAGE_ACCOUNT.toString(),
                        EventPlatformContext.INVOICES.toString());
                // Impressions carry an empty label; button presses below carry the button text.
                trackItem(TradieEventCategory.INVOICES, TradieEventAction.SHOW_INVOICE_IMPRESSION, "",
                        featureContext, context);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Stays visible until the first updateViews call hides it.
        showProgressBar();

        // Add observer to track API call and update the views accordingly.
        addInvoiceListObserver();
    }

    @Override
    public String getScreenViewName() {
        return getString(R.string.view_invoices);
    }

    /**
     * Open the invoice details screen to pay the invoice
     *
     * @param invoice invoice object
     */
    @Override
    public void payInvoice(Invoice invoice) {
        openInvoiceDetails(invoice, InvoiceDetailsActivity.InvoiceDetailScreen.PAY_NOW,
                TradieEventAction.LAUNCH_OUTSTANDING_INVOICE_PAYMENT, "Pay Now");
    }


    /**
     * View invoice details by opening a pdf file viewer
     *
     * @param invoice invoice object
     */
    @Override
    public void viewInvoiceDetails(Invoice invoice) {
        openInvoiceDetails(invoice, InvoiceDetailsActivity.InvoiceDetailScreen.VIEW_PDF,
                TradieEventAction.VIEW_INVOICE, "View Invoice");
    }

    /**
     * View the leads associated with this invoice
     *
     * @param invoice invoice
     */
    @Override
    public void viewInvoiceLeads(Invoice invoice) {
        openInvoiceDetails(invoice, InvoiceDetailsActivity.InvoiceDetailScreen.VIEW_LEADS,
                TradieEventAction.VIEW_LEADS_IN_INVOICE, "Accepted Leads");
    }

    /**
     * open invoice details for select operation
     *
     * @param invoice            invoice object
     * @param invoiceDetailScreen invoice detail operation
     */
    private void openInvoiceDetails(Invoice invoice,
                                    InvoiceDetailsActivity.InvoiceDetailScreen invoiceDetailScreen,
                                    TradieEventAction eventAction, String label) {
        InvoiceContext context = new InvoiceContext().addValues(invoice);
        PlatformFeatureContext featureContext = new PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.INVOICES.toString());

        Intent intent = new Intent(getContext(), InvoiceDetailsActivity.class);
        // Invoice must be Parcelable or Serializable to go in an extra. The key names must match
        // what InvoiceDetailsActivity reads.
        intent.putExtra("invoice", invoice);
        intent.putExtra("detail_screen", invoiceDetailScreen);
        startActivity(intent);

        trackPressButton(TradieEventCategory.INVOICES, eventAction, label, context, featureContext);
    }

    /* ----------------------------- InvoiceListPresenter.Contract methods ----------------------------- */

    @Override
    public void updateViews(Invoice[] tradieInvoices) {
        // Hidden on every call, including an empty result.
        hideProgressBar();

        // A null or empty array shows the empty view but does not clear the adapter, so earlier
        // rows stay underneath.
        if (tradieInvoices != null && tradieInvoices.length > 0) {
            // Arrays.asList is fixed-size and backed by the array. The ArrayList gives the adapter
            // its own resizable list.
            ArrayList<Invoice> invoiceArrayList = new ArrayList<>(Arrays.asList(tradieInvoices));
            myInvoicesEmptyView.setVisibility(View.GONE);
            myInvoicesListAdapter.update(invoiceArrayList);
        } else {
            myInvoicesEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
