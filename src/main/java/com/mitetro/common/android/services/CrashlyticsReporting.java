/*
 * Forwards event messages and exceptions to Firebase Crashlytics, but only when BuildChecker
 * reports a release build; in other builds both methods do nothing.
 */
package com.mitetro.common.android.services;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mitetro.common.android.utils.BuildChecker;

import javax.inject.Inject;

public class CrashlyticsReporting {

    private final String EVENT_LOG_FORMAT = "Type: %s, Event Location: %s, Event: %s";


    @Inject
    public CrashlyticsReporting() {

    }

    public void logEventToCrashlytics(ErrorReportingMgr.CrashType type, Class clazz, String event) {
        if (shouldSendToCrashlytics()) {
            // Type GENERIC, class Foo and event "saved" give "Type: GENERIC, Event Location: Foo,
            // Event: saved"; clazz must be non-null here.
            String message = String.format(EVENT_LOG_FORMAT, type, clazz.getSimpleName(), event);
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    public void logExceptionToCrashlytics(Throwable exception) {
        if (shouldSendToCrashlytics()) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    private boolean shouldSendToCrashlytics() {
        return BuildChecker.isReleaseBuild();
    }

}
