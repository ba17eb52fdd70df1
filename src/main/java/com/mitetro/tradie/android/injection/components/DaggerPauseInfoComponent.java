/*
 * Wires the account pause information screen with no module state. One provider of the
 * paused-state ApiService is built at construction and backs a request manager that each view
 * model call creates anew. The builder only accepts and discards a CommonModule, so build() and
 * create() yield equivalent components.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.services.networking.leadManagment.AccountPausedStateCall;
import com.mitetro.tradie.android.services.networking.leadManagment.AccountPausedStateCall_Factory;
import com.mitetro.tradie.android.ui.account.pause.PauseInfoRequestMgr;
import com.mitetro.tradie.android.ui.account.pause.PauseInfoViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerPauseInfoComponent implements PauseInfoComponent {
  // Shared by every PauseInfoRequestMgr this component creates; the manager receives the provider
  // rather than a service.
  private Provider<ApiService<AccountPausedStateCall, VoidResponse>> apiServiceProvider;

  private DaggerPauseInfoComponent() {
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static PauseInfoComponent create() {
    return new Builder().build();
  }

  private PauseInfoRequestMgr getPauseInfoRequestMgr() {
    return new PauseInfoRequestMgr(apiServiceProvider);
  }

  @SuppressWarnings("KotlinInternal")
  private void initialize() {
    this.apiServiceProvider = ApiService_Factory.create(AccountPausedStateCall_Factory.create(), VoidResponse_Factory.create());
  }

  @Override
  public PauseInfoViewModel getPauseInfoViewModel() {
    return new PauseInfoViewModel(getPauseInfoRequestMgr());
  }

  // Holds no fields, so build() always constructs the component the same way.
  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    public PauseInfoComponent build() {
      return new DaggerPauseInfoComponent();
    }
  }
}
