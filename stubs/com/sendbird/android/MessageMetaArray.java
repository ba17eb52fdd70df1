/*
 * Stand-in for the Sendbird chat SDK v3 (not served): one key with its list of values on a message.
 */
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageMetaArray {
    private final String key;
    private final List<String> value;

    public MessageMetaArray(String key, List<String> value) {
        this.key = key;
        this.value = Collections.unmodifiableList(new ArrayList<>(value));
    }

    public String getKey() {
        return key;
    }

    public List<String> getValue() {
        return value;
    }
}
