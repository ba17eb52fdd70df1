/*
 * Sets up the app's shared services at startup. onCreate fills ApplicationRegistry with Tradie
 * names, activities, API endpoints and services before calling super.onCreate. It then opens the
 * asset-defined database connections, registers the Braze and TradieAppLifecycleTracker activity
 * callbacks, and boots React Native last. The React Native host serves the autolinked packages
 * plus three added ones, uses the index JS module and keeps developer support off. Database
 * connection failures are logged and reported as non-fatal, and startup carries on.
 */
package com.mitetro.tradie.android

import android.content.Context
import android.util.Log
import com.braze.BrazeActivityLifecycleCallbackListener as AppboyLifecycleCallbackListener
import com.braze.support.BrazeLogger
import com.dynatrace.android.callback.Callback
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.soloader.SoLoader
import com.mitetro.common.android.AppRole
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.ApiService
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.track.context.RoleContext
import com.mitetro.common.android.utils.AndroidFileUtils
import com.mitetro.tradie.android.accounts.UserAccountExtension
import com.mitetro.tradie.android.rn.packages.RNPackage
import com.mitetro.tradie.android.rn.ui.authentication.LoginReactNativeActivity
import com.mitetro.tradie.android.services.AppBinder
import com.mitetro.tradie.android.services.TradieApiServices
import com.mitetro.tradie.android.services.TradieApiSetter
import com.mitetro.tradie.android.services.TradieGcmService
import com.mitetro.tradie.android.services.TradieMessageUpdaterCreator
import com.mitetro.tradie.android.services.TradieNotificationReceiver
import com.mitetro.tradie.android.services.deserializers.JobObjectDeserializer
import com.mitetro.tradie.android.ui.messagecentre.PaymentsActivity
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.OnConnectionListener
import com.stonecraft.datastore.exceptions.DatabaseException
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import io.branch.rnbranch.RNBranchModule
import java.io.IOException

/**
 * Main application class for TradieApp. Sets various default services for the app.
 */
open class TradieApplication : HipApplication(), ReactApplication {
  /**
   * The flag is kept only in memory, so it reads false after each process start until
   * setOnboardingAsShown is called.
   */
  private var myHasShownOnboarding: Boolean = false

  /**
   * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
   */
  lateinit var tradieLifeCycleTracker: TradieAppLifecycleTracker

  override fun getReactNativeHost(): ReactNativeHost {
    return mReactNativeHost
  }

  private val mReactNativeHost: ReactNativeHost =
    object : ReactNativeHost(this) {
      override fun getUseDeveloperSupport(): Boolean {
        return false
      }

      override fun getPackages(): List<ReactPackage> {
        // Starts from the autolinked package list and appends packages registered by hand.
        val packages = PackageList(this).packages
        packages.add(RNScreensPackage());
        packages.add(SafeAreaContextPackage());
        packages.add(RNPackage())
        return packages
      }

      override fun getJSMainModuleName(): String {
        return "index"
      }
    }

  /**
   * Callback.onCreate and the registry setup run before super.onCreate(), so the registry already
   * holds the context, role and API settings when the base class starts.
   */
  override fun onCreate() {
    Callback.onCreate(this)
    ApplicationRegistry.registerAppContext(this)
    ApplicationRegistry.setTheAppRole(AppRole.TRADIE)
    setupAppRegistry()
    super.onCreate()

    connectToDB()
    // The old database connection is opened only when a database named app already exists on the
    // device.
    if (AndroidFileUtils.doesDatabaseExists(this, "app")) {
      connectToOldDB()
    }

    registerActivityLifecycleCallbacks(AppboyLifecycleCallbackListener())
    tradieLifeCycleTracker = TradieAppLifecycleTracker()
    // Registered during application creation, so the tracker sees every activity started
    // afterwards.
    registerActivityLifecycleCallbacks(tradieLifeCycleTracker)
    BrazeLogger.logLevel = Log.VERBOSE
    RNBranchModule.getAutoInstance(this)
    UserAccountMgr.getInstance().setAccountExtention(UserAccountExtension())

    appServicesComponent.globalEventSetter.addGlobalContext(RoleContext.createTradieContext())
    createQueryDeserializers()
    initializeReactNative(this)
  }

  private fun initializeReactNative(context: Context) {
    // Loads the native libraries before the instance manager is requested.
    SoLoader.init(this, false)
    // Reading reactInstanceManager makes the host create the manager if it does not exist yet.
    val reactInstanceManager = reactNativeHost.reactInstanceManager
    initializeFlipper(this, reactInstanceManager)
  }

  private fun initializeFlipper(
    context: Context?,
    reactInstanceManager: ReactInstanceManager?,
  ) {
    // The shown ReactNativeFlipper method has an empty body, so this call has no effect.
    ReactNativeFlipper.initializeFlipper(context, reactInstanceManager)
  }

  private fun setupAppRegistry() {
    // Use the Tradie specific API helper
    ApiService.setApiHelper(TradieApiServices())
    ApplicationRegistry.setAppName(getString(R.string.app_name))
    ApplicationRegistry.setAccountName(getString(R.string.account_name))
    ApplicationRegistry.setAccountType(getString(R.string.account_type))
    ApplicationRegistry.setSyncContentAuthority("com.mitetro.tradie.android.provider.accounts")
    ApplicationRegistry.setAccountCreatorActivity(LoginReactNativeActivity::class.java)
    ApplicationRegistry.setCollectPaymentActivity(PaymentsActivity::class.java)
    val apiSetter = TradieApiSetter()
    // Default endpoints from string resources are written only when no APIs are set yet, so stored
    // values are kept.
    if (!apiSetter.areApisSet()) {
      apiSetter.setApi(ApiSetter.API_TYPE_BASE, getString(R.string.base_api))
      apiSetter.setApi(ApiSetter.API_TYPE_ON_DEMAND, getString(R.string.base_api_on_demand))
    }
    ApplicationRegistry.setApiSetter(apiSetter)
    ApplicationRegistry.setGcmSenderId(getString(R.string.gcm_defaultSenderId))
    ApplicationRegistry.setAppBinder(AppBinder())

    ApplicationRegistry.setNotificationReceiver(TradieNotificationReceiver::class.java)
    ApplicationRegistry.setFcmExtensionService(TradieGcmService::class.java)
    ApplicationRegistry.setMessageUpdaterCreator(TradieMessageUpdaterCreator())
    ApplicationRegistry.setApiAppId(ApiCall.APP_ID_TRADIE)
  }

  fun hasOnboardingBeenShown(): Boolean {
    return myHasShownOnboarding
  }

  fun setOnboardingAsShown(): TradieApplication {
    myHasShownOnboarding = true
    // Returning this lets calls be chained.
    return this
  }

  /**
   * Register all the query deserializers needed for the Tradie App.
   */
  private fun createQueryDeserializers() {
    // Results of queries named JOB_ASSIGNMENTS are turned into objects by JobObjectDeserializer.
    Datastore.addQueryDeserializer("JOB_ASSIGNMENTS", JobObjectDeserializer())
  }

  companion object {
    const val SHOW_ONBOARDING: Boolean = false

    const val WHATS_NEW_VERSION: Int = 6

    const val VERSION_CODE_248: Int = 248
  }

  /**
   * Builds the main connection from the database.xml asset, and its listener only logs creation. A
   * missing asset (IOException) or a DatabaseException is logged and reported as non-fatal, and
   * startup continues.
   */
  fun connectToDB() {
    try {
      // Creates the app database
      Datastore.createConnection(
        this, assets.open("database.xml"),
        object : OnConnectionListener {
          override fun onConnectionCreated(datastore: Datastore) {
            Log.i(
              TradieApplication::class.java.simpleName,
              "Successfully created database.",
            )
          }

          override fun onOpen(datastore: Datastore) {
          }

          override fun onUpgrade(datastore: Datastore) {
          }

          override fun onClose() {
          }

          override fun closingAndCreatingNewConnection(dbName: String) {
          }
        },
      )
    } catch (e: IOException) {
      Log.e(
        TradieApplication::class.java.simpleName,
        "Failed to get database xml [$e]",
      )
      ErrorReportingMgr.logNonFatalError(e)
    } catch (e: DatabaseException) {
      Log.e(
        TradieApplication::class.java.simpleName,
        "Failed to get database xml [$e]",
      )
      ErrorReportingMgr.logNonFatalError(e)
    }
  }

  /**
   * Works like connectToDB but uses the oldappdatabase.xml asset. Both failure kinds are wrapped
   * in a new IOException before reporting, so a DatabaseException reaches the reporter as the
   * cause of an IOException.
   */
  fun connectToOldDB() {
    try {
      // Creates the connection to the old app database
      Datastore.createConnection(
        this,
        assets.open("oldappdatabase.xml"),
        object : OnConnectionListener {
          override fun onConnectionCreated(datastore: Datastore) {
            Log.i(
              TradieApplication::class.java.simpleName,
              "Successfully created database.",
            )
          }

          override fun onOpen(datastore: Datastore) {
          }

          override fun onUpgrade(datastore: Datastore) {
          }

          override fun onClose() {
          }

          override fun closingAndCreatingNewConnection(dbName: String) {
          }
        },
      )
    } catch (e: IOException) {
      Log.e(
        TradieApplication::class.java.simpleName,
        "Failed to get database xml [$e]",
      )
      ErrorReportingMgr.logNonFatalError(
        IOException("Failed to get database xml", e),
      )
    } catch (e: DatabaseException) {
      Log.e(
        TradieApplication::class.java.simpleName,
        "Failed to get database xml [$e]",
      )
      ErrorReportingMgr.logNonFatalError(
        IOException("Failed to get database xml", e),
      )
    }
  }
}
