/*
 * Shows the leads billed on one invoice as a list headed by a lead count, or an empty view when
 * there are none. newInstance stores the invoice id in the arguments, and onCreate reads it and
 * obtains an activity-scoped InvoiceLeadsViewModel whose factory starts the load. onViewCreated
 * shows a progress bar and observes the ViewModel's LiveData, choosing on each update between the
 * empty view and a fresh InvoiceLeadsAdapter. That adapter puts a count header at position 0 ahead
 * of one detail card per lead.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.leads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerInvoiceLeadsComponent;
import com.mitetro.tradie.android.pojo.InvoiceLead;
import com.mitetro.tradie.android.pojo.InvoiceLeadsList;

import java.util.ArrayList;
import java.util.List;

public class InvoiceLeadsFragment extends HipFragment
{
	/**
	 * Bundle key under which newInstance stores the invoice id and onCreate reads it back.
	 */
	private static final String ARG_INVOICE_ID = "invoice_id";
	@BindView(R.id.invoiceleads_leadsList)
	RecyclerView myInvoiceLeadsListView;
	@BindView(R.id.invoiceleads_emptyView)
	LinearLayout myInvoiceleadsEmptyView;

	private InvoiceLeadsViewModel myInvoiceLeadsViewModel;
	/**
	 * Invoice whose leads are loaded; stays 0 when the fragment has no arguments.
	 */
	private long myInvoiceId;

	/**
	 * The id goes into the arguments rather than a constructor parameter so it survives the system
	 * recreating the fragment.
	 */
	public static InvoiceLeadsFragment newInstance(long invoiceId)
	{
		InvoiceLeadsFragment fragment = new InvoiceLeadsFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_INVOICE_ID, invoiceId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			myInvoiceId = getArguments().getLong(ARG_INVOICE_ID);
		}
		// Scoped to the activity, so create runs only when that activity holds no
		// InvoiceLeadsViewModel yet; only then does the load start, and later lookups reuse the
		// existing ViewModel and its LiveData.
		myInvoiceLeadsViewModel =
				ViewModelProviders.of(getActivity(), new ViewModelProvider.Factory()
				{
					@Override
					public <T extends ViewModel> T create(Class<T> modelClass)
					{
						InvoiceLeadsViewModel viewModel =
								DaggerInvoiceLeadsComponent.create().getInvoiceLeadsViewModel();
						viewModel.loadInvoiceLeads(myInvoiceId);
						return (T) viewModel;
					}
				}).get(InvoiceLeadsViewModel.class);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		View inflatedView =
				inflateWithProgressBar(R.layout.fragment_invoice_leads, container);
		ButterKnife.bind(this, inflatedView);
		// The list needs a layout manager before it can show rows; the default vertical one stacks
		// the header above the lead cards.
		myInvoiceLeadsListView.setLayoutManager(new LinearLayoutManager(getContext()));
		return inflatedView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The bar is shown before observing; if a result is already held, it is delivered once the
		// view lifecycle is active and hides the bar again.
		showProgressBar();
		myInvoiceLeadsViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<ModelBase<InvoiceLeadsList>>()
		{
			@Override
			public void onChanged(ModelBase<InvoiceLeadsList> invoiceLeadsListModelBase)
			{
				hideProgressBar();
				// A null value and a failed response both fall to the empty view.
				if(invoiceLeadsListModelBase == null || !invoiceLeadsListModelBase.wasSuccessful())
				{
					myInvoiceleadsEmptyView.setVisibility(View.VISIBLE);
					myInvoiceLeadsListView.setVisibility(View.GONE);
				}
				else
				{
					InvoiceLeadsList invoiceLeadsList = invoiceLeadsListModelBase.getData();
					// A successful response still shows the empty view when its data is null or
					// isListNotEmpty rejects the lead list; zero leads, for example, gives the
					// empty view rather than a list holding only a "0" header.
					if(invoiceLeadsList != null && AppUtils.isListNotEmpty(invoiceLeadsList.getLeadsList()))
					{
						updateLeadsView(invoiceLeadsListModelBase.getData().getLeadsList());
					}
					else
					{
						myInvoiceleadsEmptyView.setVisibility(View.VISIBLE);
						myInvoiceLeadsListView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Builds a new adapter on every update instead of changing the old one, so each result
	 * replaces the whole list.
	 */
	private void updateLeadsView(List<InvoiceLead> invoiceLeads)
	{
		myInvoiceleadsEmptyView.setVisibility(View.GONE);
		myInvoiceLeadsListView.setVisibility(View.VISIBLE);
		InvoiceLeadsAdapter adapter = new InvoiceLeadsAdapter(invoiceLeads);
		myInvoiceLeadsListView.setAdapter(adapter);
	}

	/**
	 * Sized one larger than the lead list: position 0 is the count header and position n shows the
	 * lead at index n - 1 of the list passed in.
	 */
	public class InvoiceLeadsAdapter extends RecyclerViewAdapter
	{
		private static final int CARDTYPE_COUNT = 0;
		private static final int CARDTYPE_DETAIL = 1;
		List<InvoiceLead> myInvoiceLeads;

		public InvoiceLeadsAdapter(List<InvoiceLead> invoiceLeads)
		{
			// A null placeholder at position 0 holds the place of the count header
			List<InvoiceLead> invoiceLeadsAdjusted = new ArrayList<>(invoiceLeads);
			invoiceLeadsAdjusted.add(0, null);
			myInvoiceLeads = invoiceLeadsAdjusted;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			RecyclerViewAdapter.ViewHolder holder;
			View view;
			// Any type other than CARDTYPE_COUNT gets a detail card, so CARDTYPE_DETAIL is never
			// compared by value.
			if(viewType != CARDTYPE_COUNT)
			{
				view =
						LayoutInflater.from(parent.getContext())
								.inflate(R.layout.lsv_item_invoice_lead, parent, false);
				holder = new InvoiceLeadViewHolder(view);
			}
			else
			{
				view =
						LayoutInflater.from(parent.getContext())
								.inflate(R.layout.lsv_item_invoice_lead_count, parent, false);
				holder = new InvoiceLeadCountViewHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			if(getItemViewType(position) == CARDTYPE_COUNT)
			{
				InvoiceLeadCountViewHolder invoiceLeadCountViewHolder =
						(InvoiceLeadCountViewHolder) viewHolder;
				// The placeholder is subtracted from the size; with three leads the list holds
				// four entries, so leadCount is 3, which both picks the plural form and is filled
				// into the text.
				int leadCount = myInvoiceLeads.size() - 1;
				invoiceLeadCountViewHolder.setCountText(
						InvoiceLeadsFragment.this.getContext().getResources().getQuantityString(R.plurals.invoice_lead_count
								, leadCount, leadCount));
			}
			else
			{
				InvoiceLeadViewHolder invoiceLeadViewHolder = (InvoiceLeadViewHolder) viewHolder;
				// Positions from 1 on hold real leads, so get never returns the header's null
				// here.
				invoiceLeadViewHolder.setLeadDetails(myInvoiceLeads.get(position));
			}
		}

		@Override
		public int getItemCount()
		{
			return myInvoiceLeads.size();
		}

		@Override
		public int getItemViewType(int position)
		{
			return position == 0 ? CARDTYPE_COUNT : CARDTYPE_DETAIL;
		}

		public class InvoiceLeadViewHolder extends RecyclerViewAdapter.ViewHolder
		{
			@BindView(R.id.invoiceLead_tvDescription)
			TextView myDescriptionTextView;
			@BindView(R.id.invoiceLead_tvPrice)
			TextView myPriceTextView;
			@BindView(R.id.invoiceLead_tvJobid)
			TextView myJobIdTextView;
			@BindView(R.id.invoiceLead_tvLocation)
			TextView myLocationTextView;
			@BindView(R.id.invoiceLead_tvDate)
			TextView myDateClaimedTextView;
			@BindView(R.id.invoiceLead_tvName)
			TextView myNameTextView;
			@BindView(R.id.invoiceLead_tvEmail)
			TextView myEmailTextView;
			@BindView(R.id.invoiceLead_tvPhone)
			TextView myPhoneTextView;

			public InvoiceLeadViewHolder(View itemView)
			{
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public void setLeadDetails(InvoiceLead invoiceLead)
			{
				// The price is currency-formatted by StringUtils and then placed into the
				// invoice_lead_price_text string.
				myPriceTextView.setText(
						InvoiceLeadsFragment.this.getString(R.string.invoice_lead_price_text
								, StringUtils.INSTANCE.formatToCurrency(invoiceLead.getLeadPrice())));
				myDescriptionTextView.setText(invoiceLead.getJobDescription());
				myJobIdTextView.setText(String.valueOf(invoiceLead.getJobId()));
				myLocationTextView.setText(invoiceLead.getLocation());
				myDateClaimedTextView.setText(DateUtils.formatDate(invoiceLead.getClaimedTimestamp()
						, "MMM dd, yyyy"));
				myNameTextView.setText(invoiceLead.getConsumerName());
				myEmailTextView.setText(invoiceLead.getConsumerEmail());
				// Shows the mobile number unless StringUtils reports it empty, and the other phone
				// number in that case.
				myPhoneTextView.setText(StringUtils.isEmpty(invoiceLead.getConsumerMobile()) ?
						invoiceLead.getConsumerPhone() : invoiceLead.getConsumerMobile());
			}
		}

		/**
		 * Holds the single header row's TextView, filled with the plural count text by
		 * onBindViewHolder.
		 */
		public class InvoiceLeadCountViewHolder extends RecyclerViewAdapter.ViewHolder
		{
			@BindView(R.id.invoiceLead_tvCount)
			TextView myInvoiceCountTextView;

			public InvoiceLeadCountViewHolder(View itemView)
			{
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public void setCountText(String countText)
			{
				myInvoiceCountTextView.setText(countText);
			}
		}
	}
}
