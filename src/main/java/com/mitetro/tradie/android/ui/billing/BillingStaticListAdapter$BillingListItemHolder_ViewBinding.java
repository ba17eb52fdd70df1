/*
 * ButterKnife binding that fills the holder's task-name and outstanding-count TextViews from the
 * item view at construction, then clears them in unbind. findRequiredViewAsType throws if either
 * id is missing or names a view of another type, so the row layout must contain both.
 */
package com.mitetro.tradie.android.ui.billing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class BillingStaticListAdapter$BillingListItemHolder_ViewBinding implements Unbinder {
  private BillingStaticListAdapter.BillingListItemHolder target;

  public BillingStaticListAdapter$BillingListItemHolder_ViewBinding(
      BillingStaticListAdapter.BillingListItemHolder target, View source) {
    this.target = target;

    target.myTvTaskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'myTvTaskName'", TextView.class);
    target.myOutstandingCountTv = Utils.findRequiredViewAsType(source, R.id.outstanding_count, "field 'myOutstandingCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BillingStaticListAdapter.BillingListItemHolder target = this.target;
    // unbind works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTvTaskName = null;
    target.myOutstandingCountTv = null;
  }
}
