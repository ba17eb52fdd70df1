/*
 * Keeps a lazily created singleton that collects timestamped event text per CrashType and routes
 * events and errors to Crashlytics through CrashlyticsReporting and to logcat. addEvent and
 * clearEventLog change the per-type buffers while holding the instance's lock. The
 * logNonFatalError overloads wrap the throwable in AppNonFatalException before handing it to
 * logError, which reports it unless it is an offline host lookup failure.
 */
package com.mitetro.common.android.services;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.injection.components.DaggerCrashlyticsReportingComponent;
import com.mitetro.common.android.utils.AppNonFatalException;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.DateUtils;

import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Error reporting where appropriate
 */
public class ErrorReportingMgr {

    //Singleton
    private static ErrorReportingMgr sInstance = null;

    private static final String EVENT_SEPARATOR = "\n";
    private static final String LOCATION_SEPARATOR = ": ";

    /**
     * Built once from the Dagger component when the class loads and shared by every static method.
     */
    private static CrashlyticsReporting myCrashlyticsReporting = DaggerCrashlyticsReportingComponent
            .create()
            .crashlyticsReporting();

    /**
     * Each value holds one type's events as newline-separated lines; clearEventLog drops a type's
     * whole history.
     */
    private Map<CrashType, StringBuffer> myEventBuffer = new HashMap<>();

    private boolean myIsExecuted;

    private ErrorReportingMgr() {
        myEventBuffer = new HashMap<>();
    }

    public static ErrorReportingMgr getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorReportingMgr();
        }
        return sInstance;
    }

    public void initialize(Context context) {

    }

    public void executeIfNotDone(Context app) {
        if (!myIsExecuted) {

            myIsExecuted = true;
        }
    }

    public static void setCrashType(CrashType crashType) {
        getInstance();
    }

    public static void addEvent(CrashType crashType, Class clazz, String event) {
        ErrorReportingMgr errorReportingMgr = getInstance();

        synchronized (errorReportingMgr) {
            StringBuffer buffer = errorReportingMgr.myEventBuffer.get(crashType);
            // The first event for a type starts a new buffer with no separator; later ones are
            // preceded by a newline, so the text never starts or ends with one.
            if (buffer == null) {
                buffer = new StringBuffer();
                errorReportingMgr.myEventBuffer.put(crashType, buffer);
            } else {
                buffer.append(EVENT_SEPARATOR);
            }

            // Each line is the timestamp in yy/MM/dd HH:mm:ss:SSS: form, a tab, the simple class
            // name, ": " and the event, such as a tab then "Foo: opened".
            buffer
                    .append(DateUtils.formatDate(Calendar.getInstance(), "yy/MM/dd HH:mm:ss:SSS:") + "\t")
                    .append(clazz.getSimpleName())
                    .append(LOCATION_SEPARATOR)
                    .append(event);

            Log.d(crashType.name(), event);
            myCrashlyticsReporting.logEventToCrashlytics(crashType, clazz, event);

            Log.d(ErrorReportingMgr.class.getSimpleName(), clazz.getSimpleName() + " - " + event);
        }
    }

    public static synchronized void clearEventLog(CrashType crashType) {
        ErrorReportingMgr errorReportingMgr = getInstance();

        // The class lock taken by this method does not exclude addEvent, which locks only the
        // instance; this inner block is what keeps their map access from overlapping.
        synchronized (errorReportingMgr) {
            errorReportingMgr.myEventBuffer.remove(crashType);
        }
    }

    public static synchronized void addEventNegativeButton(Class clazz, String resName, int resId) {
        addEvent(CrashType.SET_NEGATIVE_BUTTON, clazz, "Negative Button Resource Name: " + resName);
        addEvent(CrashType.SET_NEGATIVE_BUTTON, clazz, "Negative Button Resource Id: " + resId);
    }

    /**
     * This is for non fatal errors - no crashes.
     *
     * @param nonFatal
     */
    public static void logNonFatalError(Throwable nonFatal) {
        logNonFatalError(null, nonFatal);
    }

    public static void logNonFatalError(String message, Throwable nonFatal) {
        logNonFatalError(null, message, nonFatal);
    }

    public static void logNonFatalError(CrashType crashType, String message, Throwable nonFatal) {
        Throwable exception = nonFatal;

        // Wraps unless the throwable is already an AppNonFatalException and no message is given:
        // logNonFatalError(ioException) becomes a wrapper with a null message, while
        // logNonFatalError("msg", appNonFatal) still wraps again to carry "msg".
        if (!(nonFatal instanceof AppNonFatalException) || message != null) {
            exception = new AppNonFatalException(message, nonFatal);
        }

        logError(crashType, exception);
    }

    public static void logFatalError(Throwable ex) {
        logError(null, ex);
    }

    public static void logFatalError(CrashType crashType, Throwable ex) {
        logError(crashType, ex);
    }

    private static void logError(CrashType crashType, Throwable exception) {
        if (shouldLogError(exception)) {
            // Crashlytics receives the full exception, wrapper included.
            myCrashlyticsReporting.logExceptionToCrashlytics(exception);

            Throwable cause = exception.getCause();

            // For a wrapper with a cause, logcat shows the wrapper's message (empty if null) with
            // the cause's stack trace; anything else, including a wrapper without a cause, is
            // logged whole under "Fatal exception".
            if ((exception instanceof AppNonFatalException) && cause != null) {

                // Formalise the message
                String message = exception.getMessage();
                message = message == null ? "" : message;

                // Log only the cause of this exception
                Log.e(ErrorReportingMgr.class.getSimpleName(), message, cause);
            } else {
                Log.e(ErrorReportingMgr.class.getSimpleName(), "Fatal exception",  exception);
            }
        }
    }

    private static boolean shouldLogError(Throwable exception) {
        return !isAppOfflineError(exception);
    }

    private static boolean isAppOfflineError(Throwable exception) {
        HipApplication context = HipApplication.getAppContext();
        Throwable cause = exception.getCause();
        // Skips nested wrappers, so a wrapper around a wrapper around an UnknownHostException
        // counts as offline and goes unreported when AppUtils.isAppOnline returns false.
        while (cause instanceof AppNonFatalException) {
            cause = cause.getCause();
        }
        return exception instanceof AppNonFatalException &&
                cause instanceof UnknownHostException &&
                !AppUtils.isAppOnline(context);
    }

    /**
     * Keys for the event buffers and the logcat tag addEvent uses.
     */
    public enum CrashType {
        GENERIC,
        UNKNOWN_CALENDAR_VALUE,
        SEND_JOB_ATTACHMENT,
        WEBVIEW_NO_USER_ID,
        APK_SECURITY_CHECKING,
        SET_NEGATIVE_BUTTON,
        CALENDAR_FORMAT,
        DATASTORE_NULL,
        CAMERA_URI_NULL,
        NULL_ACCOUNT_TYPE,
        CLAIM_JOB_RETURNED_NULL,
        DATASTORE_NOT_FOUND,
    }

}
