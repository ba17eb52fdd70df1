/*
 * Wires LeadPackController to its layout. The constructor looks up the header, description,
 * loading and offer containers, progress bar and reload button inside source and stores them in
 * the controller's fields. It then gives the reload button, the three offer slots, the terms text
 * and the no-thanks button debouncing click listeners that call the matching controller methods.
 * unbind() reverses both halves by nulling the controller's fields and removing each listener, and
 * it may run only once. Each required lookup throws if its id is absent from source, and the
 * message names the field or method it was for.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class LeadPackController_ViewBinding implements Unbinder {
  private LeadPackController target;

  /**
   * The clickable views are kept here so unbind() can remove their listeners after the
   * controller's own fields have been cleared.
   */
  private View offer1View;

  private View offer2View;

  private View offer3View;

  private View termsView;

  private View reloadView;

  private View noThanksView;

  /**
   * There is no single-argument constructor, so the caller must pass the view whose tree holds all
   * of these ids.
   */
  public LeadPackController_ViewBinding(final LeadPackController target, View source) {
    this.target = target;

    target.myLblHeader = Utils.findRequiredViewAsType(source, R.id.lbl_lead_pack_user, "field 'myLblHeader'", TextView.class);
    target.myLblOfferDesc = Utils.findRequiredViewAsType(source, R.id.txt_lead_pack_description, "field 'myLblOfferDesc'", TextView.class);
    target.myVgOffersLoading = Utils.findRequiredViewAsType(source, R.id.vg_offers_loading, "field 'myVgOffersLoading'", ViewGroup.class);
    target.myPrgOffersLoader = Utils.findRequiredViewAsType(source, R.id.prg_offers_loading, "field 'myPrgOffersLoader'", ProgressBar.class);
    target.myVgOffers = Utils.findRequiredViewAsType(source, R.id.vg_offers, "field 'myVgOffers'", ViewGroup.class);
    // Found once and used twice: it is cast into the controller's Button field and also given the
    // click listener.
    reloadView = Utils.findRequiredView(source, R.id.btn_reload_leads, "field 'myBtnReloadLeads' and method 'onReloadLeads'");
    target.myBtnReloadLeads = Utils.castView(reloadView, R.id.btn_reload_leads, "field 'myBtnReloadLeads'", Button.class);
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has moved past
    // the click just handled, so a quick double tap reaches onReloadLeads once.
    reloadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadLeads();
      }
    });
    offer1View = Utils.findRequiredView(source, R.id.vg_offer1, "field 'myVgOffer1' and method 'offer1Click'");
    target.myVgOffer1 = Utils.castView(offer1View, R.id.vg_offer1, "field 'myVgOffer1'", ViewGroup.class);
    offer1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offer1Click();
      }
    });
    offer2View = Utils.findRequiredView(source, R.id.vg_offer2, "field 'myVgOffer2' and method 'offer2Click'");
    target.myVgOffer2 = Utils.castView(offer2View, R.id.vg_offer2, "field 'myVgOffer2'", ViewGroup.class);
    offer2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offer2Click();
      }
    });
    offer3View = Utils.findRequiredView(source, R.id.vg_offer3, "field 'myVgOffer3' and method 'offer3Click'");
    target.myVgOffer3 = Utils.castView(offer3View, R.id.vg_offer3, "field 'myVgOffer3'", ViewGroup.class);
    offer3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offer3Click();
      }
    });
    // Terms and no-thanks have no controller field; only their listeners are bound.
    termsView = Utils.findRequiredView(source, R.id.txt_view_terms_and_conditions, "method 'onTermsClick'");
    termsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    noThanksView = Utils.findRequiredView(source, R.id.btn_no_thanks, "method 'onNegativeClick'");
    noThanksView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
  }

  @Override
  public void unbind() {
    LeadPackController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myLblHeader = null;
    target.myLblOfferDesc = null;
    target.myVgOffersLoading = null;
    target.myPrgOffersLoader = null;
    target.myVgOffers = null;
    target.myBtnReloadLeads = null;
    target.myVgOffer1 = null;
    target.myVgOffer2 = null;
    target.myVgOffer3 = null;

    // Removing the listeners releases the anonymous classes, which each capture the controller.
    reloadView.setOnClickListener(null);
    reloadView = null;
    offer1View.setOnClickListener(null);
    offer1View = null;
    offer2View.setOnClickListener(null);
    offer2View = null;
    offer3View.setOnClickListener(null);
    offer3View = null;
    termsView.setOnClickListener(null);
    termsView = null;
    noThanksView.setOnClickListener(null);
    noThanksView = null;
  }
}
