/*
 * Supplies an IQualtricsFeedbackHandler by calling FeedbackModule.provideQualtricsFeedbackHandler
 * on each get. The declared type is the interface, so the module method decides which
 * implementation callers receive.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.ui.feedback.IQualtricsFeedbackHandler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackModule_ProvideQualtricsFeedbackHandlerFactory implements Provider {
  private final FeedbackModule module;

  public FeedbackModule_ProvideQualtricsFeedbackHandlerFactory(FeedbackModule module) {
    this.module = module;
  }

  @Override
  public IQualtricsFeedbackHandler get() {
    return proxyProvideQualtricsFeedbackHandler(module);
  }

  public static FeedbackModule_ProvideQualtricsFeedbackHandlerFactory create(
      FeedbackModule module) {
    return new FeedbackModule_ProvideQualtricsFeedbackHandlerFactory(module);
  }

  public static IQualtricsFeedbackHandler proxyProvideQualtricsFeedbackHandler(
      FeedbackModule instance) {
    // A null handler from the module throws a NullPointerException here, so null never reaches the
    // code that asked for the handler.
    return Preconditions.checkNotNull(instance.provideQualtricsFeedbackHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
