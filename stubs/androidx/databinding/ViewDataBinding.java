/*
 * Stand-in for androidx data binding's ViewDataBinding (the data binding runtime is not served): the
 * base of the generated binding classes. Only what the checked-in binding classes call: finding the
 * bound views in the inflated layout, and running the bindings after a change on the view's thread.
 * The app's layouts bind no variables, so no observable fields are tracked.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
  protected final @Nullable DataBindingComponent mBindingComponent;
  private final View mRoot;
  private boolean mPendingRebind;
  private final Runnable mRebindRunnable = this::executePendingBindings;

  protected ViewDataBinding(@Nullable Object bindingComponent, View root, int localFieldCount) {
    mBindingComponent = checkAndCastToBindingComponent(bindingComponent);
    mRoot = root;
  }

  private static @Nullable DataBindingComponent checkAndCastToBindingComponent(@Nullable Object bindingComponent) {
    if (bindingComponent != null && !(bindingComponent instanceof DataBindingComponent)) {
      throw new IllegalArgumentException("bindingComponent must be a DataBindingComponent, not "
          + bindingComponent.getClass().getName());
    }
    return (DataBindingComponent) bindingComponent;
  }

  @Override
  public View getRoot() {
    return mRoot;
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, @Nullable Object value);

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  protected abstract void executeBindings();

  public void executePendingBindings() {
    mPendingRebind = false;
    if (hasPendingBindings()) {
      executeBindings();
    }
  }

  /** The bindings run once, on the root view's thread, however many changes come before. */
  protected void requestRebind() {
    if (!mPendingRebind) {
      mPendingRebind = true;
      mRoot.post(mRebindRunnable);
    }
  }

  /** Marks the root view as bound by this binding (its layout tag was read by the mapper). */
  protected void setRootTag(View view) {
    view.setTag(this);
  }

  /** A layout's included layouts; the app's binding classes include none. */
  protected static class IncludedLayouts {
  }

  /**
   * The views the binding holds, by slot: the root in slot 0, then each view whose id viewsWithIds
   * gives a slot.
   */
  protected static Object[] mapBindings(@Nullable DataBindingComponent bindingComponent, View root,
      int numBindings, @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    bindings[0] = root;
    if (viewsWithIds != null) {
      mapViews(root, bindings, viewsWithIds);
    }
    return bindings;
  }

  private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
    int slot = view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
    if (slot >= 0 && bindings[slot] == null) {
      bindings[slot] = view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapViews(group.getChildAt(i), bindings, viewsWithIds);
      }
    }
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        checkAndCastToBindingComponent(bindingComponent));
  }

  protected static ViewDataBinding bind(@Nullable Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
  }
}
