/*
 * Stand-in for the Sendbird SDK's shaded copy of Gson (not served): a JSON tree node, a thin wrapper over the served
 * Gson's node (the SDK's own classes build and read the served Gson trees; these wrappers carry them to the project's
 * cache classes in com.sendbird.android).
 */
package com.sendbird.android.shadow.com.google.gson;

public class JsonElement {
    final com.google.gson.JsonElement tree;

    JsonElement(com.google.gson.JsonElement tree) {
        this.tree = tree;
    }

    public static JsonElement wrap(com.google.gson.JsonElement tree) {
        if (tree == null) return null;
        return tree.isJsonObject() ? new JsonObject(tree.getAsJsonObject()) : new JsonElement(tree);
    }

    public com.google.gson.JsonElement unwrap() {
        return tree;
    }

    public JsonObject getAsJsonObject() {
        return new JsonObject(tree.getAsJsonObject());
    }

    public String getAsString() {
        return tree.getAsString();
    }

    public boolean getAsBoolean() {
        return tree.getAsBoolean();
    }

    @Override
    public String toString() {
        return tree.toString();
    }
}
