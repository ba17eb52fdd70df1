/*
 * Supplies NewAbnViewModel instances by resolving an AbnDataProvider provider on each get() call.
 * The static newNewAbnViewModel accepts an already resolved data provider instead.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn;

import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider;

import javax.inject.Provider;

public final class NewAbnViewModel_Factory implements Provider<NewAbnViewModel> {
  private final Provider<AbnDataProvider> abnDataProvider;

  public NewAbnViewModel_Factory(Provider<AbnDataProvider> abnDataProvider) {
    this.abnDataProvider = abnDataProvider;
  }

  /**
   * Whether view models share a data provider depends on the injected provider. For example, the
   * component's getAbnDataProvider path builds a new one each time.
   */
  @Override
  public NewAbnViewModel get() {
    return new NewAbnViewModel(abnDataProvider.get());
  }

  public static NewAbnViewModel_Factory create(Provider<AbnDataProvider> abnDataProvider) {
    return new NewAbnViewModel_Factory(abnDataProvider);
  }

  public static NewAbnViewModel newNewAbnViewModel(AbnDataProvider abnDataProvider) {
    return new NewAbnViewModel(abnDataProvider);
  }
}
