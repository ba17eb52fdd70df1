/*
 * Drives one offer slot's views. The constructor finds the name, price, discounted price and
 * expiry labels plus the detail and selected groups inside the slot. update() fills the labels
 * from a LeadPackOffer and remembers that offer. The slot's selection state is just which of the
 * two groups is visible, and showSelectedView and showDetailView switch between them.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.LeadPackOffers;

/**
 * One offer slot of the lead-pack dialog. A first tap selects it (it then asks to be tapped again
 * to confirm); a tap on a selected slot confirms the purchase.
 */
public class LeadPackItem {

    private final TextView myLblName;
    private final TextView myLblPrice;
    private final TextView myLblDiscountedPrice;
    private final TextView myLblExpiry;
    private final View myVgDetail;
    private final View myVgSelected;
    /**
     * Null until the first update(), so getLeadPackOffer() returns null for a slot that was never
     * filled.
     */
    private LeadPackOffers.LeadPackOffer myLeadPackOffer;

    public LeadPackItem(ViewGroup offerView) {
        myLblName = offerView.findViewById(R.id.leadPackItem_lblName);
        myLblPrice = offerView.findViewById(R.id.leadPackItem_lblPrice);
        myLblDiscountedPrice = offerView.findViewById(R.id.leadPackItem_lblDiscountedPrice);
        myLblExpiry = offerView.findViewById(R.id.leadPackItem_lblExpiry);
        myVgDetail = offerView.findViewById(R.id.leadPackItem_vgDetail);
        myVgSelected = offerView.findViewById(R.id.leadPackItem_vgSelected);
        // Starts in the detail state, so a new slot is not confirming.
        showDetailView();
    }

    public void update(LeadPackOffers.LeadPackOffer offer) {
        myLeadPackOffer = offer;
        myLblName.setText(offer.getOfferName());
        myLblPrice.setText(StringUtils.INSTANCE.formatToCurrencyNoCents(offer.getPrice()));
        myLblDiscountedPrice.setText(StringUtils.INSTANCE.formatToCurrencyNoCents(offer.getDiscountedPrice()));
        // The expiry count both chooses the plural form and fills it in; in English a value of 1
        // picks the singular form and 7 the plural form of lead_pack_expiry_days.
        myLblExpiry.setText(myLblExpiry.getContext().getResources().getQuantityString(
                R.plurals.lead_pack_expiry_days, offer.getExpiryInDays(), offer.getExpiryInDays()));
        // Any new offer resets the slot to detail, which drops a pending confirmation.
        showDetailView();
    }

    public LeadPackOffers.LeadPackOffer getLeadPackOffer() {
        return myLeadPackOffer;
    }

    /**
     * True while the slot is selected and waits for the confirming tap.
     */
    public boolean isConfirmingLeadPack() {
        return myVgSelected.getVisibility() == View.VISIBLE;
    }

    public void showSelectedView() {
        myVgDetail.setVisibility(View.GONE);
        myVgSelected.setVisibility(View.VISIBLE);
    }

    public void showDetailView() {
        myVgDetail.setVisibility(View.VISIBLE);
        myVgSelected.setVisibility(View.GONE);
    }
}
