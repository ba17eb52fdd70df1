/*
 * Hosts the invoice list screen. onCreate sets the base toolbar layout, then the activity's own
 * layout, and then places a new InvoicesListFragment in its container. The screen name and
 * contexts describe this screen to event tracking.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import android.os.Bundle;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.ui.TradieActivity;

public class InvoicesActivity extends TradieActivity implements InvoicesListFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentBase(R.layout.activity_base_toolbar);
        // The invoicesActivity_layout container comes from this layout, so it must be set before
        // the fragment transaction that targets it.
        setContentView(R.layout.activity_invoices);

        loadInvoiceListScreen();

    }

    @Override
    public String getScreenViewName() {
        return EventScreenNames.INVOICES.toString();
    }

    @Override
    public EventContext[] getScreenContexts() {
        // One feature context carrying two values, the account area first and then the invoices
        // feature.
        return new EventContext[] {
                new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(),
                        EventPlatformContext.INVOICES.toString())};
    }

    private void loadInvoiceListScreen() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.invoicesActivity_layout, InvoicesListFragment.newInstance(), getString(R.string.title_invoices))
                .commit();
    }
}
