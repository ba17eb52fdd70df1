/*
 * Deserializes a JSON array of attachments into a List<Attachment> by passing each element to an
 * AttachmentDeserializer. Any other JSON shape is reported as a non-fatal error and gives an empty
 * list instead of an exception.
 */
package com.mitetro.common.android.services.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.services.ErrorReportingMgr;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttachmentsDeserializer implements JsonDeserializer<List<Attachment>> {

    private static final String KEY_META = "meta";
    private static final String KEY_ATTACHMENTS = "attachments";

    @Override
    public List<Attachment> deserialize(final JsonElement pJson, final Type pTypeOfT, final JsonDeserializationContext pContext) throws JsonParseException {

        final List<Attachment> list = new ArrayList<>();

        if(pJson.isJsonArray()) {

            final Iterator<JsonElement> it = pJson.getAsJsonArray().iterator();
            // One instance serves every element, since the deserializer keeps no per-call state.
            final AttachmentDeserializer deserializer = new AttachmentDeserializer();

            while (it.hasNext()) {
                // The list keeps the array order, and each element goes through the meta handling
                // of AttachmentDeserializer.
                list.add(deserializer.deserialize(it.next(), Attachment.class, pContext));
            }
        } else {
            // An object or primitive is logged together with its JSON text. The caller still
            // receives an empty, non-null list.
            ErrorReportingMgr.logNonFatalError(new JsonSyntaxException("Attachment deserialiser received a non json array [" + pJson + "]"));
        }


        return list;
    }
}
