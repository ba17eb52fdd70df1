/*
 * Connects the search text box of a SearchableCategoriesFragment to two fragment callbacks. Focus
 * changes go to onSearchCategoriesFocusChange with the new focus flag, and each text change goes
 * to onSearchCategoriesTextChange with the current text. The constructor looks up the view,
 * attaches both listeners and keeps the view and the watcher in fields, so unbind() can detach
 * exactly those instances. unbind() may run only once, because a second call finds target already
 * null and throws.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitetro.tradie.android.R;

public final class SearchableCategoriesFragment_ViewBinding implements Unbinder {
  private SearchableCategoriesFragment target;

  private View txbSearchView;

  private TextWatcher txbSearchTextWatcher;

  public SearchableCategoriesFragment_ViewBinding(final SearchableCategoriesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks searchableCategories_txbSearch. The description
    // string names the two methods that depend on the view, for use in that error.
    view = Utils.findRequiredView(source, R.id.searchableCategories_txbSearch, "method 'onSearchCategoriesFocusChange' and method 'onSearchCategoriesTextChange'");
    txbSearchView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSearchCategoriesFocusChange(p1);
      }
    });
    // Only onTextChanged forwards anything, and the before and after hooks are empty. The watcher
    // is kept in a field because removeTextChangedListener needs the same instance.
    txbSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchCategoriesTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(txbSearchTextWatcher);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Both listeners are detached before the field references are cleared, since the watcher can
    // only be removed through the stored instance.
    txbSearchView.setOnFocusChangeListener(null);
    ((TextView) txbSearchView).removeTextChangedListener(txbSearchTextWatcher);
    txbSearchTextWatcher = null;
    txbSearchView = null;
  }
}
