/*
 * Fills HipagesDialog's bound view fields from an inflated layout and clears them again. The
 * constructor looks up each id under the source view, and unbind nulls the same nine fields.
 */
package com.mitetro.common.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.common.android.R;

public class HipagesDialog_ViewBinding implements Unbinder {
  private HipagesDialog target;

  public HipagesDialog_ViewBinding(HipagesDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong type, so all three
    // dialog layouts must contain every one of these ids.
    target.myTitleTv = Utils.findRequiredViewAsType(source, R.id.hiDialog_lblTitle, "field 'myTitleTv'", TextView.class);
    target.myImageImg = Utils.findRequiredViewAsType(source, R.id.hiDialog_imgImage, "field 'myImageImg'", ImageView.class);
    target.myDescTv = Utils.findRequiredViewAsType(source, R.id.hiDialog_lblDesc, "field 'myDescTv'", TextView.class);
    target.myPositiveBtn = Utils.findRequiredViewAsType(source, R.id.hiDialog_btnPositive, "field 'myPositiveBtn'", Button.class);
    target.myNegativeBtn = Utils.findRequiredViewAsType(source, R.id.hiDialog_btnNegative, "field 'myNegativeBtn'", Button.class);
    target.myFooterTv = Utils.findRequiredViewAsType(source, R.id.hiDialog_lblFooterText, "field 'myFooterTv'", TextView.class);
    // The "more" container is looked up as a plain View, since only its visibility is changed.
    target.myMoreView = Utils.findRequiredView(source, R.id.hiDialog_layoutMore, "field 'myMoreView'");
    target.myMoreTitle = Utils.findRequiredViewAsType(source, R.id.hiDialog_lblMoreTitle, "field 'myMoreTitle'", TextView.class);
    target.myMoreDescription = Utils.findRequiredViewAsType(source, R.id.hiDialog_lblMoreDescription, "field 'myMoreDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    HipagesDialog target = this.target;
    // A second unbind throws, because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleTv = null;
    target.myImageImg = null;
    target.myDescTv = null;
    target.myPositiveBtn = null;
    target.myNegativeBtn = null;
    target.myFooterTv = null;
    target.myMoreView = null;
    target.myMoreTitle = null;
    target.myMoreDescription = null;
  }
}
