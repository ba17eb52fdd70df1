/*
 * Builds a tracking context under the call_attempt schema that carries a single attempt
 * identifier.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

import java.util.UUID;

public class CallAttemptContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:au.com.hipagesgroup.hip/call_attempt/jsonschema/1-0-0";

    private static final String KEY_CALL_ATTEMPT_ID = "call_attempt_id";

    public CallAttemptContext(UUID callAttemptId) {
        super(SCHEMA_NAME);
        // The UUID is stored in its string form, so a null id fails here with a
        // NullPointerException.
        putProperty(KEY_CALL_ATTEMPT_ID, callAttemptId.toString());
    }
}
