/*
 * Fills a StaticListAdapter.ViewHolder's title and badge TextView fields from the item view's
 * text1 and text2 children, then nulls both fields again on unbind.
 */
package com.mitetro.common.android.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StaticListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StaticListAdapter.ViewHolder target;

  @UiThread
  public StaticListAdapter$ViewHolder_ViewBinding(StaticListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.myTitleTv = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'myTitleTv'", TextView.class);
    // Optional lookup: a layout without text2 leaves myBadgeTv null, and the adapter then skips
    // the badge.
    target.myBadgeTv = Utils.findOptionalViewAsType(source, android.R.id.text2, "field 'myBadgeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    StaticListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a second unbind call throw.
    this.target = null;

    target.myTitleTv = null;
    target.myBadgeTv = null;
  }
}
