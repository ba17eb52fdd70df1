/*
 * Turns one attachment JSON object into an Attachment. The standard Gson parser fills the plain
 * fields first, and then the nested meta object, when it is present, supplies the thumbnail URL,
 * width and height.
 */
package com.mitetro.common.android.services.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.utils.ParsingUtils;

import java.lang.reflect.Type;

public class AttachmentDeserializer implements JsonDeserializer<Attachment> {

    private static final String KEY_META = "meta";

    @Override
    public Attachment deserialize(final JsonElement pJson, final Type pTypeOfT, final JsonDeserializationContext pContext) throws JsonParseException {

        // The input must be a JSON object, because getAsJsonObject throws for arrays, primitives
        // and null.
        final JsonObject jsonObject = pJson.getAsJsonObject();
        final Attachment attachment = ParsingUtils.getStdGsonParser().fromJson(jsonObject, Attachment.class);

        JsonElement meta = jsonObject.get(KEY_META);
        if(meta != null && meta.isJsonObject()) {

            JsonObject objMeta = meta.getAsJsonObject();
            // The three meta values are set after the standard parse, so they replace whatever
            // that parse put in these properties. When meta is an object, all three keys must be
            // present: getAsJsonPrimitive returns null for an absent key, and the chained call
            // then throws.
            attachment.setThumbUrl(objMeta.getAsJsonPrimitive("thumbnail_url").getAsString());
            attachment.setWidth(objMeta.getAsJsonPrimitive("width").getAsInt());
            attachment.setHeight(objMeta.getAsJsonPrimitive("height").getAsInt());
        }
        return attachment;
    }
}
