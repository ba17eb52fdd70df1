package com.mitetro.tradie.android.ui.billing.managecreditcards;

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

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.ui.BankCardView;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerManageCreditCardComponent;

/**
 * Fragment to show credit card information with update card details.
 * On successful launch of the fragment, current credit card information if any
 * will be displayed along with.
 */
public class ManageCreditCardsFragment extends HipFragment
        implements ManageCreditCardsPresenter.Contract {

    public static final String TAG = ManageCreditCardsFragment.class.getSimpleName();

    /**
     * Bound in onCreateView and null before it.
     */
    @BindView(R.id.creditCards_bankCardView)
    BankCardView myBankCardView;
    @BindView(R.id.creditCards_existingCardView)
    LinearLayout myCreditCardsExistingCardView;
    @BindView(R.id.creditCards_emptyView)
    LinearLayout myCreditCardsEmptyView;
    @BindView(R.id.creditCards_updateCreditCard)
    Button myUpdateCreditCard;
    @BindView(R.id.creditCards_creditCardExpiredMsg)
    TextView myCreditCardsExpiredMsg;
    @BindView(R.id.creditCards_existingCardMsg)
    TextView myCreditCardsExistingCardMsg;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private Callback myCallback;
    private ManageCreditCardsPresenter myManageCreditCardsPresenter;

    public ManageCreditCardsFragment() {
        // Required default constructor
    }

    /**
     * No arguments bundle is set, so getArguments() returns null for this fragment.
     */
    public static ManageCreditCardsFragment newInstance() {
        return new ManageCreditCardsFragment();
    }

    /**
     * communication to activity
     */
    public interface Callback {
        void updateCreditCard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // view model factory so the Dagger-built view model can be supplied
        ManageCreditCardsViewModel manageCreditCardsViewModel =
                ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        // Called only when the provider holds no view model for this fragment, so
                        // the card load starts once and survives configuration changes.
                        ManageCreditCardsViewModel viewModel =
                                DaggerManageCreditCardComponent.create().getManageCreditCardModel();
                        viewModel.loadTradieCardDetails();  // trigger the load on creation
                        return (T) viewModel;
                    }
                }).get(ManageCreditCardsViewModel.class);

        // The presenter starts observing card details in its constructor, so no further wiring is
        // needed in the view callbacks.
        myManageCreditCardsPresenter = new ManageCreditCardsPresenter(this, manageCreditCardsViewModel);
    }

    /**
     * inflate the update credit card fragment
     *
     * @param inflater           layout inflater
     * @param container          view group
     * @param savedInstanceState bundle
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(
                R.layout.fragment_manage_credit_cards, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * call to initialize the views after view inflation
     *
     * @param view               fragment view
     * @param savedInstanceState bundle
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /* ----------------------------- Button onClick event methods ----------------------------- */

    /**
     * update credit card on button click
     *
     * @param view button
     */
    @OnClick(R.id.creditCards_updateCreditCard)
    public void onUpdateCreditCardClicked(TextView view) {
        // Clicks can only reach here after onAttach, which sets myCallback to the host activity.
        myCallback.updateCreditCard();
    }

    /* ----------------------------- ManageCreditCardsPresenter.Contract methods ----------------------------- */

    /**
     * method to toggle the visibility of credit card details between credit card view and
     * blank view
     *
     * @param isDetailsAvailable flag to define the visibility
     */
    @Override
    public void toggleCreditCardViewVisibility(boolean isDetailsAvailable) {
        // The expired message is left as is here; updateCreditCardDetails sets it right after
        // showing the card.
        if (isDetailsAvailable) {   // Display card details view if card info is available
            myCreditCardsExistingCardView.setVisibility(View.VISIBLE);
            myCreditCardsEmptyView.setVisibility(View.GONE);
        } else {    // if no card details, then show empty view
            // The expired message is also hidden, so it can never show without a card.
            myCreditCardsExpiredMsg.setVisibility(View.GONE);
            myCreditCardsExistingCardView.setVisibility(View.GONE);
            myCreditCardsEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * update credit card details view with the tradie card information
     *
     * @param tradieCardDetails credit card information
     */
    @Override
    public void updateCreditCardDetails(CreditCardDetails tradieCardDetails) {
        // Successful data that is null is treated the same as having no card.
        if (tradieCardDetails != null) {
            toggleCreditCardViewVisibility(true);
            myBankCardView.setCardDetails(tradieCardDetails.getCardNumber(),
                    tradieCardDetails.getCardHolder(), tradieCardDetails.getCardExpiryMonth(),
                    tradieCardDetails.getCardExpiryYear(),
                    BankCardView.CardType.getCardTypeFromValue(tradieCardDetails.getCardType()));

            // An expired card is still shown, with the expired message added below it.
            if (tradieCardDetails.hasCreditCardExpired()) {
                myCreditCardsExpiredMsg.setVisibility(View.VISIBLE);
            } else {
                myCreditCardsExpiredMsg.setVisibility(View.GONE);
            }
        } else {
            toggleCreditCardViewVisibility(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callback, or attaching fails with a RuntimeException.
        // ManageCreditCardsActivity implements it.
        if (context instanceof Callback) {
            myCallback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ManageCreditCardsFragment.Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myCallback = null;
    }
}
