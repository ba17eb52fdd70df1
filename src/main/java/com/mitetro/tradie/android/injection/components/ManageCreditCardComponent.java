/*
 * Exposes the view model that manages the stored credit cards used for billing.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsViewModel;

public interface ManageCreditCardComponent {
    ManageCreditCardsViewModel getManageCreditCardModel();
}
