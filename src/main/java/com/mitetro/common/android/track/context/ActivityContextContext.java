package com.mitetro.common.android.track.context;

import android.app.Activity;

import com.mitetro.client.tracking.EventTracking.EventContext;

/**
 * The activity running now, sent as its screen name. The activity itself is only held, not sent.
 */
public class ActivityContextContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.mitetro/running_activity/jsonschema/1-0-0";

    private static final String KEY_SCREEN_NAME = "screen_name";

    private final Activity myActivity;

    public ActivityContextContext(Activity activity, String screenName) {
        super(SCHEMA_NAME);
        myActivity = activity;
        putProperty(KEY_SCREEN_NAME, screenName);
    }

    public Activity getActivity() {
        return myActivity;
    }
}
