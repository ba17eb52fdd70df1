/*
 * Holds an id and key pair, both given at construction and replaceable through setters; there is
 * no no-arg constructor.
 */
package com.mitetro.common.android.pojo;

public class LoginVerificationData {
    private String myId;
    private String myKey;

    public String getId() {
        return myId;
    }

    public void setId(String id) {
        myId = id;
    }

    public String getKey() {
        return myKey;
    }

    public void setKey(String key) {
        myKey = key;
    }

    public LoginVerificationData(String id, String key) {
        myId = id;
        myKey = key;
    }
}
