/*
 * Converts a date-time value into a Calendar. It accepts a plain string, or an object that wraps
 * the value under a date key. The result comes from Calendar.getInstance, so it carries the
 * default zone and locale, set to the parsed instant.
 */
package com.mitetro.common.android.services.deserializers;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.utils.DateUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Calendar;

public class ISOCalendarDeserializer implements JsonDeserializer<Calendar> {

    @Override
    public Calendar deserialize(JsonElement pIsoDateTime, Type pType,
                                JsonDeserializationContext pArg2) throws JsonParseException {

        // An object with a date member is unwrapped by recursing on that member. For example,
        // {"date": "…"} recurses once and then parses the inner string.
        if (pIsoDateTime.isJsonObject() && pIsoDateTime.getAsJsonObject().has("date")) {
            return deserialize(pIsoDateTime.getAsJsonObject().get("date"), pType, pArg2);
        }

        String isoDate = pIsoDateTime.getAsString();
        long millis;

        try {
            // Only the yyyy-MM-dd HH:mm:ss pattern is tried. A string that does not match is
            // logged, and the method returns null instead of throwing, so callers get a null
            // Calendar.
            millis = DateUtils.getDateFromString(isoDate, "yyyy-MM-dd HH:mm:ss").getTime();
        } catch (ParseException pPe) {
            Log.e(ISOCalendarDeserializer.class.getSimpleName(), "Failed to deserialise iso dateto a calendar object. String is '" + isoDate + "' [" + pPe + "]");
            return null;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

}
