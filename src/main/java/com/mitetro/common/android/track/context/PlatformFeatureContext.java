/*
 * Builds the platform_feature tracking context, holding feature names under keys formed from the
 * pf_level_ prefix and a level number.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

public class PlatformFeatureContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:au.com.hipagesgroup.hip/platform_feature/jsonschema/1-0-0";

    private static final String KEY_PF_LEVEL = "job_assignment_id";
    private static final String KEY_PLATFOM_LEVEL = "pf_level_";

    public static final int PLATFORM_LEVEL_ONE = 1;
    public static final int PLATFORM_LEVEL_TWO = 2;

    public static final String PLATFORM_VALUE_LEAD_INVITATION = "Lead Invitation";
    public static final String PLATFORM_VALUE_LEAD_PACK_UPSELL = "Lead Pack Upsell";
    public static final String PLATFORM_VALUE_NOTIFICATIONS = "Notifications";
    public static final String PLATFORM_VALUE_PROMOTIONS = "Promotions";

    public PlatformFeatureContext() {
        super(SCHEMA_NAME);
    }

    public PlatformFeatureContext addValue(int level, String value) {
        // The key is the prefix plus the level, so addValue(2, PLATFORM_VALUE_PROMOTIONS) stores
        // "Promotions" under pf_level_2.
        getEventMap().put(KEY_PLATFOM_LEVEL + level, value);
        return this;
    }

    public PlatformFeatureContext addValues(String levelOne, String levelTwo) {
        // Writes levels one and two in one call, producing the keys pf_level_1 and pf_level_2.
        putProperty("pf_level_" + PLATFORM_LEVEL_ONE, levelOne);
        putProperty("pf_level_" + PLATFORM_LEVEL_TWO, levelTwo);
        return this;
    }
}
