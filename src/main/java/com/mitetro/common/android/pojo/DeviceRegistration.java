/*
 * Pairs a description of the device with its token record, both given to the constructor and only
 * read afterwards, since there are no setters. The nested DeviceDetails and DeviceToken classes
 * map JSON keys to fields through Gson SerializedName names. toString prints both parts with
 * Object's default toString, because neither nested class overrides it.
 */
package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Device registration object that contains the details off the handset.
 */
public class DeviceRegistration extends ModelBase<DeviceRegistration> {

    private DeviceDetails myDeviceDetails;
    private DeviceToken myDeviceToken;

    /**
     * Stores the references as given; either may be null, and toString then prints null for it.
     */
    public DeviceRegistration(DeviceDetails deviceDetails, DeviceToken deviceToken) {
        myDeviceDetails = deviceDetails;
        myDeviceToken = deviceToken;
    }

    public DeviceDetails getDeviceDetails() {
        return myDeviceDetails;
    }

    public DeviceToken getDeviceToken() {
        return myDeviceToken;
    }

    @Override
    public String toString() {
        return "DeviceRegistration{" +
                "myDeviceDetails=" + myDeviceDetails +
                ", myDeviceToken=" + myDeviceToken +
                '}';
    }

    /**
     * Class that makes up the device details.
     */
    public static class DeviceDetails {
        @SerializedName("created_by")
        private int myCreatedBy;
        @SerializedName("device_name")
        private String myName;
        @SerializedName("device_model")
        private String myModel;
        @SerializedName("device_system_version")
        private String myVersion;
        @SerializedName("device_system_name")
        private String mySystemName;
        /**
         * Keyed as android_device_id, the same JSON key that DeviceToken uses for its device id.
         */
        @SerializedName("android_device_id")
        private int myId;

        public String getName() {
            return myName;
        }

        public String getModel() {
            return myModel;
        }

        public String getVersion() {
            return myVersion;
        }

        public String getSystemName() {
            return mySystemName;
        }

        public int getCreatedBy() {
            return myCreatedBy;
        }

        public int getId() {
            return myId;
        }
    }

    /**
     * Token record for a device. Its created_by and android_device_id keys match those in
     * DeviceDetails, and is_current maps to the flag returned by isCurrent.
     */
    public static class DeviceToken {
        @SerializedName("created_by")
        private int myCreatedBy;
        @SerializedName("token")
        private String myToken;
        @SerializedName("is_current")
        private boolean myIsCurrent;
        @SerializedName("android_device_token_id")
        private int myDeviceTokenId;
        @SerializedName("android_device_id")
        private int myDeviceId;

        public String getToken() {
            return myToken;
        }

        public int getDeviceId() {
            return myDeviceId;
        }

        public boolean isCurrent() {
            return myIsCurrent;
        }

        public int getCreatedBy() {
            return myCreatedBy;
        }

        public int getDeviceTokenId() {
            return myDeviceTokenId;
        }
    }
}
