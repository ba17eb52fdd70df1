package com.mitetro.common.android.injection.components;

import com.mitetro.common.android.services.CrashlyticsReporting;

/**
 * Hands out the CrashlyticsReporting that ErrorReportingMgr reports through.
 */
public interface CrashlyticsReportingComponent {

    CrashlyticsReporting crashlyticsReporting();
}
