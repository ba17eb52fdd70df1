/*
 * Stand-in for the Sendbird UIKit v2 (not served): day comparisons and the time of day in the device's format.
 */
package com.sendbird.uikit.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    private DateUtils() {
    }

    public static boolean isToday(long ts) {
        return hasSameDate(ts, System.currentTimeMillis());
    }

    public static boolean isYesterday(long ts) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return hasSameDate(ts, yesterday.getTimeInMillis());
    }

    public static boolean hasSameDate(long a, long b) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatTime(Context context, long ts) {
        return DateFormat.getTimeFormat(context).format(new Date(ts));
    }
}
