/*
 * Hands Branch content items to the tracker as a ContextEventer. The array passed to the
 * constructor is kept as given, and getEventMap returns the one mutable map that callers fill with
 * custom data.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.ContextEventer;

import java.util.HashMap;
import java.util.Map;

import io.branch.indexing.BranchUniversalObject;

/**
 * The content items of a Branch event, with extra custom data in its map.
 */
public class BranchUniversalObjectContext implements ContextEventer {

    private final BranchUniversalObject[] myBranchUniversalObjects;
    private final Map<String, Object> myEventMap = new HashMap<>();

    public BranchUniversalObjectContext(BranchUniversalObject... branchUniversalObjects) {
        myBranchUniversalObjects = branchUniversalObjects;
    }

    public BranchUniversalObject[] getBranchUniversalObject() {
        return myBranchUniversalObjects;
    }

    @Override
    public Map<String, Object> getEventMap() {
        // This returns the live map rather than a copy, so entries callers put here stay on this
        // context.
        return myEventMap;
    }
}
