package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * POJO Object holding the password that is used to verify the email address
 */

public class EmailVerification {

    /**
     * Serialized under the key verification_password. Renaming the field does not change the key.
     */
    @SerializedName("verification_password")
    private String myVerificationPassword;

    /**
     * Constructor
     *
     * @param verificationPassword - String
     */
    public EmailVerification(String verificationPassword) {
        myVerificationPassword = verificationPassword;
    }

    public String getVerificationPassword() {
        return myVerificationPassword;
    }

    @Override
    public String toString() {
        return "EmailVerification{" +
                "myVerificationPassword='" + myVerificationPassword + '\'' +
                '}';
    }
}
