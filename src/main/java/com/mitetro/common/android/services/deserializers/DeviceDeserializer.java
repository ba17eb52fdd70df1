/*
 * Builds a DeviceRegistration from an object that holds two nested objects, android_device and
 * android_device_token. Each is deserialized through the Gson context into DeviceDetails and
 * DeviceToken, and both are passed to the constructor in that order.
 */
package com.mitetro.common.android.services.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.DeviceRegistration;

import java.lang.reflect.Type;

public class DeviceDeserializer implements JsonDeserializer<DeviceRegistration> {

    private static final String KEY_DEVICE = "android_device";
    private static final String KEY_DEVICE_TOKEN = "android_device_token";

    @Override
    public DeviceRegistration deserialize(final JsonElement pJsonElement, final Type pType, final JsonDeserializationContext pCxt) throws JsonParseException {

        final JsonObject json = pJsonElement.getAsJsonObject();

        // If a key is absent, getAsJsonObject returns null and the context then yields null for
        // that part, so the registration can hold a null member.
        final DeviceRegistration.DeviceDetails deviceDetails = pCxt.deserialize(json.getAsJsonObject(KEY_DEVICE), DeviceRegistration.DeviceDetails.class);
        final DeviceRegistration.DeviceToken device = pCxt.deserialize(json.getAsJsonObject(KEY_DEVICE_TOKEN), DeviceRegistration.DeviceToken.class);

        return new DeviceRegistration(deviceDetails, device);
    }
}
