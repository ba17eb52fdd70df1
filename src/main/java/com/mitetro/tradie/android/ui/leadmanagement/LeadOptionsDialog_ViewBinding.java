/*
 * Connects LeadOptionsDialog's myListView field to the view with id leadDialog_lsvOptions in the
 * inflated layout, and clears that field again on unbind.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class LeadOptionsDialog_ViewBinding implements Unbinder {
  private LeadOptionsDialog target;

  @UiThread
  public LeadOptionsDialog_ViewBinding(LeadOptionsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the source view lacks this id or the view found is not a
    // ViewGroup.
    target.myListView = Utils.findRequiredViewAsType(source, R.id.leadDialog_lsvOptions, "field 'myListView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadOptionsDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myListView = null;
  }
}
