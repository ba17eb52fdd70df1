/*
 * Binds NotesActivity's note EditText field and sends debounced taps on the save button to
 * onSaveClick. unbind() nulls the field and removes the listener, and it throws if called a second
 * time.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class NotesActivity_ViewBinding implements Unbinder {
  private NotesActivity target;

  private View btnSaveView;

  public NotesActivity_ViewBinding(NotesActivity target) {
    // Searches the window's decor view, so setContentView must have run before this binding is
    // made.
    this(target, target.getWindow().getDecorView());
  }

  public NotesActivity_ViewBinding(final NotesActivity target, View source) {
    this.target = target;

    target.myEditText = Utils.findRequiredViewAsType(source, R.id.notes_txbNote, "field 'myEditText'", EditText.class);
    // Only the view is kept, so unbind() can remove its listener; the activity has no field for
    // the button.
    btnSaveView = Utils.findRequiredView(source, R.id.notes_btnSave, "method 'onSaveClick'");
    btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myEditText = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
