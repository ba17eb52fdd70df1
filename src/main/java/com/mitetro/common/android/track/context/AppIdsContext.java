package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter;

/**
 * The ids of this install: its push token and its GUID. Set as a global context, the token also
 * becomes the GlobalEventSetter's token.
 */
public class AppIdsContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.mitetro/app_ids/jsonschema/1-0-0";

    private static final String KEY_GUID = "guid";

    public AppIdsContext(String gcmToken, String guId) {
        super(SCHEMA_NAME);
        putProperty(GlobalEventSetter.KEY_GCM_TOKEN, gcmToken);
        putProperty(KEY_GUID, guId);
    }
}
