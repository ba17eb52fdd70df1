/*
 * Binds the three waitlisted-only views after ArchivedJobViewHolder_ViewBinding binds the
 * inherited ones, and in unbind clears them before the superclass clears its own.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.view.View;

import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class WaitlistedJobViewHolder_ViewBinding extends ArchivedJobViewHolder_ViewBinding {
  private WaitlistedJobViewHolder target;

  public WaitlistedJobViewHolder_ViewBinding(WaitlistedJobViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups: a layout missing any of these ids makes construction throw, with the field
    // named in the message.
    target.myWaitlistBadge = Utils.findRequiredView(source, R.id.job_lblWaitlist, "field 'myWaitlistBadge'");
    target.myBtnOverflow = Utils.findRequiredView(source, R.id.job_btnTopOverflow, "field 'myBtnOverflow'");
    target.myVgNotes = Utils.findRequiredView(source, R.id.job_vgNotes, "field 'myVgNotes'");
  }

  @Override
  public void unbind() {
    WaitlistedJobViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWaitlistBadge = null;
    target.myBtnOverflow = null;
    target.myVgNotes = null;

    super.unbind();
  }
}
