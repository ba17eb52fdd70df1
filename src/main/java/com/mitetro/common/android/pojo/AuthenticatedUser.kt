/*
 * Gson-mapped model of a signed-in session holding site details, a device token and a nested User
 * with account and profile data, with each JSON key set by @SerializedName. Most User fields have
 * private setters or are private, so only deserialization, which writes fields directly, fills
 * them. toString reports only kiwiFruit, token and user.
 */
package com.mitetro.common.android.pojo

import com.google.gson.annotations.SerializedName

public class AuthenticatedUser : ModelBase<AuthenticatedUser>() {

    @SerializedName("site_url")
    public var siteUrl: String? = null

    @SerializedName("site_key")
    public var siteKey: String? = null

    @SerializedName("kiwifruit")
    public var kiwiFruit: String? = null

    @SerializedName("device_token")
    public var token: String? = null

    @SerializedName("user")
    public var user: User? = null

    /**
     * Nested rather than inner and has a no-argument constructor, so it can be created on its own;
     * missing JSON keys keep the initial values, such as 0 for accountId and id and false for the
     * flags.
     */
    class User {

        @SerializedName("account_id")
        public var accountId: Long = 0

        @SerializedName("account_type")
        public var accountType: String? = null

        @SerializedName("email")
        public var email: String? = null
            private set

        @SerializedName("firstname")
        public var firstName: String? = null
            private set

        @SerializedName("fullname")
        public var fullName: String? = null
            private set

        @SerializedName("home_phone")
        public var homePhone: String? = null
            private set

        @SerializedName("user_id")
        public var id: Int = 0
            private set

        @SerializedName("mobile")
        public var mobile: String? = null
            private set

        @SerializedName("surname")
        public var surname: String? = null
            private set

        @SerializedName("thumbnail_url")
        public var profileThumbnail: String? = null

        @SerializedName("user_tenure_description")
        public var userTenureDescription: String? = null

        @SerializedName("timestamp")
        public var userTenureTimestamp: Long = 0

        @SerializedName("profile_url")
        public var profileUrl: String? = null

        @SerializedName("shared_profile_url")
        public var shareProfileUrl: String? = null

        /**
         * Read through shouldShowOnboardingScreen and written through
         * setShouldShowOnboardingScreen, which returns this User so calls can chain.
         */
        @SerializedName("showOnboardingScreen")
        private var myShouldShowOnboardingScreen: Boolean = false

        /**
         * Messaging access token
         */
        @SerializedName("messagingAccessToken")
        public var messagingAccessToken: String? = null
            private set;

        /**
         * Is value product paused
         */
        @SerializedName("is_value_product_paused")
        public var isValueProductPaused: Boolean = false
            private set;

        fun shouldShowOnboardingScreen(): Boolean =
            myShouldShowOnboardingScreen

        fun setShouldShowOnboardingScreen(shouldShowOnboardingScreen: Boolean): User {
            this.myShouldShowOnboardingScreen = shouldShowOnboardingScreen
            return this
        }
        /**
         * Valid ABN status
         */
        @SerializedName("hasValidABN")
        private var myHasValidABN: Boolean = false

        fun hasValidABN(): Boolean {
            return myHasValidABN
        }

        /**
         * Value product Id
         */
        @SerializedName("value_product_id")
        public var valueProductId: String? = null
            private set
    }

    /**
     * The quote and brace chars are turned into strings for concatenation. With kiwiFruit a, token
     * b and no user, the result is AuthenticatedUser{myKiwiFruit='a', myToken='b', myUser=null};
     * siteUrl and siteKey are left out.
     */
    override public fun toString(): String {
        return "AuthenticatedUser{" +
                "myKiwiFruit='" + kiwiFruit + '\''.toString() +
                ", myToken='" + token + '\''.toString() +
                ", myUser=" + user +
                '}'.toString()
    }
}
