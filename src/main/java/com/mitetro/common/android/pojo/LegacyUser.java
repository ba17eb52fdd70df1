/*
 * Holds a stored user's id, email and auth token, mapped to lower-case datastore columns, with
 * plain getters and setters and a toString covering all three fields.
 */
package com.mitetro.common.android.pojo;

import com.stonecraft.datastore.DbColumnName;

public class LegacyUser {

    /**
     * A primitive int, so a user id that was never set reads as 0 rather than null.
     */
    @DbColumnName(value = "user_id")
    private int myUserId;

    @DbColumnName(value = "email")
    private String myEmail;

    @DbColumnName(value = "auth_token")
    private String myAuthToken;

    public int getUserId() {
        return myUserId;
    }

    public void setUserId(int userId) {
        myUserId = userId;
    }

    public String getEmail() {
        return myEmail;
    }

    public void setEmail(String email) {
        myEmail = email;
    }

    public String getAuthToken() {
        return myAuthToken;
    }

    public void setAuthToken(String authToken) {
        myAuthToken = authToken;
    }

    @Override
    public String toString() {
        return "LegacyUser{" +
                "myUserId=" + myUserId +
                ", myEmail='" + myEmail + '\'' +
                ", myAuthToken='" + myAuthToken + '\'' +
                '}';
    }
}
