/*
 * Names the contexts attached to tracked events. Each constant stores a display title and toString
 * returns it, so concatenating a constant into a string gives the title rather than the constant
 * name. This enum implements no interface and has no getter, unlike EventActionImpl and
 * EventCategoryImpl, so toString is the only way to read the title.
 */
package com.mitetro.common.android.track;

/**
 * Contexts that are pushed to EventPlatform
 */
public enum EventPlatformContext
{
    ACCESS_OR_LEAVE("Access or Leave"),
    ACCEPT_LEAD("Accept Lead"),
    APP("App"),
    ATTACHMENTS("Attachments"),
    BILLING("Billing"),
    CALL_OUTCOME("Call Outcome"),
    COMMUNITY_FEED("Community Feed"),
    COLLECT_PAYMENT("Collect Payment"),
    CONTACT_CONSUMER("Contact Consumer"),
    CONVERSATION("Conversation"),
    CREDIT_BALANCE("Credit Balance"),
    CREDIT_CARDS("Credit Cards"),
    DECLINE_LEAD("Decline Lead"),
    EMAIL("Email"),
    GET_QUOTES("Get Quotes"),
    HELP("Help"),
    HELP_AND_SUPPORT("Help & Support"),
    /**
     * The title does not repeat the constant name, so searching the emitted strings for the name
     * will not find this context.
     */
    HIPAGES_FEEDBACK("acmeservices Feedback"),
    HIRE("Hire"),
    HOME("Home"),
    INVITES("Invites"),
    INVOICES("Invoices"),
    JOB_DETAILS("Job Details"),
    LEAD_HELP_TEXT("Lead Help Text"),
    LEAD_INVITATION("Lead Invitation"),
    LEAD_MANAGEMENT("Lead Management"),
    LEAD_PACK_UPSELL("Lead Pack Upsell"),
    LEAD_PRICE_FEEDBACK("Lead Price Feedback"),
    LEAD_STATUS("Lead Status"),
    LOGIN("Log in"),
    MANAGE_ACCOUNT("Manage Account"),
    MANAGE_BANK_ACCOUNT("Manage Bank Account"),
    /**
     * MESSAGE, MESSAGES and MESSAGE_CENTRE are separate constants with separate titles, so each
     * produces its own string. NOTIFICATION and NOTIFICATIONS work the same way.
     */
    MESSAGE("Message"),
    MESSAGES("Messages"),
    MESSAGE_CENTRE("Message Centre"),
    SCHEDULING("Scheduling"),
    MY_JOBS("My Jobs"),
    MY_VOUCHERS("My Vouchers"),
    NAVIGATION("Navigation"),
    NOTES("Notes"),
    NOTIFICATION("Notification"),
    NOTIFICATIONS("Notifications"),
    PAYMENTS("Payments"),
    PAYWALL("Pay Wall"),
    QUIZ("Quiz"),
    PHONE("Phone"),
    PROFILE("Profile"),
    PROFILE_PAGE("Profile Page"),
    PROMOTIONS("Promotions"),
    RECEIPT_REQUEST("Receipt Request"),
    RECOMMENDATION("Recommendation"),
    REQUEST("Request"),
    REQUEST_PAYMENT("Request Payment"),
    REVIEWS("Reviews"),
    SEARCH("Search"),
    SETTINGS("Settings"),
    SIGN_UP("Sign-up"),
    SPLASH_SCREEN("Splash Screen"),
    SUGGESTED_TASK("Suggested Task"),
    SUPPORT("Support"),
    TUTORIAL("Tutorial"),
    UPGRADE("Upgrade"),
    USAGE("Usage"),
    VIEW_LEAD_PACK("View Lead Pack"),
    VIEW_MESSAGES("View Messages"),
    WAITLIST_LEAD("Waitlist Lead"),
    /**
     * ordinal() and values() follow declaration order, so inserting a constant anywhere shifts the
     * ordinals of every constant after it.
     */
    REENGAGEMENT("Reengagement"),
    MANAGE_BANK_DETAILS("Manage Bank Details"),
    FRICTIONLESS_LOGIN_CODE_VERIFIED("Code Verified"),
    FRICTIONLESS_LOGIN_VERIFY_CODE("Verify Code"),
    ASSISTED_CATEGORY_SELECTION("Assisted Category Selection"),
    DUNNING_NOTIFICATION("Dunning Notification"),
    PREDUNNING_NOTIFICATION("PreDunning Notification");

    /**
     * Assigned only in the constructor. valueOf takes the constant name, so a title such as "Help
     * & Support" cannot be turned back into a constant that way.
     */
    private String myTitle;
    EventPlatformContext(String aTitle)
    {
        myTitle = aTitle;
    }

    /**
     * Returns the stored title, not the constant name; HELP_AND_SUPPORT prints "Help & Support".
     */
    public String toString() {
        return myTitle;
    }
}
