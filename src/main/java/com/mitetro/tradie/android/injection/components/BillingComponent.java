/*
 * Exposes one accessor through which callers obtain the billing view model.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.billing.BillingViewModel;

public interface BillingComponent {
    BillingViewModel getBillingViewModel();
}
