/*
 * Stand-in for the Sendbird UIKit v2 (not served): the kit's toasts.
 */
package com.sendbird.uikit.utils;

import android.content.Context;
import android.widget.Toast;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static void toastError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastError(Context context, int messageRes) {
        toastError(context, context.getString(messageRes));
    }

    public static void toastSuccess(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastSuccess(Context context, int messageRes) {
        toastSuccess(context, context.getString(messageRes));
    }
}
