/*
 * Binds the views of the jobs-feed ad block to a LeadJobViewHolder.JobsFeedAdViewHolder and routes
 * clicks on its close icon and action button to that holder. The constructor looks up every view
 * under the given source view and keeps the two clickable views. unbind() later nulls the holder's
 * fields and detaches both click listeners. The order of calls is fixed: construct once, then
 * unbind at most once.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class LeadJobViewHolder$JobsFeedAdViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind call is detected.
   */
  private LeadJobViewHolder.JobsFeedAdViewHolder target;

  /**
   * Kept only so unbind() can remove the click listener that the constructor attached.
   */
  private View adCloseView;

  private View adActionView;

  public LeadJobViewHolder$JobsFeedAdViewHolder_ViewBinding(
      final LeadJobViewHolder.JobsFeedAdViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once, naming the field, if the id is absent from the source
    // layout.
    target.myIvAdIcon = Utils.findRequiredViewAsType(source, R.id.jobItem_imgAdIcon, "field 'myIvAdIcon'", ImageView.class);
    target.myVgAd = Utils.findRequiredView(source, R.id.jobItem_vgAd, "field 'myVgAd'");
    target.myVgAdHeadline = Utils.findRequiredView(source, R.id.jobItem_vgAdHeadline, "field 'myVgAdHeadline'");
    target.myTvAdHeadline = Utils.findRequiredViewAsType(source, R.id.jobItem_txtAdHeadline, "field 'myTvAdHeadline'", TextView.class);
    // The close icon needs both its field set and a click handler, so the found view is cast and
    // also kept in adCloseView.
    view = Utils.findRequiredView(source, R.id.jobItem_imgAdClose, "field 'myIvAdClose' and method 'onAdCloseClick'");
    target.myIvAdClose = Utils.castView(view, R.id.jobItem_imgAdClose, "field 'myIvAdClose'", ImageView.class);
    adCloseView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap triggers onAdCloseClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdCloseClick();
      }
    });
    target.myTvAdBody = Utils.findRequiredViewAsType(source, R.id.jobItem_txtAdBody, "field 'myTvAdBody'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jobItem_btnAdAction, "field 'myBtnAdAction' and method 'onAdActionClick'");
    target.myBtnAdAction = Utils.castView(view, R.id.jobItem_btnAdAction, "field 'myBtnAdAction'", Button.class);
    adActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    LeadJobViewHolder.JobsFeedAdViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myIvAdIcon = null;
    target.myVgAd = null;
    target.myVgAdHeadline = null;
    target.myTvAdHeadline = null;
    target.myIvAdClose = null;
    target.myTvAdBody = null;
    target.myBtnAdAction = null;

    // Detaching the listeners releases their anonymous classes, which capture the target holder.
    adCloseView.setOnClickListener(null);
    adCloseView = null;
    adActionView.setOnClickListener(null);
    adActionView = null;
  }
}
