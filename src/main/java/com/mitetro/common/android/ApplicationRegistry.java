package com.mitetro.common.android;

import android.os.Build;

import com.mitetro.common.android.accounts.RegisteredStatus;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.common.android.services.MessageUpdaterCreator;
import com.mitetro.common.android.utils.AppUtils;
import com.stonecraft.datastore.Datastore;

/**
 * The values and services that the app (tradie or consumer) hands to the common library at start
 * up. The application fills it in its onCreate before anything reads from it.
 */
public class ApplicationRegistry {

    /**
     * What the common library needs from the app it is running in.
     */
    public interface Binder {
        Datastore getMainDatastore();

        void userLoginStatusChange(RegisteredStatus status);
    }

    private static HipApplication myAppContext;
    private static ApiSetter myApiSetter;
    private static Binder myAppBinder;
    private static AppRole myAppRole;
    private static String myAppName;
    private static String myAccountName;
    private static String myAccountType;
    private static String mySyncContentAuthority;
    private static String myApiAppId;
    private static String myGcmSenderId;
    private static Class<?> myAccountCreatorActivity;
    private static Class<?> myCollectPaymentActivity;
    private static Class<?> myNotificationReceiver;
    private static Class<?> myFcmExtensionService;
    private static MessageUpdaterCreator myMessageUpdaterCreator;

    private ApplicationRegistry() {
    }

    public static void registerAppContext(HipApplication application) {
        myAppContext = application;
    }

    public static HipApplication getAppContext() {
        return myAppContext;
    }

    public static void setApiSetter(ApiSetter apiSetter) {
        myApiSetter = apiSetter;
    }

    public static ApiSetter getApiSetter() {
        return myApiSetter;
    }

    public static void setAppBinder(Binder binder) {
        myAppBinder = binder;
    }

    public static Binder getAppBinder() {
        return myAppBinder;
    }

    public static void setTheAppRole(AppRole appRole) {
        myAppRole = appRole;
    }

    public static AppRole getTheAppRole() {
        return myAppRole;
    }

    public static void setAppName(String appName) {
        myAppName = appName;
    }

    public static void setAccountName(String accountName) {
        myAccountName = accountName;
    }

    public static String getAccountName() {
        return myAccountName;
    }

    public static void setAccountType(String accountType) {
        myAccountType = accountType;
    }

    public static String getAccountType() {
        return myAccountType;
    }

    public static void setSyncContentAuthority(String authority) {
        mySyncContentAuthority = authority;
    }

    public static String getSyncContentAuthority() {
        return mySyncContentAuthority;
    }

    /**
     * The app id the server knows this app by (ApiCall.APP_ID_TRADIE or APP_ID_CONSUMER).
     */
    public static void setApiAppId(String apiAppId) {
        myApiAppId = apiAppId;
    }

    public static String getApiAppId() {
        return myApiAppId;
    }

    public static void setGcmSenderId(String gcmSenderId) {
        myGcmSenderId = gcmSenderId;
    }

    public static void setAccountCreatorActivity(Class<?> activity) {
        myAccountCreatorActivity = activity;
    }

    /**
     * The activity that creates the app's account when AccountManager is asked to add one.
     */
    public static Class<?> getAccountCreatorActivity() {
        return myAccountCreatorActivity;
    }

    public static void setCollectPaymentActivity(Class<?> activity) {
        myCollectPaymentActivity = activity;
    }

    public static void setNotificationReceiver(Class<?> receiver) {
        myNotificationReceiver = receiver;
    }

    public static void setFcmExtensionService(Class<?> service) {
        myFcmExtensionService = service;
    }

    public static void setMessageUpdaterCreator(MessageUpdaterCreator creator) {
        myMessageUpdaterCreator = creator;
    }

    public static MessageUpdaterCreator getMessageUpdaterCreator() {
        return myMessageUpdaterCreator;
    }

    /**
     * Sent by the app's own http clients, e.g. "Tradie/5.4.4 (Android 15; Google Pixel)".
     */
    public static String nativeUserAgent() {
        return myAppName + "/" + AppUtils.getAppVersion()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    /**
     * Sent by the app's web views, so the web pages know they run inside the app.
     */
    public static String webUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; wv) "
                + myAppName + "/" + AppUtils.getAppVersion();
    }
}
