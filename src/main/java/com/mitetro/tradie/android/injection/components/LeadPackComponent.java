/*
 * Exposes the lead pack offer view model to its callers.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackViewModel;

public interface LeadPackComponent
{
    LeadPackViewModel leadPackViewModel();
}
