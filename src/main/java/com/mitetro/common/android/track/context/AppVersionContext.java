package com.mitetro.common.android.track.context;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.HipApplication;

/**
 * The version name and code of the installed app.
 */
public class AppVersionContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.mitetro/app_version/jsonschema/1-0-0";

    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_VERSION_CODE = "version_code";

    public AppVersionContext() {
        super(SCHEMA_NAME);
        HipApplication app = HipApplication.getAppContext();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            putProperty(KEY_VERSION_NAME, info.versionName);
            putProperty(KEY_VERSION_CODE, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; nothing is added otherwise.
        }
    }
}
