/*
 * Wires a LeadJobViewHolder to its item layout through ButterKnife. The superclass binding fills
 * the inherited fields first. The constructor then looks up each lead-specific view by id, stores
 * it in the holder, and attaches debounced click handlers to the lead price feedback label and the
 * expand/collapse button. unbind works in reverse: it clears the holder's fields and the two
 * listeners, then hands off to the superclass. The binding keeps its target and the two clickable
 * views so unbind can reach them, and it can be unbound only once.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class LeadJobViewHolder_ViewBinding extends JobViewHolder_ViewBinding {
  /**
   * Held so unbind can clear the holder; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private LeadJobViewHolder target;

  /**
   * The clickable view behind the price feedback label, kept only so unbind can detach its
   * listener.
   */
  private View viewLeadPriceFeedback;

  private View viewExpandCollapse;

  public LeadJobViewHolder_ViewBinding(final LeadJobViewHolder target, View source) {
    // The superclass binding runs first, so inherited fields are set before the lead-specific
    // lookups below.
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is absent from source. The AsType variants also throw
    // if the view has the wrong class. In both cases the quoted string names the field in the
    // message.
    target.myTitle = Utils.findRequiredView(source, R.id.job_vgTitle, "field 'myTitle'");
    target.myBtnDecline = Utils.findRequiredViewAsType(source, R.id.job_btnDecline, "field 'myBtnDecline'", Button.class);
    target.myBtnAccept = Utils.findRequiredViewAsType(source, R.id.job_btnAccept, "field 'myBtnAccept'", Button.class);
    target.myTag = Utils.findRequiredViewAsType(source, R.id.job_lblTag, "field 'myTag'", TextView.class);
    // One lookup serves both the field and the click handler: the view is found once, cast for the
    // field, then kept in viewLeadPriceFeedback for unbind.
    View view = Utils.findRequiredView(source, R.id.job_lblLeadPriceFeedback, "field 'myTvLeadPriceFeedback' and method 'onLeadPriceFeedbackClick'");
    target.myTvLeadPriceFeedback = Utils.castView(view, R.id.job_lblLeadPriceFeedback, "field 'myTvLeadPriceFeedback'", TextView.class);
    viewLeadPriceFeedback = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onLeadPriceFeedbackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeadPriceFeedbackClick();
      }
    });
    target.myVgJobsFeedAd = Utils.findRequiredViewAsType(source, R.id.jobItem_vgJobsFeedAd, "field 'myVgJobsFeedAd'", ViewGroup.class);
    // Optional lookup: if the layout has no such id the field is left null instead of throwing, so
    // holder code must check it before use.
    target.myVgJobInfoBarText = Utils.findOptionalViewAsType(source, R.id.job_vgInfoBarText, "field 'myVgJobInfoBarText'", TextView.class);
    target.myLblLeadTextDesc = Utils.findRequiredViewAsType(source, R.id.job_lblLeadTextDesc, "field 'myLblLeadTextDesc'", TextView.class);
    // The local view is reused for the second clickable view; its earlier value is already saved
    // in viewLeadPriceFeedback.
    view = Utils.findRequiredView(source, R.id.job_btnExpandCollapse, "field 'myBtnFoldableJobDescription'");
    target.myBtnFoldableJobDescription = Utils.castView(view, R.id.job_btnExpandCollapse, "field 'myBtnFoldableJobDescription'", TextView.class);
    viewExpandCollapse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the price feedback handler, this one passes the clicked view on to the holder.
        target.onExpandCollapseJobDescriptionClick(p0);
      }
    });
    target.myPhoneVerificationStatus = Utils.findRequiredViewAsType(source, R.id.job_lblPhoneVerificationStatus, "field 'myPhoneVerificationStatus'", TextView.class);
    target.myEmailVerificationStatus = Utils.findRequiredViewAsType(source, R.id.job_lblEmailVerificationStatus, "field 'myEmailVerificationStatus'", TextView.class);
    target.myContactStatusHolder = Utils.findRequiredViewAsType(source, R.id.job_contactDetailsStatusHolder, "field 'myContactStatusHolder'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field nulled before anything is cleared, so a second
    // call throws on the next line instead of touching the views again.
    LeadJobViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitle = null;
    target.myBtnDecline = null;
    target.myBtnAccept = null;
    target.myTag = null;
    target.myTvLeadPriceFeedback = null;
    target.myVgJobsFeedAd = null;
    target.myVgJobInfoBarText = null;
    target.myLblLeadTextDesc = null;
    target.myBtnFoldableJobDescription = null;
    target.myPhoneVerificationStatus = null;
    target.myEmailVerificationStatus = null;
    target.myContactStatusHolder = null;

    // Removing the listeners stops these views from calling into the holder after unbind.
    viewLeadPriceFeedback.setOnClickListener(null);
    viewLeadPriceFeedback = null;
    viewExpandCollapse.setOnClickListener(null);
    viewExpandCollapse = null;

    // Superclass unbind runs last, clearing the inherited fields after this class's own.
    super.unbind();
  }
}
