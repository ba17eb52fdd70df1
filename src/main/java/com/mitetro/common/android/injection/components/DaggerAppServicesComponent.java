/*
 * Assembles app-wide services (login notifier, event tracking, permissions, feedback, message
 * sync, account manager, datastore and Retrofit builders) from six modules that the nested Builder
 * either receives or defaults. Builder.build passes the modules to the private constructor, which
 * keeps three of them for direct calls and hands all six to initialize to create providers. Most
 * getters read a DoubleCheck-wrapped provider, so each of those objects is created on first
 * request and then reused for the life of the component. The account manager, datastore, event
 * builder and Retrofit builder getters instead call module methods on every request.
 */
package com.mitetro.common.android.injection.components;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter;
import com.mitetro.client.tracking.EventTracking.TrackingAdapterFactory;
import com.mitetro.common.android.EventTracking.TrackerCreators.AmplitudeEventTrackerCreator_Factory;
import com.mitetro.common.android.EventTracking.TrackerCreators.BranchTrackerCreator_Factory;
import com.mitetro.common.android.EventTracking.TrackerCreators.BrazeTrackerCreator_Factory;
import com.mitetro.common.android.EventTracking.TrackerCreators.FirebaseTrackerCreator;
import com.mitetro.common.android.EventTracking.TrackerCreators.GoogleAnalyticsTrackerCreator_Factory;
import com.mitetro.common.android.EventTracking.TrackerCreators.SnowPloughTrackerCreator;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.PermissionsController;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetApplicationContextFactory;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.injection.modules.CommonModule_GetMessageSyncManagerFactory;
import com.mitetro.common.android.injection.modules.CommonModule_GetUserAccountMgrFactory;
import com.mitetro.common.android.injection.modules.EventTrackingModule;
import com.mitetro.common.android.injection.modules.EventTrackingModule_GetEventBuilderFactory;
import com.mitetro.common.android.injection.modules.EventTrackingModule_GetFirebaseTrackerCreatorFactory;
import com.mitetro.common.android.injection.modules.EventTrackingModule_GetGlobalEventSetterFactory;
import com.mitetro.common.android.injection.modules.EventTrackingModule_GetSnowPloughTrackerCreator$common_releaseFactory;
import com.mitetro.common.android.injection.modules.EventTrackingModule_TrackingAdapterFactoryFactory;
import com.mitetro.common.android.injection.modules.FeedbackModule;
import com.mitetro.common.android.injection.modules.FeedbackModule_ProvideQualtricsFeedbackHandlerFactory;
import com.mitetro.common.android.injection.modules.PermissionsModule;
import com.mitetro.common.android.injection.modules.PermissionsModule_GetPermissionsController$common_releaseFactory;
import com.mitetro.common.android.injection.modules.RetrofitModule;
import com.mitetro.common.android.injection.modules.RetrofitModule_ProvideRetrofitBuilderFactory;
import com.mitetro.common.android.injection.modules.ServicesModule;
import com.mitetro.common.android.injection.modules.ServicesModule_ProvideLoginNotifierFactory;
import com.mitetro.common.android.services.LoginNotifier;
import com.mitetro.common.android.services.messagecentre.MessageSyncManager;
import com.mitetro.common.android.ui.HipActivity;
import com.mitetro.common.android.ui.feedback.IQualtricsFeedbackHandler;
import com.stonecraft.datastore.Datastore;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAppServicesComponent implements AppServicesComponent {
  /**
   * Each Provider field is assigned once in initialize and wraps its factory with DoubleCheck, so
   * the first get() builds the object and every later get() on this component returns that same
   * instance.
   */
  private Provider<LoginNotifier> provideLoginNotifierProvider;

  private Provider<SnowPloughTrackerCreator> getSnowPloughTrackerCreator$common_releaseProvider;

  private Provider<FirebaseTrackerCreator> getFirebaseTrackerCreatorProvider;

  private Provider<GlobalEventSetter> getGlobalEventSetterProvider;

  private Provider<TrackingAdapterFactory> trackingAdapterFactoryProvider;

  private Provider<PermissionsController> getPermissionsController$common_releaseProvider;

  private Provider<IQualtricsFeedbackHandler> provideQualtricsFeedbackHandlerProvider;

  private Provider<MessageSyncManager> getMessageSyncManagerProvider;

  /**
   * Holds the HipApplication under a context-named provider and is read only by
   * createRetrofitBuilder, so every Retrofit builder request is given the same application object.
   */
  private Provider<HipApplication> getApplicationContextProvider;

  /**
   * Kept as fields because getUserAccountMgr, getDatastore, getEventBuilder and
   * createRetrofitBuilder call these modules directly on each request; the services, permissions
   * and feedback modules are needed only while initialize builds providers.
   */
  private final CommonModule commonModule;

  private final EventTrackingModule eventTrackingModule;

  private final RetrofitModule retrofitModule;

  /**
   * Private so instances come only from Builder.build, which ensures every module argument is
   * non-null before it gets here.
   */
  private DaggerAppServicesComponent(
      ServicesModule servicesModuleParam,
      EventTrackingModule eventTrackingModuleParam,
      CommonModule commonModuleParam,
      PermissionsModule permissionsModuleParam,
      FeedbackModule feedbackModuleParam,
      RetrofitModule retrofitModuleParam) {
    this.commonModule = commonModuleParam;
    this.eventTrackingModule = eventTrackingModuleParam;
    this.retrofitModule = retrofitModuleParam;
    initialize(
        servicesModuleParam,
        eventTrackingModuleParam,
        commonModuleParam,
        permissionsModuleParam,
        feedbackModuleParam,
        retrofitModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here because each factory create call captures the provider references it is
   * given at that moment: the SnowPlough and Firebase providers are assigned before the tracking
   * adapter factory is built from them, so it receives the wrapped providers rather than null
   * fields.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final ServicesModule servicesModuleParam,
      final EventTrackingModule eventTrackingModuleParam,
      final CommonModule commonModuleParam,
      final PermissionsModule permissionsModuleParam,
      final FeedbackModule feedbackModuleParam,
      final RetrofitModule retrofitModuleParam) {
    this.provideLoginNotifierProvider =
        DoubleCheck.provider(ServicesModule_ProvideLoginNotifierFactory.create(servicesModuleParam));
    this.getSnowPloughTrackerCreator$common_releaseProvider =
        DoubleCheck.provider(
            EventTrackingModule_GetSnowPloughTrackerCreator$common_releaseFactory.create(
                eventTrackingModuleParam));
    this.getFirebaseTrackerCreatorProvider =
        DoubleCheck.provider(
            EventTrackingModule_GetFirebaseTrackerCreatorFactory.create(eventTrackingModuleParam));
    // trackingAdapterFactoryProvider is assigned inside this argument list, so the global event
    // setter, getTrackingAdapterFactory and getEventBuilder all share one memoized
    // TrackingAdapterFactory. The Google Analytics, Braze, Amplitude and Branch creators are
    // passed as plain factories without DoubleCheck, so this component does not cache them the way
    // it caches the SnowPlough and Firebase creators.
    this.getGlobalEventSetterProvider =
        DoubleCheck.provider(
            EventTrackingModule_GetGlobalEventSetterFactory.create(
                eventTrackingModuleParam,
                this.trackingAdapterFactoryProvider =
                    DoubleCheck.provider(
                        EventTrackingModule_TrackingAdapterFactoryFactory.create(
                            eventTrackingModuleParam,
                            this.getSnowPloughTrackerCreator$common_releaseProvider,
                            this.getFirebaseTrackerCreatorProvider,
                            GoogleAnalyticsTrackerCreator_Factory.create(),
                            BrazeTrackerCreator_Factory.create(),
                            AmplitudeEventTrackerCreator_Factory.create(),
                            BranchTrackerCreator_Factory.create()))));
    // Built from the caller-supplied PermissionsModule, the one module that Builder.build refuses
    // to default.
    this.getPermissionsController$common_releaseProvider =
        DoubleCheck.provider(
            PermissionsModule_GetPermissionsController$common_releaseFactory.create(
                permissionsModuleParam));
    this.provideQualtricsFeedbackHandlerProvider =
        DoubleCheck.provider(
            FeedbackModule_ProvideQualtricsFeedbackHandlerFactory.create(feedbackModuleParam));
    this.getMessageSyncManagerProvider =
        DoubleCheck.provider(CommonModule_GetMessageSyncManagerFactory.create(commonModuleParam));
    this.getApplicationContextProvider =
        DoubleCheck.provider(CommonModule_GetApplicationContextFactory.create(commonModuleParam));
  }

  @Override
  public LoginNotifier getLoginNotifier() {
    return provideLoginNotifierProvider.get();
  }

  @Override
  public TrackingAdapterFactory getTrackingAdapterFactory() {
    return trackingAdapterFactoryProvider.get();
  }

  @Override
  public GlobalEventSetter getGlobalEventSetter() {
    return getGlobalEventSetterProvider.get();
  }

  /**
   * Not cached: each call asks the module for an EventBuilder again, passing the shared memoized
   * TrackingAdapterFactory, so builders from separate calls all use the same adapter factory.
   */
  @Override
  public EventBuilder getEventBuilder() {
    return EventTrackingModule_GetEventBuilderFactory.proxyGetEventBuilder(
        eventTrackingModule, trackingAdapterFactoryProvider.get());
  }

  /**
   * Goes straight to the module on every call; this component adds no caching, so whether calls
   * share one UserAccountMgr depends on CommonModule.
   */
  @Override
  public UserAccountMgr getUserAccountMgr() {
    return CommonModule_GetUserAccountMgrFactory.proxyGetUserAccountMgr(commonModule);
  }

  @Override
  public PermissionsController getPermissionsController() {
    return getPermissionsController$common_releaseProvider.get();
  }

  /**
   * Like getUserAccountMgr, this is delegated to CommonModule on each call with no caching in this
   * component.
   */
  @Override
  public Datastore getDatastore() {
    return CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule);
  }

  @Override
  public IQualtricsFeedbackHandler getQualtricsFeedbackHandler() {
    return provideQualtricsFeedbackHandlerProvider.get();
  }

  @Override
  public MessageSyncManager getMessageCentreSyncer() {
    return getMessageSyncManagerProvider.get();
  }

  /**
   * Calls RetrofitModule on each request with the cached HipApplication; nothing is cached here,
   * so returned builders are shared only if the module itself returns the same one.
   */
  @Override
  public Retrofit.Builder createRetrofitBuilder() {
    return RetrofitModule_ProvideRetrofitBuilderFactory.proxyProvideRetrofitBuilder(
        retrofitModule, getApplicationContextProvider.get());
  }

  /**
   * Has an empty body, so passing an activity assigns no fields on it.
   */
  @Override
  public void inject(HipActivity activity) {}

  /**
   * Collects module overrides. Each setter rejects null through Preconditions.checkNotNull, which
   * throws NullPointerException, so a null field at build time can only mean that setter was never
   * called.
   */
  public static final class Builder {
    private ServicesModule servicesModule;

    private EventTrackingModule eventTrackingModule;

    private CommonModule commonModule;

    private PermissionsModule permissionsModule;

    private FeedbackModule feedbackModule;

    private RetrofitModule retrofitModule;

    private Builder() {}

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder eventTrackingModule(EventTrackingModule eventTrackingModule) {
      this.eventTrackingModule = Preconditions.checkNotNull(eventTrackingModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder feedbackModule(FeedbackModule feedbackModule) {
      this.feedbackModule = Preconditions.checkNotNull(feedbackModule);
      return this;
    }

    /**
     * Fills in no-argument defaults for every module except PermissionsModule, whose absence
     * throws IllegalStateException naming the class; for example builder().build() alone fails.
     * Defaults are stored back into the Builder, so building twice from one Builder gives two
     * components that share module objects but each hold their own cached providers.
     */
    public AppServicesComponent build() {
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      if (eventTrackingModule == null) {
        this.eventTrackingModule = new EventTrackingModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      if (permissionsModule == null) {
        throw new IllegalStateException(PermissionsModule.class.getCanonicalName() + " must be set");
      }
      if (feedbackModule == null) {
        this.feedbackModule = new FeedbackModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      return new DaggerAppServicesComponent(
          servicesModule,
          eventTrackingModule,
          commonModule,
          permissionsModule,
          feedbackModule,
          retrofitModule);
    }
  }
}
