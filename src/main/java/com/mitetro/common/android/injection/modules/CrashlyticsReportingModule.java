/*
 * Provides a new CrashlyticsReporting on each call, with no arguments and no shared state.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.services.CrashlyticsReporting;

public class CrashlyticsReportingModule {

    /** Provides the CrashlyticsReporting */
    public CrashlyticsReporting CrashlyticsReporting() {
        return new CrashlyticsReporting();
    }
}
