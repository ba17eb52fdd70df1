/*
 * Holds the values sent to a server as one JSON object. Gson writes each field under its
 * @SerializedName key, so the JSON keys stay fixed even if a Java field is renamed. Each setter
 * except setBanana returns this, so a caller can build the whole object in one chained expression,
 * as in new ServerParams().setAppId(3).setAppVersion(v). Fields that are never set keep Java
 * defaults: 0 for the app id and null for every String.
 */
package com.mitetro.common.android.services;

import com.google.gson.annotations.SerializedName;

/**
 * Bean for parameters sent to server.
 */
public class ServerParams{
    /**
     * An int, so an unset id is written as 0 rather than left out.
     */
    @SerializedName("app_id")
    private int myAppId;
    /**
     * Kept as a String, not a boolean, so the caller decides the exact text written under this
     * key.
     */
    @SerializedName("push_notifications_enabled")
    private String myPushNotificationsEnabled;
    @SerializedName("kiwifruit")
    private String myKiwifruit;
    @SerializedName("device_system_name")
    private String myDeviceSystemName;
    @SerializedName("device_system_version")
    private String myDeviceSystemVersion;
    @SerializedName("app_version")
    private String myAppVersion;
    @SerializedName("device_model")
    private String myDeviceModel;
    @SerializedName("device_name")
    private String myDeviceName;
    @SerializedName("device_token")
    private String myDeviceToken;
    @SerializedName("banana")
    private String myBanana;

    public int getAppId(){
        return myAppId;
    }

    /**
     * Returns this so the next setter can be called on the result.
     */
    public ServerParams setAppId(int appId){
        myAppId = appId;
        return this;
    }

    public String getPushNotificationsEnabled(){
        return myPushNotificationsEnabled;
    }

    public ServerParams setPushNotificationsEnabled(String pushNotificationsEnabled){
        myPushNotificationsEnabled = pushNotificationsEnabled;
        return this;
    }

    public String getKiwifruit(){
        return myKiwifruit;
    }

    public ServerParams setKiwifruit(String kiwifruit){
        myKiwifruit = kiwifruit;
        return this;
    }

    public String getDeviceSystemName(){
        return myDeviceSystemName;
    }

    public ServerParams setDeviceSystemName(String deviceSystemName){
        myDeviceSystemName = deviceSystemName;
        return this;
    }

    public String getDeviceSystemVersion(){
        return myDeviceSystemVersion;
    }

    public ServerParams setDeviceSystemVersion(String deviceSystemVersion){
        myDeviceSystemVersion = deviceSystemVersion;
        return this;
    }

    public String getAppVersion(){
        return myAppVersion;
    }

    public ServerParams setAppVersion(String appVersion){
        myAppVersion = appVersion;
        return this;
    }

    public String getDeviceModel(){
        return myDeviceModel;
    }

    public ServerParams setDeviceModel(String deviceModel){
        myDeviceModel = deviceModel;
        return this;
    }

    public String getDeviceName(){
        return myDeviceName;
    }

    public ServerParams setDeviceName(String deviceName){
        myDeviceName = deviceName;
        return this;
    }

    public String getDeviceToken(){
        return myDeviceToken;
    }

    public ServerParams setDeviceToken(String deviceToken){
        myDeviceToken = deviceToken;
        return this;
    }

    public String getBanana(){
        return myBanana;
    }

    /**
     * Returns nothing, so a chain of setters cannot continue after this call and it must come
     * last.
     */
    public void setBanana(String banana){
        myBanana = banana;
    }

}
