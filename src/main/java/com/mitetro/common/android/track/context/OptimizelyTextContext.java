package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

/**
 * The experiment a text shown to the user belongs to, and the variation of it that was shown.
 */
public class OptimizelyTextContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.optimizely.snowplow/optimizely_summary/jsonschema/1-0-0";

    private static final String KEY_ACTIVE_EXPERIMENT_ID = "activeExperimentId";
    private static final String KEY_VARIATION = "variation";
    private static final String KEY_TEXT = "text";

    public OptimizelyTextContext(String experimentId, String variation, String text) {
        super(SCHEMA_NAME);
        putProperty(KEY_ACTIVE_EXPERIMENT_ID, experimentId);
        putProperty(KEY_VARIATION, variation);
        putProperty(KEY_TEXT, text);
    }
}
