/*
 * Gives typed access to the views of the item_conversation layout. The static inflate and bind
 * factories pass that layout resource to ViewDataBinding, which builds the concrete binding. The
 * concrete binding then hands the views it found to the protected constructor, which keeps them in
 * public final fields. Each overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and delegates to the deprecated overload that takes one,
 * so every path ends in inflateInternal or the base bind.
 */
package com.mitetro.common.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitetro.common.android.R;
import com.mitetro.common.android.widgets.FontableTextView;
import com.mitetro.common.android.widgets.ProfileView;

public abstract class ItemConversationBinding extends ViewDataBinding {
  @NonNull
  public final ProfileView itemConversationImgProfile;

  @NonNull
  public final TextView itemConversationLblDescription;

  @NonNull
  public final TextView itemConversationLblTimestamp;

  @NonNull
  public final TextView itemConversationLblTitle;

  @NonNull
  public final FontableTextView itemConversationLblUnreadCount;

  @NonNull
  public final FrameLayout itemConversationVgUnreadCount;

  /**
   * Only subclasses call this. _localFieldCount goes straight to ViewDataBinding, and each view
   * argument is stored exactly as received, so the fields are only as non-null as the views the
   * subclass passes in.
   */
  protected ItemConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProfileView itemConversationImgProfile, TextView itemConversationLblDescription,
      TextView itemConversationLblTimestamp, TextView itemConversationLblTitle,
      FontableTextView itemConversationLblUnreadCount, FrameLayout itemConversationVgUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemConversationImgProfile = itemConversationImgProfile;
    this.itemConversationLblDescription = itemConversationLblDescription;
    this.itemConversationLblTimestamp = itemConversationLblTimestamp;
    this.itemConversationLblTitle = itemConversationLblTitle;
    this.itemConversationLblUnreadCount = itemConversationLblUnreadCount;
    this.itemConversationVgUnreadCount = itemConversationVgUnreadCount;
  }

  /**
   * root may be null. With attachToRoot false the layout is inflated but not added to root, and
   * the caller must add binding.getRoot() itself.
   */
  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemConversationBinding>inflateInternal(inflater, R.layout.item_conversation, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the new root gets no layout parameters from a parent until
   * it is added somewhere.
   */
  @Deprecated
  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemConversationBinding>inflateInternal(inflater, R.layout.item_conversation, null, false, component);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that already exists instead of inflating one. The cast assumes the base bind
   * returns a binding made for item_conversation.
   */
  @Deprecated
  @NonNull
  public static ItemConversationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemConversationBinding)bind(component, view, R.layout.item_conversation);
  }
}
