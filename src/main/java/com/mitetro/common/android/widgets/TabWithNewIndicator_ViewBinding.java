/*
 * Binds three ImageView fields of a TabWithNewIndicator to views looked up by id under a source
 * view, and clears them again on unbind. The one-argument constructor uses the target itself as
 * the source view. Each lookup goes through findRequiredViewAsType, which requires the view to be
 * present and of the stated type.
 */
package com.mitetro.common.android.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.common.android.R;

public class TabWithNewIndicator_ViewBinding implements Unbinder {
  private TabWithNewIndicator target;

  public TabWithNewIndicator_ViewBinding(TabWithNewIndicator target) {
    this(target, target);
  }

  public TabWithNewIndicator_ViewBinding(TabWithNewIndicator target, View source) {
    this.target = target;

    target.myIcon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'myIcon'", ImageView.class);
    target.myNewIndicatorWithIcon = Utils.findRequiredViewAsType(source, R.id.new_indicator_with_icon, "field 'myNewIndicatorWithIcon'", ImageView.class);
    target.myNewIndicatorWithoutIcon = Utils.findRequiredViewAsType(source, R.id.new_indicator_without_icon, "field 'myNewIndicatorWithoutIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TabWithNewIndicator target = this.target;
    // Unbinding works once; after that target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myIcon = null;
    target.myNewIndicatorWithIcon = null;
    target.myNewIndicatorWithoutIcon = null;
  }
}
