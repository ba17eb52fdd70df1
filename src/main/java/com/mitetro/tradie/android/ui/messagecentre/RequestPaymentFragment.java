/*
 * Lets a tradesperson request a payment on a job: they enter an amount, pick a payment type and
 * confirm, and the fragment then asks the server to create an invoice. The job assignment comes in
 * through the arguments bundle and is read in onCreate; onCreateView builds the form and wires its
 * listeners. Input flows from the amount filter, through validateInput (which enables the Send
 * button) and updateDollarText (which formats the amount), to the confirm dialog and then
 * sendInvoice. The created message goes back to the host activity through OnCallback. Nearly every
 * user action is also logged through the tracking helpers.
 */
package com.mitetro.tradie.android.ui.messagecentre;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.ContextExtensionsKt;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.MessageCentreOptimizelyContext;
import com.mitetro.common.android.track.context.OptimizelyTextContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.track.messagecentre.MessageCentreTrackerHelper;
import com.mitetro.common.android.track.messagecentre.MessageCentreTrackerHelperImpl;
import com.mitetro.common.android.ui.DialogInteraction;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.ui.HipagesDialog;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.common.android.widgets.ProfileView;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.pojo.PaymentType;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.services.TradieApiServices;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieJobContext;
import com.mitetro.tradie.android.track.TradieMessageCentreContextGenerator;
import com.mitetro.tradie.android.track.TradieMessageCentreContextGeneratorImpl;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;

public class RequestPaymentFragment extends HipFragment implements DialogInteraction {

    /**
     * Not read anywhere in this class.
     */
    @SuppressWarnings("unused")
    private final static String PARAM_LOADING = "LOADING";
    private final static String TAG_DIALOG_CONFIRM = "CONFIRM";
    private final static String TAG_DIALOG_FAILED = "FAILED";
    private final static String SCREEN_NAME = "Request Payment";

    /**
     * Bundle key under which newInstance stores the job assignment and onCreate reads it back.
     */
    private static final String ARG_JOB_ASSIGNMENT = "JOB_ASSIGNMENT";
    @BindView(R.id.requestPayment_imgProfile)
    ProfileView myImgProfile;
    @BindView(R.id.requestPayment_lblConsumerName)
    TextView myLblName;
    @BindView(R.id.dividername_lblTextjob)
    TextView myLblDivider;
    @BindView(R.id.dividername_layout)
    LinearLayout myDividerLayout;
    @BindView(R.id.requestPayment_txbAmount)
    EditText myTxbAmount;
    @BindView(R.id.requestPayment_txbOtherText)
    EditText myTxbOther;
    @BindView(R.id.requestPayment_cmbPaymentType)
    Spinner myCmbPaymentType;
    @BindView(R.id.requestPayment_btnSend)
    Button myBtnSend;
    @BindView(R.id.requestPayment_lblTermsAndConditions)
    TextView myLblTerms;
    @BindView(R.id.loaderFrag_vgLoader)
    ViewGroup myLoaderView;
    /**
     * Holds every PaymentType value; spinner positions map to entries here, so validateInput,
     * sendInvoice and the selection listener all read the chosen type through this adapter.
     */
    private ArrayAdapter<PaymentType> myAdapter;
    /**
     * Stored outside the view so that onCreateView can bring the loader back in its last state
     * when the retained instance gets a new view, for example while a request is still running.
     */
    private int myLoaderVisibility = View.GONE;
    private TradieJobAssignment myJobAssignment;
    private HipagesDialog myDialog;
    private OnCallback myListener;
    private TradieJobContext myTradieJobContext;
    private PlatformFeatureContext myPlatformFeatureContext;
    /**
     * Supplies the Optimizely text context that is attached to almost every tracking call in this
     * fragment.
     */
    private MessageCentreTrackerHelper<TradieMessageCentreContextGenerator> myMessageTracker;

    /**
     * Formats the amount before the dialog is shown, so the dialog and the later parse both use
     * the normalised text (for example "12.5" becomes "12.50"). The button is only enabled when
     * validateInput passes, so the field is never empty or a lone "." at this point.
     */
    @OnClick(R.id.requestPayment_btnSend)
    void onSendClick() {
        updateDollarText();
        showConfirmDialog();
        trackPressButton(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Send Payment Request", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
        CustomMapContext event = new CustomMapContext();

        // The attribution event name and its hasNewMC flag depend on whether the user has full
        // access to the newer message centre permission.
        if (ContextExtensionsKt.checkPermissionHasFullAccess(getContext(), TradiePermissions.ENABLE_MC_SEND_BIRD)) {
            event.getEventMap().put("hasNewMC", true);
            trackAttributionEvent("request payment", event);
        } else {
            event.getEventMap().put("hasNewMC", false);
            trackAttributionEvent("request payment (old)", event);
        }
    }

    /**
     * Stores the assignment in the arguments bundle rather than a field, so the framework can hand
     * it back when it recreates the fragment.
     */
    public static RequestPaymentFragment newInstance(TradieJobAssignment jobAssignment) {
        RequestPaymentFragment fragment = new RequestPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_JOB_ASSIGNMENT, jobAssignment);
        fragment.setArguments(args);
        return fragment;
    }

    public RequestPaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and therefore the assignment, the listener and the loader state,
        // alive across configuration changes.
        setRetainInstance(true);
        myMessageTracker = new MessageCentreTrackerHelperImpl<>(this, new TradieMessageCentreContextGeneratorImpl(requireContext()));

        // Without arguments myJobAssignment stays null, and onCreateView reads it without a check,
        // so the fragment must be created through newInstance.
        if (getArguments() != null) {
            myJobAssignment = getArguments().getParcelable(ARG_JOB_ASSIGNMENT);
            myTradieJobContext = new TradieJobContext(myJobAssignment);
        }

        // Tags payment events with both the payments and the request payment platform features.
        myPlatformFeatureContext = new PlatformFeatureContext()
                .addValues(EventPlatformContext.PAYMENTS.toString(), EventPlatformContext.REQUEST_PAYMENT.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_payment, container, false);
        ButterKnife.bind(this, view);

        // Puts the loader overlay above the form and restores its visibility from the retained
        // field.
        myLoaderView.bringToFront();
        myLoaderView.setVisibility(myLoaderVisibility);

        myLblDivider.setText(getString(R.string.from).toUpperCase());

        myLblDivider.setTextAppearance(getContext(), R.style.paragraph);
        myLblDivider.setTextColor(getResources().getColor(R.color.hipages_charcoal_tint_60));
        myLblDivider.setBackgroundColor(Color.TRANSPARENT);
        myDividerLayout.setBackgroundColor(Color.WHITE);

        // Filters run in order: the decimal filter limits digits after the point, then the total
        // length is capped at 10 characters.
        myTxbAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(), new InputFilter.LengthFilter(10)});

        // Uses the consumer name first and falls back to the client's first name. The profile view
        // shows the first character of whichever name is used. If both names are empty, the name
        // label and its divider are hidden.
        String name = myJobAssignment.getConsumerName();
        String nameClient = myJobAssignment.getClientFirstName();
        if (!TextUtils.isEmpty(name)) {
            myImgProfile.setText(name.substring(0, 1));
            myLblName.setText(name);
        } else if (!TextUtils.isEmpty(nameClient)) {
            myImgProfile.setText(nameClient.substring(0, 1));
            myLblName.setText(nameClient);
        } else {
            myLblDivider.setVisibility(View.GONE);
            myLblName.setVisibility(View.GONE);
        }

        myAdapter = new ArrayAdapter<PaymentType>(getContext(), android.R.layout.simple_spinner_dropdown_item, PaymentType.values()) {
        };
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myCmbPaymentType.setAdapter(myAdapter);
        // Converts the enum's int value to an adapter position by subtracting one, so this relies
        // on the int values counting from 1 in the same order as values().
        myCmbPaymentType.setSelection(PaymentType.FINAL_PAYMENT.getIntValue() - 1);
        myCmbPaymentType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the spinner still handles the touch and opens its dropdown.
                // ACTION_UP is checked so a single tap is logged once, not once per touch event.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    trackItem(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Press Payment Type Dropdown", myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                }
                return false;
            }
        });

        myCmbPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the type through the spinner's current position instead of the callback's
                // position argument; both point to the same item.
                PaymentType selected = myAdapter.getItem(myCmbPaymentType.getSelectedItemPosition());
                if (PaymentType.OTHER == selected) {
                    myTxbOther.setVisibility(View.VISIBLE);
                } else {
                    // Clears the hidden field so that old text is not sent, because sendInvoice
                    // always passes myTxbOther's text to createInvoice.
                    myTxbOther.setVisibility(View.GONE);
                    myTxbOther.setText(null);
                }
                // Button state is checked again because the OTHER type also requires the
                // description field to be filled in.
                validateInput();
                updateDollarText();
                switch (selected) {
                    case FINAL_PAYMENT:
                        trackPressLabel(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Payment Type Final Payment", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                        break;
                    case IN_PROGRESS_PAYMENT:
                        trackPressLabel(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Payment Type Progress Payment", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                        break;
                    case DEPOSIT:
                        trackPressLabel(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Payment Type Deposit", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                        break;
                    case OTHER:
                        trackPressLabel(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Payment Type Other", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // One watcher serves both text fields, so editing either field re-checks whether Send can
        // be enabled.
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        myTxbAmount.addTextChangedListener(inputWatcher);
        myTxbOther.addTextChangedListener(inputWatcher);

        myTxbAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus is logged. Losing focus formats the amount, so the text shows two
                // decimals once the user moves away.
                if (hasFocus) {
                    trackPressField(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Amount", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                } else {
                    updateDollarText();
                }
            }
        });

        renderBottomTextWithLinks();
        return view;
    }

    /**
     * Builds the screen-level tracking contexts each time it is called: an Optimizely context
     * chosen by the message centre permission, the job context, and a platform context that holds
     * only the payments feature, at index 1.
     */
    @Override
    public EventContext[] getScreenContexts() {
        OptimizelyTextContext optimizelyTextContext = MessageCentreOptimizelyContext.Companion.getContext(requireContext(), TradiePermissions.ENABLE_MC_SEND_BIRD);
        PlatformFeatureContext platformFeatureContext = new PlatformFeatureContext().addValue(1, EventPlatformContext.PAYMENTS.toString());
        return new EventContext[]{optimizelyTextContext, myTradieJobContext, platformFeatureContext};
    }

    /**
     * Puts the terms text together as intro, clickable terms link, separator lines, clickable
     * learn more link and closing text. Each link span covers its whole piece and opens its URL in
     * an external viewer before logging the tap.
     */
    private void renderBottomTextWithLinks() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(getText(R.string.payment_terms_and_conditions_intro));

        SpannableString termsLink = new SpannableString(getText(R.string.payment_terms_and_conditions_terms_link));
        termsLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.webview_terms_and_conditions)));
                startActivity(intent);
                trackPressLink(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Terms and Conditions", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
            }
        }, 0, termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(termsLink);

        builder.append(getString(R.string.payment_terms_and_conditions_new_lines));

        SpannableString learnMoreLink = new SpannableString(getText(R.string.payment_terms_and_conditions_learn_more_link));
        learnMoreLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.collect_payment_link)));
                startActivity(intent);
                trackPressLink(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Learn More", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
            }
        }, 0, learnMoreLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(learnMoreLink);

        builder.append(getText(R.string.payment_terms_and_conditions_end));
        myLblTerms.setText(builder);
        // A ClickableSpan does not receive taps unless the TextView has LinkMovementMethod set.
        myLblTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateDollarText() {
        // An empty field or a lone decimal point is left alone, since parsing it would throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(myTxbAmount.getText()) && !".".equals(myTxbAmount.getText().toString())) {
            // The pattern has no grouping separators and always shows two decimals, and the US
            // symbols force a "." separator whatever the device locale; for example "1234" becomes
            // "1234.00" and "0.5" becomes "0.50". Setting the text fires the shared watcher, so
            // validateInput runs again.
            DecimalFormat formatter = new DecimalFormat("####0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String value = formatter.format(Double.parseDouble(myTxbAmount.getText().toString()));
            myTxbAmount.setText(value);
        }
    }

    /**
     * Parses the amount that onSendClick has just formatted and shows it as currency with the
     * consumer's name. The dialog's tag is what makes onPositiveClick send the invoice.
     */
    private void showConfirmDialog() {

        double amount = Double.parseDouble(myTxbAmount.getText().toString());

        myDialog = HipagesDialog.newInstance(
                R.string.payment_dialog_title_confirm, String.format(getString(R.string.payment_dialog_desc),
                        StringUtils.INSTANCE.formatToCurrency(amount),
                        myJobAssignment.getConsumerName()),
                R.string.confirm, android.R.string.cancel, R.string.payment_dialog_footer, null);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the reference so a dismissed dialog is not kept alive by the retained
                // fragment.
                myDialog = null;
            }
        });
        myDialog.show(getChildFragmentManager(), TAG_DIALOG_CONFIRM);
    }


    /**
     * Send is enabled only when the amount holds more than a lone "." and, for the OTHER type, the
     * description field is not empty. For example "0." with DEPOSIT enables it, while "5" with
     * OTHER and an empty description does not.
     */
    private void validateInput() {
        PaymentType selected = myAdapter.getItem(myCmbPaymentType.getSelectedItemPosition());

        boolean allowed = myTxbAmount.getText().length() > 0 && !".".equals(myTxbAmount.getText().toString());

        if (allowed) {
            if (PaymentType.OTHER == selected && myTxbOther.getText().length() <= 0) {
                allowed = false;
            }
        }

        myBtnSend.setEnabled(allowed);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host activity must implement OnCallback, otherwise attaching throws. onDetach clears the
     * reference again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCallback) {
            myListener = (OnCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        myListener = null;
    }

    /**
     * Shows the loader, then sends the amount, assignment, selected type and description text to
     * the server. Exactly one of the two callbacks hides the loader again.
     */
    private void sendInvoice(double amount) {

        // The assignment also stores the value in the field, so a view recreated while the request
        // runs still shows the loader.
        myLoaderView.setVisibility(myLoaderVisibility = View.VISIBLE);
        PaymentType selected = myAdapter.getItem(myCmbPaymentType.getSelectedItemPosition());

        TradieApiServices.createInvoice(amount, myJobAssignment, selected,
                myTxbOther.getText().toString()).setFailedListener(new ApiService.ApiFailedResponse() {
            @Override
            public void onFailure(Throwable t) {
                myLoaderView.setVisibility(myLoaderVisibility = View.GONE);
                // IOException failures, which are I/O or network errors, are not logged. Any other
                // failure is logged as a failed server response.
                if (!(t instanceof IOException)) {

                    trackItem(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Failed Response from Server", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                }
            }
        }).enqueue(new ApiService.ApiResponse<ModelBase<Messages>>() {
            @Override
            public void onResponse(ModelBase<Messages> response) {

                // The response can arrive after the fragment is removed. Returning early avoids
                // touching views or the cleared listener.
                if (!isAdded()) {
                    return;
                }

                myLoaderView.setVisibility(myLoaderVisibility = View.GONE);
                // On success only the first returned message goes to the host. A response that the
                // server marks as failed shows its message in a dialog tagged FAILED, and that tag
                // has no handler in onPositiveClick.
                if (response.wasSuccessful()) {
                    Collection<Message> messages = response.getData().getMessages();
                    myListener.onInvoiceCreated(messages.iterator().next());
                } else {
                    new HipagesDialog.Builder().setDesc(response.getMessage()).setPositiveBtnText(android.R.string.ok).show(RequestPaymentFragment.this, TAG_DIALOG_FAILED);
                    trackItem(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Failed Response from Server", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                }
            }
        });
    }

    /**
     * Dialog buttons arrive here through DialogInteraction, keyed by the tag given when the dialog
     * was shown. Only the confirm tag sends the invoice, parsing the amount again from the already
     * formatted field.
     */
    @Override
    public void onPositiveClick(String tag, Parcelable param) {
        switch (tag) {
            case TAG_DIALOG_CONFIRM:
                sendInvoice(Double.parseDouble(myTxbAmount.getText().toString()));
                trackPressButton(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Confirm", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
                break;
        }
    }

    /**
     * Every negative click is logged as Cancel, whatever the tag.
     */
    @Override
    public void onNegativeClick(String tag, Parcelable param) {
        trackPressButton(EventCategoryImpl.PAYMENTS, TradieEventAction.REQUEST_PAYMENT, "Cancel", myTradieJobContext, myPlatformFeatureContext, myMessageTracker.getMessageCentreContextGenerator().getOptimizelyTextContext());
    }


    /**
     * Implemented by the host activity, which receives the message that the server creates for the
     * new invoice.
     */
    public interface OnCallback {
        void onInvoiceCreated(Message m);
    }

    @Override
    public String getScreenViewName() {
        return SCREEN_NAME;
    }

    /**
     * Keeps at most two digits after the decimal point. Returning "" rejects the edit and
     * returning null accepts it unchanged; the check uses the text before the edit and the
     * position where it happens.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        private final static int DECIMAL_PLACES = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {

            int decIndx = dest.toString().indexOf('.');
            int srcIndx = source.toString().indexOf('.');
            if (srcIndx >= 0) {
                // Reject a decimal point that would leave more than two decimal places
                if ((dest.length() - DECIMAL_PLACES) > dstart) {
                    return "";
                }
            }

            if (decIndx >= 0) {
                // limit to 2 decimal
                // AND current caret position is after the decimal value
                if ((dest.length() - decIndx) > DECIMAL_PLACES && (dstart > decIndx)) {
                    return "";
                }
            }
            return null; // return null to accept the input
        }
    }
}
