/*
 * Deserializes a message response object into a Messages result by passing it, with an empty
 * Messages to fill, to the base class's deserialiseMessages. A DatabaseException raised while
 * storing the messages is logged and rethrown as a JsonParseException, so the Gson caller sees it
 * as a parse failure.
 */
package com.mitetro.tradie.android.services.deserializers;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.services.deserializers.MessageDeserializer;
import com.stonecraft.datastore.exceptions.DatabaseException;

import java.lang.reflect.Type;

public class TradieMessageDeserializer extends MessageDeserializer {

    private static final int CONVERSATION_LOAD_COUNT = 10;

    @Override
    protected boolean isActivityForTradie() {
        return true;
    }

    @Override
    public Messages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            final JsonObject object = json.getAsJsonObject();
            final Messages messages = new Messages();
            deserialiseMessages(context, object, messages);
            return messages;
        } catch (DatabaseException de) {
            Log.e(TradieMessageDeserializer.class.getSimpleName(), "Failed to insertIfMatch messages update into db [" + de + "]");
            throw new JsonParseException("failed to update the database with the messages being parsed" ,de);
        }
    }
}
