/*
 * Attaches click listeners for an accepted job row to the holder's handler methods, on top of the
 * bindings made by JobViewHolder_ViewBinding. Each of the five views is looked up with plain
 * findViewById, so a layout without one of them skips that listener and leaves the matching field
 * null. Each handler is wrapped in a DebouncingOnClickListener. unbind removes the listeners and
 * references, then calls the superclass, and may run only once per binding.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.mitetro.tradie.android.R;

public class AcceptedJobViewHolder_ViewBinding extends JobViewHolder_ViewBinding {
  /**
   * Set to null in unbind, where it also marks the binding as already cleared.
   */
  private AcceptedJobViewHolder target;

  private View favoriteButton;

  private View messageButton;

  private View actionButton;

  private View overflowButton;

  private View notesView;

  public AcceptedJobViewHolder_ViewBinding(final AcceptedJobViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // One local is reused for every lookup; a missing id gives null, the listener is skipped and
    // the field stays null, which unbind checks for.
    View view;
    view = source.findViewById(R.id.job_btnFavorite);
    if (view != null) {
      favoriteButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFavClick();
        }
      });
    }
    view = source.findViewById(R.id.job_btnMessage);
    if (view != null) {
      messageButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBtnLeftClick();
        }
      });
    }
    view = source.findViewById(R.id.job_btnAction);
    if (view != null) {
      actionButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Only this handler receives the clicked view.
          target.onBtnRightClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.job_btnTopOverflow);
    if (view != null) {
      overflowButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOverflowClick();
        }
      });
    }
    view = source.findViewById(R.id.job_vgNotes);
    if (view != null) {
      notesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNotesClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (favoriteButton != null) {
      favoriteButton.setOnClickListener(null);
      favoriteButton = null;
    }
    if (messageButton != null) {
      messageButton.setOnClickListener(null);
      messageButton = null;
    }
    if (actionButton != null) {
      actionButton.setOnClickListener(null);
      actionButton = null;
    }
    if (overflowButton != null) {
      overflowButton.setOnClickListener(null);
      overflowButton = null;
    }
    if (notesView != null) {
      notesView.setOnClickListener(null);
      notesView = null;
    }

    // The superclass is unbound only after this class's listeners are detached.
    super.unbind();
  }
}
