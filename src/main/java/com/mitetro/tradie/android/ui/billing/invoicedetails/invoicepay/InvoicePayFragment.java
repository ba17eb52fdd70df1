/*
 * Shows the tradie's saved card for paying an invoice and passes the user's choice of card to the
 * host activity. newInstance packs the invoice into the arguments. onCreate reads it back and
 * wires an InvoicePayPresenter to an InvoicePayViewModel, which starts loading card details when
 * it is first created. The presenter then calls back into setCreditCardViewVisibility or
 * updateCreditCardDetails, which set the layout and the label of the update button; that label
 * later decides what a tap on the button does. The host must implement Callback, which receives
 * every click.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.BankCardView;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerInvoicePayComponent;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.track.InvoiceContext;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;

public class InvoicePayFragment extends HipFragment implements InvoicePayPresenter.Contract {

    public static final String TAG = InvoicePayFragment.class.getSimpleName();

    @BindView(R.id.invoicePayNow_bankCardView)
    BankCardView myBankCardView;

    @BindView(R.id.invoicePayNow_cardPaymentView)
    LinearLayout myInvoicePayCardPaymentView;

    @BindView(R.id.invoicePayNow_emptyView)
    LinearLayout myInvoicePayEmptyView;

    @BindView(R.id.invoicePayNow_creditCardExpiredMsg)
    TextView myCreditCardExpiredMsg;

    @BindView(R.id.invoicePayNow_updateCreditCard)
    Button myUpdateCreditCard;
    /**
     * Host activity, captured in onAttach and cleared in onDetach; the click handlers dereference
     * it, so they rely on running only while the fragment is attached.
     */
    private Callback myCallback;
    private Unbinder myUnbinder;
    /**
     * Last four digits of the card last passed to updateCreditCardDetails; stays null until a
     * non-null card arrives and is handed as is to payUsingExistingCard.
     */
    private String myCardLastDigits;
    /**
     * Invoice read from the arguments in onCreate; used here only to build the tracking context
     * when an expired card is shown.
     */
    private Invoice myInvoice;

    /**
     * Implemented by the host activity: each method matches one button on this screen, and
     * payUsingExistingCard carries the last four digits of the card shown.
     */
    public interface Callback {
        void updateCreditCard();

        void payUsingExistingCard(String cardLastDigits);

        void payUsingNewCard();

        void payUsingAnotherCard();
    }

    /**
     * Stores the invoice under the "invoice" key, the same key onCreate requires, so a fragment
     * built without this argument throws in onCreate.
     */
    public static InvoicePayFragment newInstance(Invoice invoice) {
        InvoicePayFragment fragment = new InvoicePayFragment();

        Bundle args = new Bundle();
        args.putParcelable("invoice", invoice);
        fragment.setArguments(args);

        return fragment;
    }

    private InvoicePayPresenter myInvoicePayPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both a missing bundle and a missing invoice end in IllegalStateException here, before
        // anything is loaded or shown.
        if (getArguments() == null || getArguments().getParcelable("invoice") == null) {
            throw new IllegalStateException("No invoice was passed into this fragment");
        }
        myInvoice = getArguments().getParcelable("invoice");

        // The factory runs only when the ViewModelProvider has no InvoicePayViewModel stored for
        // this fragment, so the card load starts once per view-model lifetime and a recreated
        // fragment reuses the existing model and its data. The presenter starts observing in its
        // constructor, so it is built only after the view model exists.
        myInvoicePayPresenter = new InvoicePayPresenter(this, ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The unchecked cast holds because this factory is only asked for
                // InvoicePayViewModel.class by the get call below.
                InvoicePayViewModel invoicePayViewModel = DaggerInvoicePayComponent.create().getInvoicePayViewModel();
                invoicePayViewModel.loadTradieCardDetails();
                return (T)invoicePayViewModel;
            }
        }).get(InvoicePayViewModel.class));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_now, container, false);

        // Fills the @BindView fields; the returned Unbinder is kept so onDestroyView can release
        // them.
        myUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder after use keeps a second onDestroyView from calling unbind again,
        // which throws once bindings are cleared.
        if (myUnbinder != null) {
            myUnbinder.unbind();
            myUnbinder = null;
        }
    }

    /**
     * Swaps between the card panel and the empty panel; only the hiding branch also hides the
     * expired-card message, so showing the panel leaves that message as updateCreditCardDetails
     * set it. Touches bound views, so it must run between onCreateView and onDestroyView.
     */
    @Override
    public void setCreditCardViewVisibility(boolean visible) {
        if (visible) {
            myInvoicePayCardPaymentView.setVisibility(View.VISIBLE);
            myInvoicePayEmptyView.setVisibility(View.GONE);
        } else {
            myCreditCardExpiredMsg.setVisibility(View.GONE);
            myInvoicePayCardPaymentView.setVisibility(View.GONE);
            myInvoicePayEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null details fall back to the empty panel. Otherwise the card is drawn, its last four digits
     * are kept, and the expiry check picks both the message visibility and the button label; for
     * example, an expired card shows the message and the update label, so the next tap on the
     * button calls updateCreditCard instead of paying.
     */
    @Override
    public void updateCreditCardDetails(CreditCardDetails tradieCardDetails) {
        if (tradieCardDetails != null) {
            setCreditCardViewVisibility(true);
            myCardLastDigits = tradieCardDetails.getLastFourDigits();
            myBankCardView.setCardDetails(
                    tradieCardDetails.getCardNumber(),
                    tradieCardDetails.getCardHolder(),
                    tradieCardDetails.getCardExpiryMonth(),
                    tradieCardDetails.getCardExpiryYear(),
                    BankCardView.CardType.getCardTypeFromValue(tradieCardDetails.getCardType()));
            // Each call with an expired card records one impression event, so repeated updates
            // record it again.
            if (tradieCardDetails.hasCreditCardExpired()) {
                showCardExpiredImpression();
                myCreditCardExpiredMsg.setVisibility(View.VISIBLE);
                myUpdateCreditCard.setText(getString(R.string.update_credit_card_details));
            } else {
                myCreditCardExpiredMsg.setVisibility(View.GONE);
                myUpdateCreditCard.setText(getString(R.string.pay_using_existing_card));
            }
        } else {
            setCreditCardViewVisibility(false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Fails fast when the host cannot receive the button callbacks.
        if(!(context instanceof Callback)) {
            throw new RuntimeException(context.toString()
                    + " must implement ManageCreditCardsFragment.Callback");
        }

        myCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myCallback = null;
    }

    @OnClick(R.id.invoicePayNow_payWithNewCard)
    public void onPayByNewCard() {
        myCallback.payUsingNewCard();
    }

    @OnClick(R.id.invoicePayNow_payWithAnotherCard)
    public void payUsingAnotherCard() {
        myCallback.payUsingAnotherCard();
    }

    /**
     * The label compared is the one updateCreditCardDetails set; any text other than the update
     * label goes to payUsingExistingCard, with null digits if no card has been shown yet.
     */
    @OnClick(R.id.invoicePayNow_updateCreditCard)
    public void onUpdateCreditCardClicked(TextView updateCreditCardView) {
        // The button label tells whether the card must be updated or can be charged as is
        if (getString(R.string.update_credit_card_details).equals(updateCreditCardView.getText().toString())) {
            myCallback.updateCreditCard();
        } else {
            myCallback.payUsingExistingCard(myCardLastDigits);
        }
    }

    /**
     * Sends one tracking event for the expired-card notice, tagged with the invoice's values and a
     * manage-account plus credit-cards feature context; the label argument is empty.
     */
    private void showCardExpiredImpression() {
        InvoiceContext invoiceContext = new InvoiceContext()
                .addValues(myInvoice);

        PlatformFeatureContext platformFeatureContext = new PlatformFeatureContext()
                .addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(),
                        EventPlatformContext.CREDIT_CARDS.toString());

        this.trackItem(TradieEventCategory.CREDIT_CARDS, TradieEventAction.SHOW_CARD_EXPIRED_IMPRESSION,
                "", invoiceContext, platformFeatureContext);
    }

}
