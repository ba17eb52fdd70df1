/*
 * Hands out three authentication models: PIN request, user ID with PIN, and email with password.
 * Each getter builds a new ApiService for its call type with a VoidResponse. It then passes the
 * module and that service to the matching UserAuthenticationModule method, which creates the
 * returned model. The module comes from the builder, or is a new UserAuthenticationModule when
 * none was set, while CommonModule is accepted by the builder but never stored. Nothing is cached,
 * so two calls to the same getter give two separate services.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.ApiService_MembersInjector;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.injection.modules.UserAuthenticationModule;
import com.mitetro.tradie.android.injection.modules.UserAuthenticationModule_GetAuthRequestPINFactory;
import com.mitetro.tradie.android.injection.modules.UserAuthenticationModule_GetAuthWithEmailAndPasswordFactory;
import com.mitetro.tradie.android.injection.modules.UserAuthenticationModule_GetAuthWithUserIdAndPINFactory;
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall;
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithUserIdPINCall;
import com.mitetro.tradie.android.services.networking.userauthentication.GetVerifyPinCall;
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN;
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithEmailAndPassword;
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithUserIdAndPIN;

import dagger.internal.Preconditions;

public final class DaggerUserAuthenticationComponent implements UserAuthenticationComponent {
  /**
   * The only state the component holds; every getter passes it to a module method along with a
   * freshly built service.
   */
  private final UserAuthenticationModule userAuthenticationModule;

  private DaggerUserAuthenticationComponent(UserAuthenticationModule userAuthenticationModuleParam) {
    this.userAuthenticationModule = userAuthenticationModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static UserAuthenticationComponent create() {
    return new Builder().build();
  }

  /**
   * The service argument is built before the module method runs, so each PIN-request model gets
   * its own GetVerifyPinCall and VoidResponse.
   */
  @Override
  public IAuthRequestPIN getAuthRequestPIN() {
    return UserAuthenticationModule_GetAuthRequestPINFactory.proxyGetAuthRequestPIN(userAuthenticationModule, getVerifyPinApiService());
  }

  @Override
  public IAuthWithUserIdAndPIN getAuthWithUserIdAndPIN() {
    return UserAuthenticationModule_GetAuthWithUserIdAndPINFactory.proxyGetAuthWithUserIdAndPIN(userAuthenticationModule, getAuthUserWithUserIdPinApiService());
  }

  @Override
  public IAuthWithEmailAndPassword getAuthWithEmailAndPassword() {
    return UserAuthenticationModule_GetAuthWithEmailAndPasswordFactory.proxyGetAuthWithEmailAndPassword(userAuthenticationModule, getAuthUserWithEmailPasswordApiService());
  }

  public static final class Builder {
    private UserAuthenticationModule userAuthenticationModule;

    private Builder() {
    }

    public Builder userAuthenticationModule(UserAuthenticationModule userAuthenticationModule) {
      this.userAuthenticationModule = Preconditions.checkNotNull(userAuthenticationModule);
      return this;
    }

    /**
     * The argument is null-checked and then dropped, since no CommonModule binding is used by this
     * component.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    public UserAuthenticationComponent build() {
      if (userAuthenticationModule == null) {
        this.userAuthenticationModule = new UserAuthenticationModule();
      }
      return new DaggerUserAuthenticationComponent(userAuthenticationModule);
    }
  }

  /**
   * Builds the service from one new call and response, then the inject step applies field
   * injection with a second new pair; both steps run on every call.
   */
  private ApiService<GetVerifyPinCall, VoidResponse> getVerifyPinApiService() {
    return injectGetVerifyPinApiService(ApiService_Factory.newApiService(new GetVerifyPinCall(), new VoidResponse()));
  }

  private ApiService<AuthUserWithUserIdPINCall, VoidResponse> getAuthUserWithUserIdPinApiService() {
    return injectAuthUserWithUserIdPinApiService(ApiService_Factory.newApiService(new AuthUserWithUserIdPINCall(), new VoidResponse()));
  }

  private ApiService<AuthUserWithEmailPasswordCall, VoidResponse> getAuthUserWithEmailPasswordApiService() {
    return injectAuthUserWithEmailPasswordApiService(ApiService_Factory.newApiService(new AuthUserWithEmailPasswordCall(), new VoidResponse()));
  }

  /**
   * Sets the call first and the response second through ApiService_MembersInjector, then returns
   * the same instance so the getter can return it directly.
   */
  private ApiService<GetVerifyPinCall, VoidResponse> injectGetVerifyPinApiService(
      ApiService<GetVerifyPinCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new GetVerifyPinCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }

  /**
   * Same two-step injection as for the PIN-verify service, with AuthUserWithUserIdPINCall as the
   * call type.
   */
  private ApiService<AuthUserWithUserIdPINCall, VoidResponse> injectAuthUserWithUserIdPinApiService(
      ApiService<AuthUserWithUserIdPINCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new AuthUserWithUserIdPINCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }

  /**
   * The same pattern again, for the email-and-password call; a new auth call type would follow the
   * same trio of getter, builder step and inject method.
   */
  private ApiService<AuthUserWithEmailPasswordCall, VoidResponse> injectAuthUserWithEmailPasswordApiService(
      ApiService<AuthUserWithEmailPasswordCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new AuthUserWithEmailPasswordCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }
}
