/*
 * Gives typed access to the message_status_view layout: a Lottie sending animation, a status image
 * and the ConstraintLayout around the sending state. The static factories pass
 * R.layout.message_status_view to ViewDataBinding, which creates the concrete binding. That
 * binding hands its three views to the protected constructor, where they become public final
 * fields. The overloads without a component fill in DataBindingUtil.getDefaultComponent() before
 * delegating.
 */
package com.mitetro.common.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mitetro.common.android.R;

public abstract class MessageStatusViewBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView messageStatusAvSending;

  @NonNull
  public final AppCompatImageView messageStatusIvStatus;

  @NonNull
  public final ConstraintLayout messageStatusLayoutSending;

  /**
   * Stores the three views in the order the concrete binding passes them, and hands
   * _localFieldCount to the base class unchanged.
   */
  protected MessageStatusViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView messageStatusAvSending, AppCompatImageView messageStatusIvStatus,
      ConstraintLayout messageStatusLayoutSending) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageStatusAvSending = messageStatusAvSending;
    this.messageStatusIvStatus = messageStatusIvStatus;
    this.messageStatusLayoutSending = messageStatusLayoutSending;
  }

  /**
   * The main entry point for inflating a status view, optionally under a parent that supplies
   * layout parameters.
   */
  @NonNull
  public static MessageStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MessageStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MessageStatusViewBinding>inflateInternal(inflater, R.layout.message_status_view, root, attachToRoot, component);
  }

  @NonNull
  public static MessageStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must attach the returned
   * root.
   */
  @Deprecated
  @NonNull
  public static MessageStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MessageStatusViewBinding>inflateInternal(inflater, R.layout.message_status_view, null, false, component);
  }

  @NonNull
  public static MessageStatusViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated status view. The cast relies on the base bind having created a
   * binding for message_status_view.
   */
  @Deprecated
  @NonNull
  public static MessageStatusViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessageStatusViewBinding)bind(component, view, R.layout.message_status_view);
  }
}
