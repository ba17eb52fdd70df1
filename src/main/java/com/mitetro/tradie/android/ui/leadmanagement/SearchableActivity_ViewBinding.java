/*
 * Binds SearchableActivity's SearchView field and forwards focus changes and editor actions from
 * the search text field to the activity's onFocusChange and onEditorAction. unbind() clears the
 * field and both listeners, and it may run only once.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public class SearchableActivity_ViewBinding implements Unbinder {
  private SearchableActivity target;

  private View searchSrcTextView;

  public SearchableActivity_ViewBinding(SearchableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchableActivity_ViewBinding(final SearchableActivity target, View source) {
    this.target = target;

    View view;
    target.mySearchView = Utils.findRequiredViewAsType(source, R.id.base_searchView, "field 'mySearchView'", SearchView.class);
    // The search view's own text field, inside base_searchView.
    view = Utils.findRequiredView(source, R.id.search_src_text, "method 'onFocusChange' and method 'onEditorAction'");
    // Kept so unbind() can detach both listeners from the same view.
    searchSrcTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the new focus state reaches the activity; the view argument is dropped.
        target.onFocusChange(p1);
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's return value is passed back: true consumes the editor action, and false
        // lets the text view's default handling run.
        return target.onEditorAction(p0, p1, p2);
      }
    });
  }

  @Override
  public void unbind() {
    SearchableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mySearchView = null;

    searchSrcTextView.setOnFocusChangeListener(null);
    ((TextView) searchSrcTextView).setOnEditorActionListener(null);
    searchSrcTextView = null;
  }
}
