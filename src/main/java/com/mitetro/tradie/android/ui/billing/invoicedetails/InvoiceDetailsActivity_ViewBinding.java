/*
 * Binds InvoiceDetailsActivity's myViewPager field to the main_vpagerMain view under a given root,
 * by default the activity window's decor view, and clears the field on unbind.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class InvoiceDetailsActivity_ViewBinding implements Unbinder {
  private InvoiceDetailsActivity target;

  public InvoiceDetailsActivity_ViewBinding(InvoiceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceDetailsActivity_ViewBinding(InvoiceDetailsActivity target, View source) {
    this.target = target;

    // Throws instead of returning null if the id is missing or the view is not a ViewPager.
    target.myViewPager = Utils.findRequiredViewAsType(source, R.id.main_vpagerMain, "field 'myViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InvoiceDetailsActivity target = this.target;
    // Because target is cleared after the first unbind, a second call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myViewPager = null;
  }
}
