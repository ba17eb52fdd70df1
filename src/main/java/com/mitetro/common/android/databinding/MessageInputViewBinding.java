/*
 * Gives typed access to the six views of the message_input_view layout: the attachment, send and
 * chevron image buttons, the message EditText, and two left-side containers. Every static factory
 * resolves to ViewDataBinding.inflateInternal or the base bind with R.layout.message_input_view.
 * The generated binding then passes the views it found to the protected constructor for storage.
 * The public overloads supply DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads that accept an explicit component.
 */
package com.mitetro.common.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitetro.common.android.R;

public abstract class MessageInputViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton messageInputBtnAttachment;

  @NonNull
  public final ImageButton messageInputBtnSend;

  @NonNull
  public final ImageButton messageInputImgChevron;

  @NonNull
  public final EditText messageInputTxbMessage;

  @NonNull
  public final LinearLayout messageInputVgLeft;

  @NonNull
  public final ConstraintLayout messageInputVgLeftContainer;

  /**
   * Called by the concrete binding after it has located the views. Each view is kept in a public
   * final field, and the count is handed to ViewDataBinding unchanged.
   */
  protected MessageInputViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton messageInputBtnAttachment, ImageButton messageInputBtnSend,
      ImageButton messageInputImgChevron, EditText messageInputTxbMessage,
      LinearLayout messageInputVgLeft, ConstraintLayout messageInputVgLeftContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageInputBtnAttachment = messageInputBtnAttachment;
    this.messageInputBtnSend = messageInputBtnSend;
    this.messageInputImgChevron = messageInputImgChevron;
    this.messageInputTxbMessage = messageInputTxbMessage;
    this.messageInputVgLeft = messageInputVgLeft;
    this.messageInputVgLeftContainer = messageInputVgLeftContainer;
  }

  /**
   * Inflates message_input_view, optionally under root. When attachToRoot is false, root only
   * matters for layout parameters and the caller must add the view itself.
   */
  @NonNull
  public static MessageInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is forwarded as given, even when null, so callers of this overload
   * choose it instead of receiving the default.
   */
  @Deprecated
  @NonNull
  public static MessageInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MessageInputViewBinding>inflateInternal(inflater, R.layout.message_input_view, root, attachToRoot, component);
  }

  @NonNull
  public static MessageInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attachment, which suits callers that add the root view to a
   * hierarchy later.
   */
  @Deprecated
  @NonNull
  public static MessageInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MessageInputViewBinding>inflateInternal(inflater, R.layout.message_input_view, null, false, component);
  }

  /**
   * Binds to a view tree that is already inflated. view must be the root of a message_input_view
   * layout for the cast in the overload below to succeed.
   */
  @NonNull
  public static MessageInputViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MessageInputViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessageInputViewBinding)bind(component, view, R.layout.message_input_view);
  }
}
