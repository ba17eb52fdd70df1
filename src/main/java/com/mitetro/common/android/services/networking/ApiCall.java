/*
 * Base class for Retrofit-backed calls: a subclass supplies getBaseUrl and builds its Call in
 * createApiCall, and it draws on the helpers here for the app and device details each request
 * carries. The same facts are packaged in several shapes: bracketed "payload[...]" form fields, a
 * flat map that also serves as headers, ServerParams objects created by reflection (flat or with a
 * nested DeviceInfo), and multipart RequestBody maps with flat or payload keys. Those facts are
 * app id, app version, device model and maker, "Android <SDK_INT>", OS release, push flag, push
 * token and an optional kiwifruit token. Each call also keeps a status and an authentication flag.
 */
package com.mitetro.common.android.services.networking;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.ServerParams;
import com.mitetro.common.android.services.ServerParamsWithDeviceInfo;
import com.mitetro.common.android.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public abstract class ApiCall {
    public static String APP_ID_TRADIE = "3";
    public static String APP_ID_CONSUMER = "4";

    /**
     * Bracketed keys in the same payload[...] style that createServerParams uses.
     */
    public static String PARAM_JOB_ASSIGNMENT_ID = "payload[job_assignment_id]";
    public static String PARAM_JOB_INVITATION_ID = "payload[job_invitation_id]";
    public static String PAYLOAD_KEY = "PAYLOAD";

    /**
     * Starts at PENDING. setStatus is package-private, so only code in this package moves a call
     * on to RUNNING, COMPLETED or FAILED, and ApiLiveData reads the value through getStatus.
     */
    private Status myStatus = Status.PENDING;
    /**
     * Every call counts as authenticated unless setAuthenticatedCall(false) is made.
     */
    private boolean myIsAuthenticatedCall = true;

    public enum Status {
        PENDING, RUNNING, COMPLETED, FAILED
    }

    public Status getStatus() {
        return myStatus;
    }

    void setStatus(Status status) {
        myStatus = status;
    }

    /**
     * Builds form fields with nested bracketed keys, such as "payload[device_info][app_version]".
     * The push flag is stored as the Integer 1 or 0, not as a string.
     */
    protected Map<String, Object> createServerParams() {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("payload[device_info][app_version]", AppUtils.getAppVersion());
        arguments.put("payload[device_info][device_model]", Build.PRODUCT);
        arguments.put("payload[device_info][device_name]", Build.MANUFACTURER);
        arguments.put("payload[device_info][device_system_name]", "Android " + android.os.Build.VERSION.SDK_INT);
        arguments.put("payload[app_id]", getAppId());
        arguments.put("payload[device_info][device_system_version]", android.os.Build.VERSION.RELEASE);

        // The device token is added only when isRegisteredWithGcm() is true. Otherwise a non-fatal
        // error is logged each time this map is built, and the map carries no token.
        boolean isPushNotificationsEnabled = userAccountMgr.isRegisteredWithGcm();
        arguments.put("payload[device_info][push_notifications_enabled]", isPushNotificationsEnabled ? 1 : 0);
        if (isPushNotificationsEnabled == true) {
            arguments.put("payload[device_token]", UserAccountMgr.getInstance().getGcmToken());
        } else {
            ErrorReportingMgr.logNonFatalError(new IllegalArgumentException("gcm token is null"));
        }

        //only add kiwifruit header if present
        if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken())) {
            arguments.put("payload[kiwifruit]", UserAccountMgr.getInstance().getKiwiFruitToken());
        }

        return arguments;
    }

    /**
     * Headers and GET parameters come from the same map, so overriding getGetServerParams in a
     * subclass changes both.
     */
    protected Map<String, Object> getHeaderParams() {
        return getGetServerParams();
    }

    /**
     * Holds the same facts as createServerParams under flat keys, with no payload or device_info
     * nesting, so "device_model" replaces "payload[device_info][device_model]". The token rule and
     * its logging are the same.
     */
    protected Map<String, Object> getGetServerParams() {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("app_id", getAppId());
        arguments.put("app_version", AppUtils.getAppVersion());
        arguments.put("device_model", Build.PRODUCT);
        arguments.put("device_name", Build.MANUFACTURER);
        arguments.put("device_system_name", "Android " + android.os.Build.VERSION.SDK_INT);
        arguments.put("device_system_version", android.os.Build.VERSION.RELEASE);
        boolean isPushNotificationsEnabled = userAccountMgr.isRegisteredWithGcm();
        arguments.put("push_notifications_enabled", isPushNotificationsEnabled ? 1 : 0);
        if (isPushNotificationsEnabled == true) {
            arguments.put("device_token", UserAccountMgr.getInstance().getGcmToken());
        } else {
            ErrorReportingMgr.logNonFatalError(new IllegalArgumentException("gcm token is null"));
        }

        //only add kiwifruit header if present
        if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken())) {
            arguments.put("kiwifruit", UserAccountMgr.getInstance().getKiwiFruitToken());
        }

        return arguments;
    }

    /**
     * Creates returnClass through its no-argument constructor, which must exist and be accessible.
     * If it cannot, the error is logged and null is returned, so callers must handle null. Unlike
     * the map builders, this sets the token whether or not push registration succeeded, and it
     * sends the push flag as the string "1" or "0".
     */
    protected <T extends ServerParams> T getPostServerParams(Class<T> returnClass) {
        try {
            UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
            ServerParams params = returnClass.newInstance();
            // getAppId() must hold a plain integer such as "3". A non-numeric id makes parseInt
            // throw NumberFormatException, which neither catch below handles.
            params.setAppId(Integer.parseInt(getAppId()))
                    .setPushNotificationsEnabled(userAccountMgr.isRegisteredWithGcm() ? "1" : "0")
                    .setDeviceSystemName("Android " + android.os.Build.VERSION.SDK_INT)
                    .setDeviceSystemVersion(android.os.Build.VERSION.RELEASE)
                    .setAppVersion(AppUtils.getAppVersion())
                    .setDeviceModel(Build.PRODUCT)
                    .setDeviceName(Build.MANUFACTURER)
                    .setDeviceToken(UserAccountMgr.getInstance().getGcmToken());

            //only add kiwifruit header if present
            if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken())) {
                params.setKiwifruit(UserAccountMgr.getInstance().getKiwiFruitToken());
            }
            // The unchecked cast cannot fail, because params was created from returnClass.
            return (T) params;
        } catch (InstantiationException e) {
            String msg = "Failed to create server params for class " + returnClass.getSimpleName();
            Log.e(ApiService.class.getSimpleName(), msg + " [" + e + "]");
            ErrorReportingMgr.logNonFatalError(msg, e);
        } catch (IllegalAccessException e) {
            String msg = "Failed to create server params for class " + returnClass.getSimpleName();
            Log.e(ApiService.class.getSimpleName(), msg + " [" + e + "]");
            ErrorReportingMgr.logNonFatalError(msg, e);
        }
        return null;
    }

    /**
     * Shorthand for callers that need no subclass of ServerParamsWithDeviceInfo.
     */
    protected ServerParamsWithDeviceInfo getPostServerParamsWithDeviceInfoInset() {
        return this.getPostServerParamsWithDeviceInfoInset(ServerParamsWithDeviceInfo.class);
    }

    /**
     * The top-level fields carry the app id, the token and the kiwifruit value, while the device
     * details go into a nested DeviceInfo object. Instantiation failures are logged and give null,
     * as in getPostServerParams(Class).
     */
    protected <T extends ServerParamsWithDeviceInfo> T getPostServerParamsWithDeviceInfoInset(Class<T> returnClass) {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
        try {
            ServerParamsWithDeviceInfo params = returnClass.newInstance();
            params.setAppId(Integer.parseInt(getAppId()));
            // The same token value is passed to all three token setters.
            params.setDeviceToken(UserAccountMgr.getInstance().getGcmToken());
            params.setDeviceTokenNew(UserAccountMgr.getInstance().getGcmToken());
            params.setDeviceTokenOld(UserAccountMgr.getInstance().getGcmToken());

            //only add kiwifruit header if present
            if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken())) {
                params.setKiwifruit(UserAccountMgr.getInstance().getKiwiFruitToken());
            }

            ServerParamsWithDeviceInfo.DeviceInfo info = new ServerParamsWithDeviceInfo.DeviceInfo();
            params.setDeviceInfo(info);
            info.setPushNotificationsEnabled(userAccountMgr.isRegisteredWithGcm() ? "1" : "0");
            info.setDeviceSystemName("Android " + android.os.Build.VERSION.SDK_INT);
            info.setDeviceSystemVersion(android.os.Build.VERSION.RELEASE);
            info.setAppVersion(AppUtils.getAppVersion());
            info.setDeviceModel(Build.PRODUCT);
            info.setDeviceName(Build.MANUFACTURER);

            return (T) params;
        } catch (InstantiationException e) {
            String msg = "Failed to create server params for class " + returnClass.getSimpleName();
            Log.e(ApiService.class.getSimpleName(), msg + " [" + e + "]");
            ErrorReportingMgr.logNonFatalError(msg, e);
        } catch (IllegalAccessException e) {
            String msg = "Failed to create server params for class " + returnClass.getSimpleName();
            Log.e(ApiService.class.getSimpleName(), msg + " [" + e + "]");
            ErrorReportingMgr.logNonFatalError(msg, e);
        }
        return null;
    }

    /**
     * Each subclass turns the given Retrofit instance into the Call that performs its request.
     */
    abstract protected Call createApiCall(Retrofit builder);

    abstract public String getBaseUrl();

    public boolean isAuthenticatedCall() {
        return myIsAuthenticatedCall;
    }

    public void setAuthenticatedCall(boolean myIsAuthenticatedCall) {
        this.myIsAuthenticatedCall = myIsAuthenticatedCall;
    }

    /**
     * Every parameter builder in this class reads the app id through here, so an override changes
     * it for all shapes at once.
     */
    protected String getAppId() {
        return ApplicationRegistry.getApiAppId();
    }

    /**
     * Multipart variant. Each value is wrapped as a RequestBody. The device token is added
     * whenever one is present.
     */
    protected Map<String, RequestBody> getPostServerParams() {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();

        Map<String, RequestBody> map= new HashMap<String, RequestBody>();

        addToMap(map, "app_id", getAppId());
        // The push flag goes out as the text "1" or "0".
        addToMap(map, "push_notifications_enabled", String.valueOf(userAccountMgr.isRegisteredWithGcm() ? 1 : 0));
        if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken())) {
            addToMap(map, "kiwifruit", UserAccountMgr.getInstance().getKiwiFruitToken());
        }

        addToMap(map, "device_system_name", "Android " + android.os.Build.VERSION.SDK_INT);
        addToMap(map, "device_system_version", android.os.Build.VERSION.RELEASE);

        addToMap(map, "app_version", AppUtils.getAppVersion());
        addToMap(map, "device_model", Build.PRODUCT);
        addToMap(map, "device_name", Build.MANUFACTURER);

        // The null check is needed because addToMap hands the value to RequestBody.create, which
        // cannot encode a null string. Push registration plays no part in this choice, unlike in
        // createServerParams.
        if (UserAccountMgr.getInstance().getGcmToken() != null) {
            addToMap(map, "device_token", UserAccountMgr.getInstance().getGcmToken());
        }
        return map;
    }

    /**
     * Sends the same parts as getPostServerParams() under payload[...] keys, but without the
     * device_info level that createServerParams uses, so the key is "payload[device_model]" rather
     * than "payload[device_info][device_model]".
     */
    protected Map<String, RequestBody> getPostPayloadServerParams() {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();

        Map<String, RequestBody> map = new HashMap<String, RequestBody>();

        addToMap(map, "payload[app_id]", getAppId());
        addToMap(map, "payload[push_notifications_enabled]", String.valueOf(userAccountMgr.isRegisteredWithGcm() ? 1 : 0));
        if (!TextUtils.isEmpty(userAccountMgr.getKiwiFruitToken())) {
            addToMap(map, "payload[kiwifruit]", UserAccountMgr.getInstance().getKiwiFruitToken());
        }

        addToMap(map, "payload[device_system_name]", "Android " + Build.VERSION.SDK_INT);
        addToMap(map, "payload[device_system_version]", Build.VERSION.RELEASE);

        addToMap(map, "payload[app_version]", AppUtils.getAppVersion());
        addToMap(map, "payload[device_model]", Build.PRODUCT);
        addToMap(map, "payload[device_name]", Build.MANUFACTURER);

        if (UserAccountMgr.getInstance().getGcmToken() != null) {
            addToMap(map, "payload[device_token]", UserAccountMgr.getInstance().getGcmToken());
        }
        return map;
    }

    /**
     * A null media type gives a part with no Content-Type header, and OkHttp encodes the string as
     * UTF-8.
     */
    protected static void addToMap(Map<String, RequestBody> map, String key, String value) {
        map.put(key, RequestBody.create(null,value));
    }
}
