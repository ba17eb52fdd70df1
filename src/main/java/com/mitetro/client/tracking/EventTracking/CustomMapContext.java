package com.mitetro.client.tracking.EventTracking;

import java.util.HashMap;
import java.util.Map;

/**
 * A context with no schema: a free-form map the caller fills through getEventMap().
 */
public class CustomMapContext implements ContextEventer {

    private final Map<String, Object> myEventMap = new HashMap<>();

    @Override
    public Map<String, Object> getEventMap() {
        return myEventMap;
    }
}
