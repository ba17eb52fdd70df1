/*
 * Connects a JobViewHolder to the views of one job row. The constructor looks up each view by
 * resource id, stores it in the holder's fields, and attaches click listeners that forward to
 * holder methods; unbind later nulls those fields and detaches the listeners. Required lookups
 * fail when the layout lacks the id, while optional ones leave the field null, so the same holder
 * can serve layouts that omit those parts. The constructor must run before unbind, and unbind
 * works only once per binding.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.common.android.widgets.ProfileView;
import com.mitetro.tradie.android.R;

/**
 * Keeps the bound holder and the four clickable views so that unbind can undo exactly what the
 * constructor set up.
 */
public class JobViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private JobViewHolder target;

  /**
   * Each clickable-view field stays null when its id is absent from the layout, and unbind then
   * skips it.
   */
  private View lblPhoneView;

  private View btnCallView;

  private View lblEmailView;

  private View lblShowMoreLessView;

  /**
   * source is the root view searched for every id; target receives the found views and the click
   * callbacks.
   */
  public JobViewHolder_ViewBinding(final JobViewHolder target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view is not of the given class, and
    // the message names the field. A layout without job_lblDate, for example, fails here at bind
    // time rather than later.
    target.myConsumerDetailsContainer = Utils.findRequiredViewAsType(source, R.id.job_consumerDetailsContainer, "field 'myConsumerDetailsContainer'", RelativeLayout.class);
    target.myImgProfile = Utils.findRequiredViewAsType(source, R.id.job_imgProfile, "field 'myImgProfile'", ProfileView.class);
    target.myLblConsumer = Utils.findRequiredViewAsType(source, R.id.job_lblConsumer, "field 'myLblConsumer'", TextView.class);
    target.myLblDate = Utils.findRequiredViewAsType(source, R.id.job_lblDate, "field 'myLblDate'", TextView.class);
    // An optional lookup returns null for a missing id instead of throwing, so holder code that
    // uses myDividerLine or the other optional fields must tolerate null.
    target.myDividerLine = Utils.findOptionalViewAsType(source, R.id.divider_line, "field 'myDividerLine'", ImageView.class);
    target.myHiredStateLayout = Utils.findOptionalViewAsType(source, R.id.dividername_layout, "field 'myHiredStateLayout'", LinearLayout.class);
    target.myLblHireState = Utils.findOptionalViewAsType(source,
            R.id.dividername_lblTextjob, "field 'myLblHireState'", TextView.class);
    target.myImgHiredStateIcon = Utils.findOptionalViewAsType(source,
            R.id.dividername_textjobIcon, "field 'myImgHiredStateIcon'", ImageView.class);
    target.myLblLocation = Utils.findRequiredViewAsType(source, R.id.job_lblLocation, "field 'myLblLocation'", TextView.class);
    target.myLblSkill = Utils.findRequiredViewAsType(source, R.id.job_lblSkill, "field 'myLblSkill'", TextView.class);
    target.myVgContactPreference = Utils.findRequiredViewAsType(source, R.id.job_vgContactPreference, "field 'myVgContactPreference'", ViewGroup.class);
    target.myImgContactPreferenceIcon = Utils.findRequiredViewAsType(source, R.id.job_contact_preference_imgIcon, "field 'myImgContactPreferenceIcon'", ImageView.class);
    target.myLblContactPreferenceMessage = Utils.findRequiredViewAsType(source, R.id.job_contact_preference_lblMessage, "field 'myLblContactPreferenceMessage'", TextView.class);
    target.myImgContactPreferenceInfoIcon = Utils.findRequiredViewAsType(source, R.id.job_contact_preference_imgInfoIcon, "field 'myImgContactPreferenceInfoIcon'", ImageView.class);
    target.myLblDesc = Utils.findRequiredViewAsType(source, R.id.job_lblDesc, "field 'myLblDesc'", TextView.class);
    target.myLblLeadCost = Utils.findRequiredViewAsType(source, R.id.job_lblLeadText, "field 'myLblLeadCost'", TextView.class);
    target.myVgAttachmentsMain = Utils.findRequiredViewAsType(source, R.id.job_vgAttachmentsMain, "field 'myVgAttachmentsMain'", ViewGroup.class);
    target.myLblAttachmentsCount = Utils.findRequiredViewAsType(source, R.id.job_lblAttachmentCount, "field 'myLblAttachmentsCount'", TextView.class);
    target.myVgAttachments = Utils.findRequiredViewAsType(source, R.id.job_vgAttachments, "field 'myVgAttachments'", ViewGroup.class);
    target.myVgQuestions = Utils.findOptionalViewAsType(source, R.id.job_vgQuestions, "field 'myVgQuestions'", ViewGroup.class);
    target.myLblStartByTitle = Utils.findOptionalViewAsType(source,
            R.id.job_lblStartByTitle, "field 'myLblStartByTitle'", TextView.class);
    target.myLblStartBy = Utils.findOptionalViewAsType(source,
            R.id.job_lblStartBy, "field 'myLblStartBy'", TextView.class);
    target.myReportLeadConainer = Utils.findOptionalViewAsType(source, R.id.job_vgReportLeadMessage, "field 'myReportLeadConainer'", ViewGroup.class);
    target.myLblReportMessage = Utils.findOptionalViewAsType(source,
            R.id.job_lbReportLeadMessage, "field 'myLblReportMessage'", TextView.class);
    // One local is reused for all four click targets. findViewById returns null when the id is
    // absent, so these bindings are optional as well.
    View view;
    view = source.findViewById(R.id.job_lblPhone);
    if (view != null) {
      lblPhoneView = view;
      // The debouncing listener ignores further clicks until its re-enable, posted to the main
      // thread, has run, so a double tap on the phone label calls onPhoneNumberClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onPhoneNumberClick(clickedView);
        }
      });
    }
    view = source.findViewById(R.id.job_btnCall);
    if (view != null) {
      btnCallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onPhoneIconClick(clickedView);
        }
      });
    }
    view = source.findViewById(R.id.job_lblEmail);
    if (view != null) {
      lblEmailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // onEmailClick and onLessMoreClick take no argument, so the clicked view is not passed
          // on.
          target.onEmailClick();
        }
      });
    }
    view = source.findViewById(R.id.job_lblShowMoreLess);
    if (view != null) {
      lblShowMoreLessView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onLessMoreClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    JobViewHolder target = this.target;
    // A second unbind fails here instead of running again over already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer refers to the holder.
    this.target = null;

    // After these assignments the holder's view fields are null and must not be used until a new
    // binding is made.
    target.myConsumerDetailsContainer = null;
    target.myImgProfile = null;
    target.myLblConsumer = null;
    target.myLblDate = null;
    target.myDividerLine = null;
    target.myHiredStateLayout = null;
    target.myLblHireState = null;
    target.myImgHiredStateIcon=null;
    target.myLblLocation = null;
    target.myLblSkill = null;
    target.myVgContactPreference = null;
    target.myImgContactPreferenceIcon = null;
    target.myLblContactPreferenceMessage = null;
    target.myImgContactPreferenceInfoIcon = null;
    target.myLblDesc = null;
    target.myLblLeadCost = null;
    target.myVgAttachmentsMain = null;
    target.myLblAttachmentsCount = null;
    target.myVgAttachments = null;
    target.myVgQuestions = null;
    target.myLblStartByTitle = null;
    target.myLblStartBy = null;
    target.myReportLeadConainer = null;
    target.myLblReportMessage = null;

    // The listener captured target, so removing it stops the view from calling into the holder
    // after unbind.
    if (lblPhoneView != null) {
      lblPhoneView.setOnClickListener(null);
      lblPhoneView = null;
    }
    if (btnCallView != null) {
      btnCallView.setOnClickListener(null);
      btnCallView = null;
    }
    if (lblEmailView != null) {
      lblEmailView.setOnClickListener(null);
      lblEmailView = null;
    }
    if (lblShowMoreLessView != null) {
      lblShowMoreLessView.setOnClickListener(null);
      lblShowMoreLessView = null;
    }
  }
}
