/*
 * Stand-in for the Sendbird chat SDK v3 (not served): an open channel, which the project's channel cache builds for
 * channels that aren't group channels. The app and the in-process service use group channels only.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;
import com.sendbird.android.shadow.com.google.gson.JsonElement;

public class OpenChannel extends BaseChannel {
    OpenChannel(JsonElement element) {
        super(element);
    }

    @Override
    JsonObject toJsonTree() {
        JsonObject json = super.toJsonTree();
        json.addProperty("channel_type", "open");
        return json;
    }
}
