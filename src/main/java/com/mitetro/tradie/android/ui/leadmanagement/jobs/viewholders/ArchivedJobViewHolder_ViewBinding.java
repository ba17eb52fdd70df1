/*
 * Assigns the archived holder's view fields from the item view and attaches debounced click
 * listeners for the overflow button and the notes area, after the superclass binding has run.
 * Required lookups throw when the layout lacks the id, while optional lookups leave the field
 * null, which is why ArchivedJobViewHolder null-checks those views. The description strings name
 * the field or method for that error message. unbind clears every field set here, detaches both
 * listeners, then defers to the superclass, and a second call throws.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class ArchivedJobViewHolder_ViewBinding extends JobViewHolder_ViewBinding {
  private ArchivedJobViewHolder target;

  private View overflowButton;

  private View notesView;

  public ArchivedJobViewHolder_ViewBinding(final ArchivedJobViewHolder target, View source) {
    // The superclass binds the inherited fields before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    // Required lookup: a layout without this id throws, naming 'myLblPhone' in the message; the
    // other findRequired calls behave the same way.
    target.myLblPhone = Utils.findRequiredViewAsType(source, R.id.job_lblPhone, "field 'myLblPhone'", TextView.class);
    target.myLblEmail = Utils.findRequiredViewAsType(source, R.id.job_lblEmail, "field 'myLblEmail'", TextView.class);
    target.myLblMoreLess = Utils.findRequiredViewAsType(source, R.id.job_lblShowMoreLess, "field 'myLblMoreLess'", TextView.class);
    target.myLblJobId = Utils.findRequiredViewAsType(source, R.id.job_lblJobId, "field 'myLblJobId'", TextView.class);
    target.myLblNotes = Utils.findRequiredViewAsType(source, R.id.job_lblNotes, "field 'myLblNotes'", TextView.class);
    target.myBtmDivider = Utils.findRequiredView(source, R.id.job_btmDividerContent, "field 'myBtmDivider'");
    // Optional lookup: a missing id assigns null instead of throwing.
    target.myContactDetailsTitle = Utils.findOptionalViewAsType(source, R.id.job_lblContactDetailsTitle, "field 'myContactDetailsTitle'", TextView.class);
    target.myPhoneCheck = Utils.findOptionalViewAsType(source, R.id.job_imgPhoneCheck, "field 'myPhoneCheck'", ImageView.class);
    target.myEmailCheck = Utils.findOptionalViewAsType(source, R.id.job_imgEmailCheck, "field 'myEmailCheck'", ImageView.class);
    target.myMessageCentreCheck = Utils.findOptionalViewAsType(source, R.id.job_imgMessageCentreCheck, "field 'myMessageCentreCheck'", ImageView.class);
    target.myLblMessageCentre = Utils.findOptionalViewAsType(source, R.id.job_lblMessageCentre, "field 'myLblMessageCentre'", TextView.class);
    target.myVgContactDetails = Utils.findRequiredViewAsType(source, R.id.job_vgContactDetails, "field 'myVgContactDetails'", ViewGroup.class);
    target.myVgPhone = Utils.findOptionalViewAsType(source, R.id.job_vgPhone, "field 'myVgPhone'", ViewGroup.class);
    target.myVgEmail = Utils.findOptionalViewAsType(source, R.id.job_vgEmail, "field 'myVgEmail'", ViewGroup.class);
    target.myVgHeader = Utils.findRequiredViewAsType(source, R.id.job_vgJobDetails, "field 'myVgHeader'", ViewGroup.class);
    // One view fills both the myBtnOverflow field and the overflow click listener.
    view = Utils.findRequiredView(source, R.id.job_btnTopOverflow, "field 'myBtnOverflow' and method 'onOverflowClick'");
    target.myBtnOverflow = view;
    overflowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverflowClick();
      }
    });
    // The notes area is bound only for its click; the holder has no field for it.
    view = Utils.findRequiredView(source, R.id.job_vgNotes, "method 'onNotesClick'");
    notesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotesClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the holder's fields be cleared after this.target has been set to null.
    ArchivedJobViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myLblPhone = null;
    target.myLblEmail = null;
    target.myLblMoreLess = null;
    target.myLblJobId = null;
    target.myLblNotes = null;
    target.myBtmDivider = null;
    target.myContactDetailsTitle = null;
    target.myPhoneCheck = null;
    target.myEmailCheck = null;
    target.myMessageCentreCheck = null;
    target.myLblMessageCentre = null;
    target.myVgContactDetails = null;
    target.myVgPhone = null;
    target.myVgEmail = null;
    target.myVgHeader = null;
    target.myBtnOverflow = null;

    // No null checks are needed here, because both views came from required lookups in the
    // constructor.
    overflowButton.setOnClickListener(null);
    overflowButton = null;
    notesView.setOnClickListener(null);
    notesView = null;

    // The superclass unbinds last, after this class has released its fields and listeners.
    super.unbind();
  }
}
