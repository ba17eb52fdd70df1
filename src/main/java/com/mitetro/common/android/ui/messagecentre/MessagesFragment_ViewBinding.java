/*
 * Binds MessagesFragment's view fields to the views found by id in the inflated layout, and
 * implements butterknife's Unbinder to release them. The constructor fills every field from the
 * source view. unbind nulls the same fields and the stored target, so it works once for each
 * binding.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.common.android.R;
import com.mitetro.common.android.widgets.FontableTextView;
import com.mitetro.common.android.widgets.MessageCentreSender;

public class MessagesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to tell whether the bindings are
   * still live.
   */
  private MessagesFragment target;

  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has the wrong type.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.messages_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.myMsgSender = Utils.findRequiredViewAsType(source, R.id.para_message_sender, "field 'myMsgSender'", MessageCentreSender.class);
    target.myVgNotifier = Utils.findRequiredViewAsType(source, R.id.vg_notifier, "field 'myVgNotifier'", ViewGroup.class);
    target.myLblNotifier = Utils.findRequiredViewAsType(source, R.id.lbl_notifier, "field 'myLblNotifier'", TextView.class);
    target.myLblNotifierAction = Utils.findRequiredViewAsType(source, R.id.lbl_notifier_action, "field 'myLblNotifierAction'", TextView.class);
    target.myVgNotifierViewProfile = Utils.findRequiredViewAsType(source, R.id.vg_view_profile_notifier, "field 'myVgNotifierViewProfile'", ViewGroup.class);
    target.mylblStarRatings = Utils.findRequiredViewAsType(source, R.id.lbl_star_ratings, "field 'mylblStarRatings'", FontableTextView.class);
    // The loader and error overlay are bound as plain View because only generic View features are
    // needed from them.
    target.myLoaderView = Utils.findRequiredView(source, R.id.progress_bar, "field 'myLoaderView'");
    target.myErrorOverlay = Utils.findRequiredView(source, R.id.error_overlay, "field 'myErrorOverlay'");
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the fields can still be cleared after this.target is nulled.
    MessagesFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the fragment's old view hierarchy be released after
    // unbinding.
    target.myRecyclerView = null;
    target.myMsgSender = null;
    target.myVgNotifier = null;
    target.myLblNotifier = null;
    target.myLblNotifierAction = null;
    target.myVgNotifierViewProfile = null;
    target.mylblStarRatings = null;
    target.myLoaderView = null;
    target.myErrorOverlay = null;
  }
}
