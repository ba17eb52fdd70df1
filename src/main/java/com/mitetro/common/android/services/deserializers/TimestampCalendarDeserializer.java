/*
 * Converts one JSON value to a Calendar in a single pass. A digits-only check chooses between
 * scaling seconds to milliseconds and the report-and-epoch branch, and the catch-all turns
 * anything thrown into a null result.
 */
package com.mitetro.common.android.services.deserializers;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.services.ErrorReportingMgr;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * Parses a timestamp given in seconds into a Calendar. Non-numeric values are reported and
 * mapped to the epoch; any other failure yields null.
 */

public class TimestampCalendarDeserializer implements JsonDeserializer<Calendar> {

    @Override
    public Calendar deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            String value = element.getAsString();
            Calendar timestamp = Calendar.getInstance();
            if (TextUtils.isDigitsOnly(value)) {
                // Seconds are scaled to milliseconds, so "1500" becomes 1,500,000 ms after the
                // epoch. A sign or decimal point ("-5", "1.5") fails the digit check and takes the
                // other branch. A digit string too long for a long makes parseLong throw, which
                // gives null.
                timestamp.setTimeInMillis(Long.parseLong(value) * 1000);
            } else {
                ErrorReportingMgr.CrashType crashType = ErrorReportingMgr.CrashType.UNKNOWN_CALENDAR_VALUE;
                ErrorReportingMgr.addEvent(crashType, TimestampCalendarDeserializer.class, "JSON =\n" + element.toString());

                // The exception is only built so that the non-fatal report carries a stack trace;
                // it is never thrown.
                Throwable t = new IllegalArgumentException("msg");
                ErrorReportingMgr.logNonFatalError(crashType, "Received unknown calendar value.", t);
                timestamp.setTimeInMillis(0);
            }
            return timestamp;
        } catch (Exception e) {
            return null;
        }
    }
}
