/*
 * Stand-in for the Sendbird SDK's shaded copy of Gson (not served): a JSON object over the served Gson's JsonObject.
 */
package com.sendbird.android.shadow.com.google.gson;

public final class JsonObject extends JsonElement {
    public JsonObject(com.google.gson.JsonObject tree) {
        super(tree);
    }

    @Override
    public com.google.gson.JsonObject unwrap() {
        return (com.google.gson.JsonObject) tree;
    }

    public boolean has(String key) {
        return unwrap().has(key);
    }

    public JsonElement get(String key) {
        return wrap(unwrap().get(key));
    }

    public void add(String key, JsonElement value) {
        unwrap().add(key, value == null ? null : value.tree);
    }

    public void addProperty(String key, Number value) {
        unwrap().addProperty(key, value);
    }
}
