/*
 * Names the screens reported to tracking. Each constant stores a display title and toString
 * returns it, so concatenating a constant gives the title rather than the constant name. The enum
 * has no getter and implements no interface, so code that needs the title has to call toString.
 */
package com.mitetro.common.android.track;

public enum EventScreenNames
{
    ACCEPTED("Accepted"),
    ARCHIVED("Archived"),
    BILLING("Billing"),
    BUSINESSES("Businesses"),
    BUSINESS_PROFILE_PAGE("Business Profile Page"),
    CLOSED_JOBS("Closed Jobs"),
    COMMUNITY_TRACKING("Community Tracking"),
    COMPLETED("Completed"),
    CONVERSATION("Conversation"),
    /**
     * The title's wording differs from the constant name; it prints "Deeplink loading screen".
     */
    DEEPLINK_LOADING("Deeplink loading screen"),
    GET_QUOTES("Get Quotes"),
    HIPAGES_FEEDBACK("acmeservices Feedback"),
    HIRED("Hired"),
    HOME("Home"),
    INVOICES("Invoices"),
    INVOICE_DETAILS("Invoice Details"),
    INVOICE_PAYMENT("Invoice Payment"),
    INVITES("Invites"),
    JOB_ATTACHMENTS("Job Attachments"),
    JOB_DETAILS("Job Details"),
    JOB_CATEGORY("Job Category"),
    JOB_CONTACT_DETAILS("Job Contact Details"),
    JOB_DESCRIPTION("Job Description"),
    JOB_LOCATION("Job Location"),
    JOB_QUESTIONS("Job Questions"),
    JOB_SUBCATEGORY("Job Sub-category"),
    JOB_TIMING("Job Timing"),
    JOB_PHONE_VERIFICATION("Job Phone Verification"),
    /**
     * Several titles here, such as "Log in" and "Home", are also titles in EventPlatformContext.
     * The two are different enum types, so their constants never compare equal; only their strings
     * do.
     */
    LOGIN("Log in"),
    MAKE_PAYMENT("Make a Payment"),
    MANAGE_CREDIT_CARDS("Manage Credit Cards"),
    MESSAGES("Messages"),
    MY_BUSINESS_PROFILE("My Business Profile"),
    MY_VOUCHERS("My Vouchers"),
    ONE_OFF_CARD_PAYMENT("One Off Card Payment"),
    OPEN_JOBS("Open Jobs"),
    PAYWALL("Pay Wall"),
    /**
     * The two paywall invoice titles use a "Paywall - ..." form, while PAYWALL prints "Pay Wall",
     * so matching on the titles as text treats them as unrelated.
     */
    PAYWALL_INVOICE_SINGLE("Paywall - Single Invoice"),
    PAYWALL_INVOICE_MULTIPLE("Paywall - Multi Invoices"),
    REQUEST_RECEIPT("Request a Receipt"),
    PAYMENT_CONFIRMATION("Payment Confirmation"),
    SEARCH("Search"),
    SIGN_IN_EMAIL_SENT("Sign in email sent"),
    SIGN_UP("Sign Up"),
    SPLASH_SCREEN("Splash Screen"),
    STARRED_LIST("Starred List"),
    TUTORIAL_FIRST_SCREEN("Tutorial (First Screen)"),
    TUTORIAL_LAST_SCREEN("Tutorial (Last Screen)"),
    UPDATE_CREDIT_CARD("Update Credit Card"),
    UPDATE_PROFILE_PAGE("Update Profile Page"),
    VIEW_INVOICE("View Invoice"),
    CALL_STATUS_SCREEN("Call Status"),
    CALL_LATER_OPTION_SCREEN("Call Later"),
    CALL_LATER_FREE_TEXT_SCREEN("Set Timeframe"),
    WAITLISTED("Waitlisted"),
    LEAD_SETTINGS("Lead Settings"),
    AREAS_I_COVER("Areas I cover"),
    MY_CATEGORIES("My Categories"),
    SIMILAR_CATEGORIES("Similar Categories"),
    VIEW_ALL_CATEGORIES("View All Categories"),
    PROFILE_ADD_PHOTO("Profile Add Photo"),
    PROFILE_EDIT_PHOTO("Profile Edit Photo"),
    /**
     * The three FRICTIONLESS_LOGIN titles name the pages, not the constants; for example
     * FRICTIONLESS_LOGIN_WITH_PIN prints "Verify Code Page".
     */
    FRICTIONLESS_LOGIN("Email Validation Page"),
    FRICTIONLESS_LOGIN_WITH_PASSWORD("Login With Password Page"),
    FRICTIONLESS_LOGIN_WITH_PIN("Verify Code Page"),
    ASSISTED_JOB("Assisted Job"),
    DUNNING("Dunning"),
    PREDUNNING("PreDunning");

    /**
     * Set only in the constructor. valueOf matches the constant name, not this title.
     */
    private String myTitle;

    EventScreenNames(String aTitle)
    {
        myTitle = aTitle;
    }

    /**
     * Declaration order sets ordinal() and values(), so inserting a constant shifts the ordinals
     * of every constant after it.
     */
    public String toString()
    {
        return myTitle;
    }
}
