/*
 * Lists tracking categories as an enum implementing EventCategory, each constant holding a display
 * label. getCategoryString returns that label, so the label is the category text the tracking code
 * receives.
 */
package com.mitetro.tradie.android.track

import com.mitetro.common.android.track.EventCategory

/**
 * EventCategory Enum class
 */
enum class TradieEventCategory(private val MyEventCategoryName: String) : EventCategory {
    BILLING("Billing"),
    CREDIT_CARDS("Credit Cards"),
    INVOICES("Invoices"),
    JOB_FEED_PROMOTIONAL_CARD("Jobs Feed promotional card"),
    LEAD_OUTCOMES("Lead Outcomes"),
    LEAD_PACK_UPSELL_AFTER_CLAIM("Lead Pack Upsell After Claim"),
    LEAD_PACK_UPSELL_AFTER_DECLINE("Lead Pack Upsell After Decline"),
    LEAD_PRICE_FEEDBACK("Lead Price Feedback"),
    CONTACT_CONSUMER("Contact Consumer"),
    PROFILE_PAGE("Profile Page"),
    SEARCH("Search"),
    UPGRADE_AVAILABLE("Upgrade Available"),
    LEAD_SETTINGS("Lead Settings"),
    EDIT_PROFILE("Edit Profile"),
    /**
     * The reported category is "Log in Passwordless"; the FRICTIONLESS wording exists only in the
     * constant name.
     */
    FRICTIONLESS_LOGIN("Log in Passwordless"),
    TRADIE_IN_APP_ONBOARDING("In-App Onboarding"),
    CREDENTIALS("Credentials"),
    ABN_SELF_SERVICE("ABN Self Service"),
    NOTIFICATION_UPDATED("Notifications"),
    COVID_SAFE_BADGE("Covid Safe Badge"),
    DUNNING_NOTIFICATION("Dunning Popup"),
    PREDUNNING_NOTIFICATION("PreDunning Popup"),
    PAUSE_MEMBERSHIP("Pause Membership");

    /**
     * Returns the stored label verbatim. For example, DUNNING_NOTIFICATION gives "Dunning Popup".
     */
    override fun getCategoryString(): String {
        return MyEventCategoryName
    }

}
