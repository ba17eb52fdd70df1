/*
 * Wires PartnershipPaymentRequestViewModel together without using any module. The constructor
 * builds five ApiService providers, each pairing a call factory with a response factory. The view
 * model getter then assembles fresh ABN, accepted-quote and invoice data providers around them.
 * Instances come only through builder().build() or create(), since the constructor is private. The
 * builder's module setters only null-check their argument, so every component is wired the same
 * way.
 */
package com.mitetro.tradie.android.ui.partnership.payment;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceCall;
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceCall_Factory;
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceResponse;
import com.mitetro.tradie.android.services.networking.partnership.payment.CreateInvoiceResponse_Factory;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetAcceptedQuoteCall;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetAcceptedQuoteCall_Factory;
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

public final class DaggerPartnershipPaymentRequestComponent implements PartnershipPaymentRequestComponent {
  /**
   * The providers for GetAbnCall, GetDoeAbnListCall and AddAbnCall feed AbnDataProvider in that
   * order; the fourth feeds AcceptedQuoteDataProvider and the fifth
   * PartnershipInvoiceDataProvider.
   */
  private Provider<ApiService<GetAbnCall, GetAbnResponse>> apiServiceProvider;

  private Provider<ApiService<GetDoeAbnListCall, VoidResponse>> apiServiceProvider2;

  private Provider<ApiService<AddAbnCall, VoidResponse>> apiServiceProvider3;

  private Provider<ApiService<GetAcceptedQuoteCall, VoidResponse>> apiServiceProvider4;

  private Provider<ApiService<CreateInvoiceCall, CreateInvoiceResponse>> apiServiceProvider5;

  private DaggerPartnershipPaymentRequestComponent() {

    // Runs before any getter can be reached, so the provider fields are set by the time a view
    // model is requested; they are not final and are assigned only here.
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static PartnershipPaymentRequestComponent create() {
    // Same as builder().build(), since the builder carries no state that build reads.
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private AbnDataProvider getAbnDataProvider() {
    // Hands over the providers unresolved, so no ApiService is created while the view model is
    // assembled.
    return new AbnDataProvider(apiServiceProvider, apiServiceProvider2, apiServiceProvider3);
  }

  @SuppressWarnings("unchecked")
  private AcceptedQuoteDataProvider getAcceptedQuoteDataProvider() {
    return new AcceptedQuoteDataProvider(apiServiceProvider4);
  }

  @SuppressWarnings("unchecked")
  private PartnershipInvoiceDataProvider getPartnershipInvoiceDataProvider() {
    return new PartnershipInvoiceDataProvider(apiServiceProvider5);
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // Each ApiService provider is built from a call factory and a response factory; the three
    // VoidResponse pairings each call VoidResponse_Factory.create() separately.
    this.apiServiceProvider = ApiService_Factory.create(GetAbnCall_Factory.create(), GetAbnResponse_Factory.create());
    this.apiServiceProvider2 = ApiService_Factory.create(GetDoeAbnListCall_Factory.create(), VoidResponse_Factory.create());
    this.apiServiceProvider3 = ApiService_Factory.create(AddAbnCall_Factory.create(), VoidResponse_Factory.create());
    this.apiServiceProvider4 = ApiService_Factory.create(GetAcceptedQuoteCall_Factory.create(), VoidResponse_Factory.create());
    this.apiServiceProvider5 = ApiService_Factory.create(CreateInvoiceCall_Factory.create(), CreateInvoiceResponse_Factory.create());
  }

  @Override
  public PartnershipPaymentRequestViewModel getPartnershipPaymentRequestViewModel() {
    // Every call builds a new view model with three new data providers; nothing is cached between
    // calls, though all of them share the service providers made in initialize.
    return new PartnershipPaymentRequestViewModel(getAbnDataProvider(), getAcceptedQuoteDataProvider(), getPartnershipInvoiceDataProvider());
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated The module is not used by this component; the call has no effect.
     */
    @Deprecated
    public Builder partnershipPaymentRequestModule(PartnershipPaymentRequestModule partnershipPaymentRequestModule) {
      // Throws NullPointerException on a null module, then returns the builder unchanged; the
      // module is not stored.
      Preconditions.checkNotNull(partnershipPaymentRequestModule);
      return this;
    }

    /**
     * @deprecated The module is not used by this component; the call has no effect.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Reads no builder state, so the result does not depend on which module setters were called.
     */
    public PartnershipPaymentRequestComponent build() {
      return new DaggerPartnershipPaymentRequestComponent();
    }
  }
}
