/*
 * Lists feature permissions, each of which stores a name that it returns through the
 * PermissionNamer interface. Code that holds a PermissionNamer can read that name without knowing
 * this enum. Some stored names repeat the constant's own identifier, while others are hyphenated
 * strings that differ from it.
 */
package com.mitetro.tradie.android.permissions

import com.mitetro.common.android.permissions.PermissionNamer

/**
 * The constructor argument is private, so getPermissionName is the only way to read the stored
 * name.
 */
enum class TradiePermissions(private val myFeatureName: String) : PermissionNamer {
    TAB_USAGE("TAB_USAGE"),
    LEAD_PACK_OFFER("LEAD_PACK_OFFER"),
    TRADIE_BILLING("TRADIE_BILLING"),
    CALL_OUTCOME_DIALOGUE_ACTIVE("CALL_OUTCOME_DIALOGUE_ACTIVE"),
    ALTERNATE_ACCEPT_LEAD_TEXT("ALTERNATE_ACCEPT_LEAD_TEXT"),
    LEAD_PRICE_FEEDBACK_ACTIVE("LEAD_PRICE_FEEDBACK_ACTIVE"),
    /**
     * From this entry on, name() and getPermissionName() return different strings, so the two are
     * not interchangeable for lookups.
     */
    CALL_NOW("call-now-android-tradie"),
    CALL_LATER_CONTEXTUAL_OPTIONS("call-later-contextual-android-tradie"),
    CREDIT_BALANCE_TO_MY_USAGE("credit-to-my-usage-history-android"),
    ACCESS_TO_NEW_USAGE_SCREEN("access-to-new-usage-screen-android-tradie"),
    PHONE_CONTACT_VERIFICATION("phone-verification-on-lead-card-android"),
    EMAIL_CONTACT_VERIFICATION("email-verification-on-lead-card-android"),
    TRADIE_ONBOARDING("mobile-android-onboarding-tradie"),
    LEAD_CARD_DISCOUNT_UI("lead-price-discounts-android-tradie"),
    JOB_ATTACHMENT_PDF_TRADIE("enable-job-attachment-android-tradie"),
    ABN_SELF_SERVICE("enable-abn-self-service"),
    PARTNER_DOE_REQUEST_PAYMENT("doe-request-payment-android-tradie"),
    ENABLE_MC_SEND_BIRD("mc-sendbird-android-tradie"),
    MC_ONLINE_STATUS("onlinestatus-mc-sendbird-android-tradie"),
    MC_READ_RECEIPTS("readreceipt-mc-sendbird-android-tradie"),
    ENABLE_MC_PDF_ATTACHMENTS("pdf-mc-sendbird-android-tradie"),
    TRADIE_NOTIFICATION_CENTRE("tnc-android-feature"),
    COVID_SAFE_BADGE("covid-safe-badge-tradie-android"),
    RN_LOGIN_FLOW("rn-login-flow-android-tradie"),
    HIPAY_PAYMENT_FEATURE_DISABLED("hide-hipay-payment-android-tradie"),
    PAYMENT_MVP_ENABLED("payment-mvp-android-tradie"),
    /**
     * The semicolon ends the constant list, and the language requires it because a member function
     * follows.
     */
    ESTIMATED_DAILY_LEAD_ENABLED("estimated-daily-leads-android-tradie");

    /**
     * Returns the constructor string unchanged; for example, CALL_NOW yields
     * "call-now-android-tradie".
     */
    override fun getPermissionName(): String {
        return myFeatureName
    }
}
