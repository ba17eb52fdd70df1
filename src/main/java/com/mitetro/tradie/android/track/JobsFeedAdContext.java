/*
 * Builds an analytics context for a jobs-feed ad, recording the ad's experiment id and variant id
 * under an experiment-summary schema.
 */
package com.mitetro.tradie.android.track;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.tradie.android.pojo.JobsFeedAd;

public class JobsFeedAdContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.optimizely.snowplow/optimizely_summary/jsonschema/1-0-0";

    private static final String KEY_ACTIVE_EXPERIMENT_ID = "activeExperimentId";
    private static final String KEY_VARIATION = "variation";

    public JobsFeedAdContext(JobsFeedAd jobsFeedAd) {
        super(SCHEMA_NAME);
        // String.valueOf turns both ids into text, so both properties are stored as strings.
        putProperty(KEY_ACTIVE_EXPERIMENT_ID, String.valueOf(jobsFeedAd.getExperimentId()) );
        putProperty(KEY_VARIATION, String.valueOf(jobsFeedAd.getVariantId()) );
    }
}
