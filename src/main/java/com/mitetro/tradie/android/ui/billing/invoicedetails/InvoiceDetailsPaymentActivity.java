/*
 * Hosts a web page for paying an invoice or updating a card, and turns the messages that page
 * posts back into result dialogs, analytics events and navigation. onCreate copies intent extras
 * into fields. It then builds the fragment by reflection and passes it the URL, the user id and
 * the title flag as arguments. The fragment gets a WebInterface from this activity. Its send
 * method parses the posted JSON, picks a dialog title, text and tag, tracks the outcome and shows
 * the dialog. When the user confirms a success dialog, onPositiveClick reads that tag, plus the
 * source activity name, to decide where to go next.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.common.android.ui.DialogInteraction;
import com.mitetro.common.android.ui.HipagesDialog;
import com.mitetro.common.android.ui.OnBackPressedListener;
import com.mitetro.common.android.ui.ToolbarActivity;
import com.mitetro.common.android.ui.WebInterface;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.pojo.InvoicePaymentResponse;
import com.mitetro.tradie.android.track.InvoiceContext;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;
import com.mitetro.tradie.android.ui.billing.BillingActivity;
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the fragment callback to supply the bridge, and DialogInteraction so the result
 * dialogs shown on this activity report their button clicks back here with the tag they were shown
 * with.
 */
public class InvoiceDetailsPaymentActivity extends ToolbarActivity implements AuthenticatedWebViewFragment.Callback, DialogInteraction {

    public static final String EVENT_FAILURE_TAG = "EVENT_FAILURE_TAG";
    /**
     * These tags are passed to the dialog when it is shown and compared in onPositiveClick; only
     * the two success tags lead to navigation, while the failure tags match no case there and the
     * dialog simply closes.
     */
    public static final String INVOICE_PAYMENT_RESPONSE_SUCCESS_TAG = "INVOICE_PAYMENT_RESPONSE_SUCCESS_TAG";
    public static final String INVOICE_PAYMENT_RESPONSE_FAILURE_TAG = "INVOICE_PAYMENT_RESPONSE_FAILURE_TAG";
    public static final String UPDATE_CARD_RESPONSE_SUCCESS_TAG = "UPDATE_CARD_RESPONSE_SUCCESS_TAG";
    public static final String UPDATE_CARD_RESPONSE_FAILURE_TAG = "UPDATE_CARD_RESPONSE_FAILURE_TAG";

    /**
     * Compared with the simple class name of ManageCreditCardsActivity; when the extra is absent
     * it stays null, which selects the invoice details route.
     */
    public String mySourceActivityName;

    //Arguments
    public static final String ARG_TITLE = "TITLE";
    /**
     * The extra must be a Fragment subclass whose no-argument constructor can be called; a
     * reflection failure makes onCreate log the error and finish.
     */
    public static final String ARG_FRAGMENT_CLASS = "FRAGMENT_CLASS";
    public static final String ARG_URL = "URL";
    public static final String ARG_USER_ID = "USER_ID";
    public static final String ARG_UPDATE_ACTIVITY_TITLE = "UPDATE_ACTIVITY_TITLE";
    public static final String ARG_SHOW_X_UP_NAVIGATION = "SHOW_X_UP_NAVIGATION";
    public static final String ARG_SOURCE_ACTIVITY = "SOURCE_ACTIVITY";

    //Analytics Tracking
    public static final String ARG_EVENT_SCREEN_NAME = "ARG_EVENT_SCREEN_NAME";
    /**
     * The map is read with key 1 as the platform and key 2 as the feature when the screen contexts
     * are built.
     */
    public static final String ARG_PLATFORM_CONTEXT_MAP = "ARG_PLATFORM_CONTEXT_MAP";

    public String myEventScreenName;
    public HashMap<Integer, String> myPlatformContextMap;
    /**
     * Stays null when no "invoice" extra was sent; it is later handed to InvoiceContext for
     * tracking and put back on the intent for InvoiceDetailsActivity.
     */
    public Invoice myInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Setup toolbar
        setContentBase(R.layout.activity_base_toolbar);
        // The web view layout provides the webviewActivity_webview container that the fragment
        // transaction below replaces.
        setContentView(R.layout.activity_webview);

        //Read intent extras
        Intent fromIntent = getIntent();
        if (fromIntent.hasExtra(ARG_TITLE)) {
            setTitle(fromIntent.getStringExtra(ARG_TITLE));
        }
        if (fromIntent.hasExtra(ARG_SOURCE_ACTIVITY)) {
            mySourceActivityName = fromIntent.getStringExtra(ARG_SOURCE_ACTIVITY);
        }
        if (fromIntent.hasExtra(ARG_EVENT_SCREEN_NAME)) {
            myEventScreenName = fromIntent.getStringExtra(ARG_EVENT_SCREEN_NAME);
        }
        if (fromIntent.hasExtra(ARG_PLATFORM_CONTEXT_MAP)) {
            // Generics are erased, so the key and value types are not checked; a value that is not
            // a HashMap throws ClassCastException here.
            myPlatformContextMap = (HashMap<Integer, String>) fromIntent.getSerializableExtra(ARG_PLATFORM_CONTEXT_MAP);
        }
        if (fromIntent.getParcelableExtra("invoice") != null) {
            myInvoice = fromIntent.getParcelableExtra("invoice");
        }

        //Show X as the up navigation icon if requested
        if (fromIntent.getBooleanExtra(ARG_SHOW_X_UP_NAVIGATION, false)) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_x_ico_14dp);
        }

        //Create WebViewFragment
        Class fragmentClass = AuthenticatedWebViewFragment.class;

        if (fromIntent.hasExtra(ARG_FRAGMENT_CLASS)) {
            fragmentClass = (Class<?>) fromIntent.getSerializableExtra(ARG_FRAGMENT_CLASS);
        }

        Fragment fragment;

        try {

            String url = fromIntent.getStringExtra(ARG_URL);
            // The user id defaults to -1 when the extra is missing, and that value is forwarded
            // unchanged to the fragment.
            int userId = fromIntent.getIntExtra(ARG_USER_ID, -1);
            fragment = (Fragment) fragmentClass.newInstance();

            Bundle arguments = new Bundle();
            // The URL is stored under the literal key "ARG_WEBVIEW_URL" and may be null when the
            // ARG_URL extra is absent.
            arguments.putString("ARG_WEBVIEW_URL", url);
            arguments.putInt(ARG_USER_ID, userId);
            arguments.putBoolean(ARG_UPDATE_ACTIVITY_TITLE, fromIntent.getBooleanExtra(ARG_UPDATE_ACTIVITY_TITLE, false));
            fragment.setArguments(arguments);

            //Attach fragment to activity
            getSupportFragmentManager().beginTransaction().replace(R.id.webviewActivity_webview, fragment).commit();

        } catch (InstantiationException e) {

            // On either reflection failure no fragment is attached, so the activity reports a
            // non-fatal error and closes instead of showing an empty screen.
            ErrorReportingMgr.logNonFatalError("Error instantiating fragment in InvoiceDetailsPaymentActivity", e);
            finish();

        } catch (IllegalAccessException e) {

            ErrorReportingMgr.logNonFatalError("Unable to instantiate fragment in InvoiceDetailsPaymentActivity", e);
            finish();
        }
    }

    @Override
    public String getScreenViewName() {
        // Returns null when the ARG_EVENT_SCREEN_NAME extra was not supplied.
        return myEventScreenName;
    }

    @Override
    public EventContext[] getScreenContexts() {

        // A null or empty map returns null. For example, a map {1: "a", 2: "b"} with an invoice
        // present yields two contexts, platform first and invoice second; without an invoice it
        // yields only the platform context.
        if (myPlatformContextMap != null && !myPlatformContextMap.isEmpty()) {

            //Key 1 holds the platform, key 2 the feature
            PlatformFeatureContext pfc = new PlatformFeatureContext().addValues(
                    myPlatformContextMap.get(1),
                    myPlatformContextMap.get(2));

            List<EventContext> contextList = new ArrayList<>();
            contextList.add(pfc);

            if (myInvoice != null) {
                InvoiceContext invoiceContext = new InvoiceContext().addValues(myInvoice);
                contextList.add(invoiceContext);
            }

            return contextList.toArray(new EventContext[contextList.size()]);
        }

        return null;
    }

    @Override
    public void onBackPressed() {

        boolean hasHandledEvent = false;
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();

        //Send on back pressed event to fragments
        for (Fragment fragment : fragments) {

            if (fragment instanceof OnBackPressedListener) {

                if (!fragment.isDetached()) {
                    // The non-short-circuit OR still calls every attached listener after one has
                    // returned true. For example, if the first returns true, the second is still
                    // notified and the result stays true.
                    hasHandledEvent = hasHandledEvent | ((OnBackPressedListener) fragment).onBackPressed();
                }
            }
        }

        // The default back behaviour runs only when no attached fragment consumed the event.
        if (!hasHandledEvent) {
            super.onBackPressed();
        }
    }

    @Override
    public WebInterface getWebInterface(Fragment fragment) {
        // A new bridge instance is created on each call; as an inner class it reaches this
        // activity's fields and dialogs.
        return new InvoiceDetailsWebInterface();
    }

    @Override
    public void onPositiveClick(String tag, Parcelable data) {

        switch (tag) {

            case INVOICE_PAYMENT_RESPONSE_SUCCESS_TAG:

                Intent intent;

                //Payment was successful
                //Navigate to billing activity to clear back stack
                intent = new Intent(this, BillingActivity.class);
                // CLEAR_TOP removes any activities above an existing BillingActivity in the task,
                // and finish closes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;

            case UPDATE_CARD_RESPONSE_SUCCESS_TAG:

                //If source activity is card settings activity return there
                //otherwise return to the invoice details
                if (ManageCreditCardsActivity.class.getSimpleName().equals(mySourceActivityName)) {
                    intent = new Intent(this, ManageCreditCardsActivity.class);
                } else {
                    intent = new Intent(this, InvoiceDetailsActivity.class);
                    intent.putExtra("invoice", myInvoice);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;
        }
    }

    @Override
    public void onNegativeClick(String tag, Parcelable data) {
        //Do nothing
    }

    //Web Interface
    public class InvoiceDetailsWebInterface implements WebInterface {

        /**
         * The interface name is returned by getInterfaceName, and the two event names are matched
         * against the name argument of send.
         */
        private static final String INTERFACE_NAME = "android_bridge";
        private static final String EVENT_ONEOFFPAYMENT = "oneOffPayment";
        private static final String EVENT_UPDATECREDITCARD = "updateCreditCard";

        @Override
        public void send(String name, JsonObject data) {

            // A titleId of 0 means no dialog is shown; it stays 0 when the name matches neither
            // event.
            int titleId = 0;
            String description = "";
            String tag = "";

            int userMessageTitleId = R.string.payment_failed_title;
            String userMessage;

            try {

                //Parse data
                String dataString = data.toString();
                // Both events use the same response class, and success means only that the parsed
                // response and its data are non-null. A null data argument throws here and is
                // handled by the catch block.
                InvoicePaymentResponse invoicePaymentResponse = new Gson().fromJson(dataString, InvoicePaymentResponse.class);

                if (name.equals(EVENT_ONEOFFPAYMENT)) {

                    //Check for success
                    if (invoicePaymentResponse != null && invoicePaymentResponse.getData() != null) {

                        titleId = R.string.payment_successful_title;

                        String transactionNumber = invoicePaymentResponse.getData().getTransactionNumber();

                        if (!TextUtils.isEmpty(transactionNumber)) {
                            description = getString(R.string.payment_successful_desc, transactionNumber);
                        } else {
                            description = getString(R.string.payment_successful_desc_without_transaction);
                        }

                        // A transaction number that does not parse as a number is tracked as
                        // VALUE_NOT_SET, and the success dialog is still shown.
                        double transactionValue = EventBuilder.Companion.getVALUE_NOT_SET();
                        if (!TextUtils.isEmpty(transactionNumber)) {
                            try {
                                // Double.valueOf also accepts forms such as "1e3", which becomes
                                // 1000.0; "12345" becomes 12345.0.
                                transactionValue = Double.valueOf(transactionNumber);
                            } catch (NumberFormatException e) {
                                //Keep VALUE_NOT_SET
                            }
                        }
                        // The parsed transaction number is sent as the event value, or
                        // VALUE_NOT_SET when the number is empty or not numeric.
                        trackPaymentDialog(TradieEventAction.PAYMENT_SUCCESSFUL_DIALOG, "Server Confirmed Payment", "Transaction Id", transactionValue);

                        tag = INVOICE_PAYMENT_RESPONSE_SUCCESS_TAG;

                    } else {

                        titleId = R.string.payment_failed_title;
                        description = getString(R.string.payment_failed_desc);

                        tag = INVOICE_PAYMENT_RESPONSE_FAILURE_TAG;

                        // Failures are sent with an empty transaction type and no value.
                        trackPaymentDialog(TradieEventAction.PAYMENT_FAILED_DIALOG, "Failed Response from Server", "", EventBuilder.Companion.getVALUE_NOT_SET());
                    }

                } else if (name.equals(EVENT_UPDATECREDITCARD)) {

                    //Check for success
                    if (invoicePaymentResponse != null && invoicePaymentResponse.getData() != null) {

                        titleId = R.string.update_card_details;

                        description = getString(R.string.card_details_update_success);

                        tag = UPDATE_CARD_RESPONSE_SUCCESS_TAG;

                        // Success and failure share one action, and only the label tells them
                        // apart.
                        trackUpdateCardDialog(TradieEventAction.CREDIT_CARD_UPDATE_DIALOG, "Server Confirmed Credit Card Update");

                    } else {

                        titleId = R.string.update_card_details;

                        description = getString(R.string.card_details_update_failure);

                        tag = UPDATE_CARD_RESPONSE_FAILURE_TAG;

                        trackUpdateCardDialog(TradieEventAction.CREDIT_CARD_UPDATE_DIALOG, "Failed Response from Server");
                    }
                }

                if (titleId != 0) {
                    HipagesDialog.Builder builder = new HipagesDialog.Builder();
                    builder.setTitle(titleId)
                            .setDesc(description)
                            .setPositiveBtnText(R.string.okay);
                    // The tag travels with the dialog so that onPositiveClick can route the OK
                    // press.
                    builder.show(InvoiceDetailsPaymentActivity.this, tag);
                }

            } catch (Exception ex) {

                // Any exception from parsing, string lookup, tracking or showing the dialog ends
                // up here. The fallback dialog uses the event name as its tag, so its OK button
                // matches no case in onPositiveClick. Names other than the two events are dropped
                // silently.
                if (name.equals(EVENT_ONEOFFPAYMENT) || name.equals(EVENT_UPDATECREDITCARD)) {

                    //Show error dialog
                    if (name.equals(EVENT_ONEOFFPAYMENT)) {
                        userMessage = getString(R.string.payment_failed_desc);

                    } else {
                        // Payment errors keep the payment failed title set at declaration, while
                        // card errors switch to the update card title.
                        userMessageTitleId = R.string.update_card_details;
                        userMessage = getString(R.string.card_details_update_failure);
                    }

                    HipagesDialog.Builder builder = new HipagesDialog.Builder();
                    builder.setTitle(userMessageTitleId)
                            .setDesc(userMessage)
                            .setPositiveBtnText(R.string.okay);
                    builder.show(InvoiceDetailsPaymentActivity.this, name);
                }
            }
        }

        @Override
        public String getInterfaceName() {
            return INTERFACE_NAME;
        }
    }

    /**
     * Card events carry a fixed manage account and credit cards context and no invoice context.
     */
    private void trackUpdateCardDialog(TradieEventAction action, String eventLabel) {

        PlatformFeatureContext invoiceContext = new PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.CREDIT_CARDS.toString());

        trackItem(TradieEventCategory.CREDIT_CARDS, action, eventLabel, invoiceContext);
    }

    private void trackPaymentDialog(TradieEventAction action, String eventLabel, String transactionType, double value) {

        // The invoice context is built from myInvoice as received in onCreate, and is sent
        // together with a fixed manage account and invoices platform context under the INVOICES
        // category.
        InvoiceContext invoiceContext = new InvoiceContext().addValues(myInvoice);

        PlatformFeatureContext mPFContext = new PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.INVOICES.toString());

        trackItem(TradieEventCategory.INVOICES, action, eventLabel, transactionType, value, invoiceContext, mPFContext);
    }

}
