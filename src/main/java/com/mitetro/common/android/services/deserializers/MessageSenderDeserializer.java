/*
 * Reads a sent message from the message member of a response object and sets the current user from
 * UserAccountMgr as its contact.
 */
package com.mitetro.common.android.services.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.Message;

import java.lang.reflect.Type;

/**
 * Simple deserializer to translate json into an instance of a message object.
 */
public class MessageSenderDeserializer implements JsonDeserializer<Message> {

    @Override
    public Message deserialize(final JsonElement pJsonElement, final Type pType, final JsonDeserializationContext pContext) throws JsonParseException {
        final JsonObject json = pJsonElement.getAsJsonObject();
        // The response must contain a message member. Without it, the context yields null and
        // setContact throws.
        Message message = pContext.deserialize(json.get("message"), Message.class);
        message.setContact(UserAccountMgr.getInstance().getUser());
        return message;
    }
}
