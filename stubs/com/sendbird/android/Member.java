/*
 * Stand-in for the Sendbird chat SDK v3 (not served): a member of a group channel, with its membership state.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

/**
 * Keeps only membership state; Sendbird's Member also reports role and mute state.
 */
public class Member extends User {
    public enum MemberState {
        NONE("none"), JOINED("joined"), INVITED("invited");

        private final String value;

        MemberState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        static MemberState from(String value) {
            for (MemberState state : values()) {
                if (state.value.equals(value)) return state;
            }
            return NONE;
        }
    }

    private final MemberState memberState;

    Member(JsonObject json) {
        super(json);
        memberState = MemberState.from(json.has("state") ? json.get("state").getAsString() : "");
    }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("state", memberState.getValue());
        return json;
    }

    public MemberState getMemberState() {
        return memberState;
    }
}
