/*
 * Hosts the credit-card management screen. onCreate sets the toolbar base layout and the screen's
 * content, then places a ManageCreditCardsFragment in the content container. When that fragment
 * calls updateCreditCard through its Callback, the activity records a button-press event and
 * starts InvoiceDetailsPaymentActivity showing an authenticated web view at the update URL.
 * Destroying the activity asks the application's lifecycle tracker to process dunning data.
 */
package com.mitetro.tradie.android.ui.billing.managecreditcards;

import android.content.Intent;
import android.os.Bundle;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.TradieApplication;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;
import com.mitetro.tradie.android.ui.TradieActivity;
import com.mitetro.tradie.android.ui.billing.invoicedetails.InvoiceDetailsPaymentActivity;

import java.util.HashMap;

/**
 * Activity to show credit card details associated with the Tradie
 */
public class ManageCreditCardsActivity extends TradieActivity
        implements ManageCreditCardsFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_manage_credit_cards);
        // The fragment is loaded only after setContentView, because the transaction targets
        // manageCreditCardActivity_layout, which exists only in that content.
        loadManageCreditCardScreen();
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs when the activity is recreated, for example on rotation, so the
        // dunning processing can run more than once per visit.
        super.onDestroy();
        // process dunning data when leaving the screen
        ((TradieApplication) getApplication()).tradieLifeCycleTracker.processDunningData();
    }

    @Override
    public String getScreenViewName() {
        return EventScreenNames.MANAGE_CREDIT_CARDS.toString();
    }

    @Override
    public EventContext[] getScreenContexts() {
        // Screen events carry one context, the manage-account feature with its credit-cards
        // section, the same pair that trackPaymentButtonClick and updateCreditCard use.
        return new EventContext[]{new PlatformFeatureContext()
                .addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(),
                        EventPlatformContext.CREDIT_CARDS.toString())};
    }

    /**
     * Create ManageCreditCards fragment and hook up in UI Fragment container.
     */
    private void loadManageCreditCardScreen() {
        // replace rather than add removes any fragment already in the container, so a recreated
        // activity still shows a single copy. The title string serves as the fragment tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.manageCreditCardActivity_layout, ManageCreditCardsFragment.newInstance(),
                        getString(R.string.title_billing)).commit();
    }

    /**
     * update credit card information on user selection click
     */
    @Override
    public void updateCreditCard() {
        trackPaymentButtonClick();
        openCreditCardWebView(getString(R.string.update_credit_card), getString(R.string.webview_update_credit_card),
                EventScreenNames.UPDATE_CREDIT_CARD.toString(),
                EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.CREDIT_CARDS.toString());
    }

    /**
     * open authenticated web view to update the credit card details
     */
    private void openCreditCardWebView(String title, String url,
                                       String eventScreenName, String platformContext0, String platformContext1) {
        // Keys 1 and 2 give the order of the two platform context values. A HashMap is
        // Serializable, so putExtra stores the whole map in the intent.
        HashMap<Integer, String> platformContextMap = new HashMap<>();
        platformContextMap.put(1, platformContext0);
        platformContextMap.put(2, platformContext1);

        Intent intent = new Intent(this, InvoiceDetailsPaymentActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("SOURCE_ACTIVITY", ManageCreditCardsActivity.class.getSimpleName());
        intent.putExtra("ARG_EVENT_SCREEN_NAME", eventScreenName);
        intent.putExtra("ARG_PLATFORM_CONTEXT_MAP", platformContextMap);
        intent.putExtra("URL", url);
        // The current user's id is read at launch time, so a user must be signed in. A null from
        // getUser() would throw a NullPointerException here.
        intent.putExtra("USER_ID", UserAccountMgr.getInstance().getUser().getId());
        // The Class object itself is put in the intent as a Serializable extra.
        intent.putExtra("FRAGMENT_CLASS", AuthenticatedWebViewFragment.class);
        startActivity(intent);
    }

    /**
     * track payment button click by creating PlatformFeatureContext
     */
    private void trackPaymentButtonClick() {
        PlatformFeatureContext featureContext = new PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.CREDIT_CARDS.toString());
        trackPressButton(TradieEventCategory.CREDIT_CARDS,
                TradieEventAction.UPDATE_CREDIT_CARD, "Update card details", featureContext);
    }
}
