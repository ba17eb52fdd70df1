/*
 * Billing hub screen that hosts the BillingFragment menu and acts as that fragment's callback. For
 * the chosen entry it opens the invoice list or the credit-card management screen and logs a
 * navigation link press with a feature context. Its screen name and contexts identify it to event
 * tracking as the billing part of account management. Being a TradieActivity, it also gets the
 * splash and login redirects on resume.
 */
package com.mitetro.tradie.android.ui.billing;

import android.content.Intent;
import android.os.Bundle;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.ui.TradieActivity;
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoicesActivity;
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsActivity;

public class BillingActivity extends TradieActivity implements BillingFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_billing);

        // Runs on every creation, including recreation after rotation, so a fresh fragment
        // replaces any restored one in the container.
        loadBillingMainScreen();
    }

    @Override
    public String getScreenViewName() {
        return EventScreenNames.BILLING.toString();
    }

    @Override
    public EventContext[] getScreenContexts() {
        return new EventContext[]{new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.BILLING.toString())};
    }

    private void loadBillingMainScreen() {
        BillingFragment fragment = BillingFragment.newInstance();
        // The billing title string doubles as the fragment tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.billingActivity_layout, fragment, getString(R.string.title_billing)).commit();
    }

    @Override
    public void loadScreen(ScreenTag screenTag) {
        // Any tag without a case is ignored, so a new ScreenTag does nothing until a case is added
        // here.
        switch (screenTag) {
            case INVOICES:
                loadScreenView("View invoices", InvoicesActivity.class, EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.INVOICES.toString());
                break;
            case MANAGE_CREDITCARD:
                loadScreenView("Manage credit cards", ManageCreditCardsActivity.class, EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.CREDIT_CARDS.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Tags the fragment passes through its Callback to choose a destination screen.
     */
    enum ScreenTag {
        INVOICES, MANAGE_CREDITCARD
    }

    /**
     * linkName becomes the tracked label, and taskCategory with taskName form the feature context
     * of the tracking event. The destination is started before the press is tracked.
     */
    private void loadScreenView(String linkName, Class destinationActivityClass, String taskCategory, String taskName) {
        PlatformFeatureContext context = new PlatformFeatureContext().addValues(taskCategory, taskName);
        startActivity(new Intent(BillingActivity.this, destinationActivityClass));
        trackPressLink(EventCategoryImpl.NAVIGATION, TradieEventAction.BILLING_MENU, linkName, context);
    }
}
