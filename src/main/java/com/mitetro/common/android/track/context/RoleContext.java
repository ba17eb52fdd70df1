/*
 * Builds the role tracking context. The constructor is private, so createTradieContext, which sets
 * the role to tradie, is the only way to get one.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

/**
 * The role the app is used in.
 */
public class RoleContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.mitetro/role/jsonschema/1-0-0";

    private static final String KEY_ROLE = "role";
    private static final String ROLE_TRADIE = "tradie";

    private RoleContext(String role) {
        super(SCHEMA_NAME);
        putProperty(KEY_ROLE, role);
    }

    public static RoleContext createTradieContext() {
        return new RoleContext(ROLE_TRADIE);
    }
}
