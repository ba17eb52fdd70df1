/*
 * Carries the old and new device tokens plus a nested DeviceInfo object for Gson to write into a
 * JSON body, beside the fields inherited from ServerParams. Callers fill it through the setters
 * before it is serialized. Nothing here validates or defaults a value, so a field left unset stays
 * null.
 */
package com.mitetro.common.android.services;

import com.google.gson.annotations.SerializedName;

/**
 * Server params for JSON bodies: the app and token fields at the top, the device details nested
 * under "device_info" (the same keys createServerParams sends as payload[device_info][...]).
 */
public class ServerParamsWithDeviceInfo extends ServerParams
{
    /**
     * The JSON key comes from the SerializedName annotation, so renaming the Java field does not
     * change the body, but editing the annotation does.
     */
    @SerializedName("device_token_new")
    private String myDeviceTokenNew;
    @SerializedName("device_token_old")
    private String myDeviceTokenOld;
    /**
     * Written as one nested JSON object under device_info rather than flattened into the top
     * level. A null DeviceInfo leaves the key out, unless the Gson used is set to write nulls.
     */
    @SerializedName("device_info")
    private DeviceInfo myDeviceInfo;

    public String getDeviceTokenNew()
    {
        return myDeviceTokenNew;
    }

    public void setDeviceTokenNew(String deviceTokenNew)
    {
        myDeviceTokenNew = deviceTokenNew;
    }

    public String getDeviceTokenOld()
    {
        return myDeviceTokenOld;
    }

    public void setDeviceTokenOld(String deviceTokenOld)
    {
        myDeviceTokenOld = deviceTokenOld;
    }

    public DeviceInfo getDeviceInfo()
    {
        return myDeviceInfo;
    }

    /**
     * Stores the reference as given, so later changes to that DeviceInfo still appear when the
     * body is serialized.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        myDeviceInfo = deviceInfo;
    }

    /**
     * Static, so it can be built and set without an outer instance. Every value is a String, so
     * the caller must turn numbers and flags into text.
     */
    public static class DeviceInfo
    {
        /**
         * A String, not a boolean, so Gson writes whatever text the caller set, in quotes, rather
         * than a JSON true or false.
         */
        @SerializedName("push_notifications_enabled")
        private String myPushNotificationsEnabled;
        @SerializedName("device_system_name")
        private String myDeviceSystemName;
        @SerializedName("device_system_version")
        private String myDeviceSystemVersion;
        /**
         * Text, unlike the int app_version in UpgradePromptVersion, so its format is whatever the
         * caller passes.
         */
        @SerializedName("app_version")
        private String myAppVersion;
        @SerializedName("device_model")
        private String myDeviceModel;
        @SerializedName("device_name")
        private String myDeviceName;

        public String getPushNotificationsEnabled()
        {
            return myPushNotificationsEnabled;
        }

        public void setPushNotificationsEnabled(String pushNotificationsEnabled)
        {
            myPushNotificationsEnabled = pushNotificationsEnabled;
        }

        public String getDeviceSystemName()
        {
            return myDeviceSystemName;
        }

        public void setDeviceSystemName(String deviceSystemName)
        {
            myDeviceSystemName = deviceSystemName;
        }

        public String getDeviceSystemVersion()
        {
            return myDeviceSystemVersion;
        }

        public void setDeviceSystemVersion(String deviceSystemVersion)
        {
            myDeviceSystemVersion = deviceSystemVersion;
        }

        public String getAppVersion()
        {
            return myAppVersion;
        }

        public void setAppVersion(String appVersion)
        {
            myAppVersion = appVersion;
        }

        public String getDeviceModel()
        {
            return myDeviceModel;
        }

        public void setDeviceModel(String deviceModel)
        {
            myDeviceModel = deviceModel;
        }

        public String getDeviceName()
        {
            return myDeviceName;
        }

        public void setDeviceName(String deviceName)
        {
            myDeviceName = deviceName;
        }
    }
}
