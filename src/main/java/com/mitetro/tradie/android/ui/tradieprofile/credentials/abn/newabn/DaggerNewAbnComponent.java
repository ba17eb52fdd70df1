/*
 * Wires the new-ABN screen by building three ApiService providers, each from a call factory and a
 * response factory. It combines them into an AbnDataProvider that feeds NewAbnViewModel. The
 * private constructor runs initialize() before the component is returned, so every provider field
 * is set before getNewAbnViewModel can be called. Builder and create() are the only ways to obtain
 * an instance.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetDoeAbnListCall;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetDoeAbnListCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.credentials.AddAbnCall;
import com.mitetro.tradie.android.services.networking.profile.credentials.AddAbnCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnCall;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnCall_Factory;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnResponse;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnResponse_Factory;
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNewAbnComponent implements NewAbnComponent {
  private Provider<ApiService<GetAbnCall, GetAbnResponse>> getAbnApiServiceProvider;

  private Provider<ApiService<GetDoeAbnListCall, VoidResponse>> getDoeAbnServiceProvider;

  private Provider<ApiService<AddAbnCall, VoidResponse>> addAbnApiServiceProvider;

  private DaggerNewAbnComponent() {
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static NewAbnComponent create() {
    return builder().build();
  }

  /**
   * There is no scoping, so each call yields a separate data provider; two view models taken from
   * one component never share one.
   */
  private AbnDataProvider getAbnDataProvider() {
    return new AbnDataProvider(
        getAbnApiServiceProvider,
        getDoeAbnServiceProvider,
        addAbnApiServiceProvider);
  }

  /**
   * The three providers are built independently. Each VoidResponse-based service gets its own
   * VoidResponse_Factory instance from a separate create() call.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
    this.getAbnApiServiceProvider =
        ApiService_Factory.create(GetAbnCall_Factory.create(), GetAbnResponse_Factory.create());
    this.getDoeAbnServiceProvider =
        ApiService_Factory.create(
            GetDoeAbnListCall_Factory.create(), VoidResponse_Factory.create());
    this.addAbnApiServiceProvider =
        ApiService_Factory.create(AddAbnCall_Factory.create(), VoidResponse_Factory.create());
  }

  /**
   * Each call returns a new view model backed by a newly built AbnDataProvider.
   */
  @Override
  public NewAbnViewModel getNewAbnViewModel() {
    return new NewAbnViewModel(getAbnDataProvider());
  }

  public static final class Builder {
    private Builder() {}

    /**
     * Accepts a module only to reject null; the module is then discarded, and build() does not use
     * it.
     */
    @Deprecated
    public Builder newAbnModule(NewAbnModule newAbnModule) {
      Preconditions.checkNotNull(newAbnModule);
      return this;
    }

    /**
     * Same as newAbnModule: the null check is the only effect, and the CommonModule is not stored.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Ignores anything passed to the deprecated setters, so build() and create() yield equivalent
     * components.
     */
    public NewAbnComponent build() {
      return new DaggerNewAbnComponent();
    }
  }
}
