/*
 * Connects the update bubble view in a JobsDetailsFragment's layout to the fragment's
 * onUpdateBubbleClick, so that a click on the bubble calls that method. unbind releases the
 * fragment reference and removes the listener, and it may run only once per binding.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs;

import android.view.View;

import com.mitetro.tradie.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class JobsDetailsFragment_ViewBinding implements Unbinder {
  private JobsDetailsFragment target;

  private View view2131296894;

  public JobsDetailsFragment_ViewBinding(final JobsDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.jd_update_dialog_bubble);
    // The bubble view is optional, so a layout without it binds nothing and unbind has no listener
    // to remove.
    if (view != null) {
      view2131296894 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUpdateBubbleClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws, so callers must not unbind twice.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131296894 != null) {
      view2131296894.setOnClickListener(null);
      view2131296894 = null;
    }
  }
}
