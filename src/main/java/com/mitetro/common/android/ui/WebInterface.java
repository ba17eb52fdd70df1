package com.mitetro.common.android.ui;

import com.google.gson.JsonObject;

/**
 * The native end of a web page's JavaScript bridge: the page calls send on the object registered
 * under getInterfaceName(), and the event and its JSON reach the implementor.
 */
public interface WebInterface {
    String getInterfaceName();

    void send(String event, JsonObject json);
}
