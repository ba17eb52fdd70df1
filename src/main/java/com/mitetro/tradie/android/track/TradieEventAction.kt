/*
 * Lists the tracked user actions as constants of an enum that implements EventAction. Each
 * constant carries a human-readable label, and getActionString hands that label back, so the
 * label, not the constant's name, is the text the common tracking code receives. Constants are
 * grouped loosely by feature: leads, billing and invoices, scheduling, category selection, profile
 * photos, passwordless login, onboarding, ABN, certificate banners, dunning and pausing a
 * membership. Renaming a constant leaves the reported string untouched, while editing a label
 * changes what gets reported.
 */
package com.mitetro.tradie.android.track

import com.mitetro.common.android.track.EventAction

/**
 * EventAction Enum class
 */
enum class TradieEventAction(private val MyActionName: String) : EventAction {
    /**
     * Labels are case- and punctuation-sensitive strings, passed on exactly as written here.
     */
    ACCEPT_LEAD("Accept Lead"),
    ACCEPT_OFFER("Accept Offer"),
    ACCEPTED_NAVIGATION("Accepted Navigation"),
    ACCOUNT_MENU("Account Menu"),
    HELP_MENU("Help Menu"),
    ACTION_LEAD("Action Lead"),
    ACTION_NOTE("Action Note"),
    ACTION_LEAD_OUTCOMES("Action Lead Outcomes"),
    BILLING_MENU("Billing Menu"),
    CANCEL_PAYMENT_REQUEST("Cancel Payment Request"),
    CHANGE_LEAD_STATUS("Change Lead Status"),
    CHECK_UPDATES("Check Updates"),
    CONFIRM_PAYMENT_DIALOG("Confirm Payment Dialog"),
    CONFIRM_RECOMMENDATION_DIALOGUE("Confirm Recommendation Dialogue"),
    /**
     * The label says "Confirm Archive Dialogue" though the constant says CONFIRMATION and DIALOG;
     * callers see only the label.
     */
    CONFIRMATION_ARCHIVE_DIALOG("Confirm Archive Dialogue"),
    CONFIRM_HIRE_DIALOGUE("Confirm Hire Dialogue"),
    CONTACT_MADE("Contact Made"),
    COLLECT_PAYMENT("Collect Payment"),
    REQUEST_PAYMENT("Request Payment"),
    CONTACT_CONSUMER("Contact Consumer"),
    CREDIT_CARD_UPDATE_DIALOG("Credit Card Update Dialog"),
    DECLINE_LEAD("Decline Lead"),
    DECLINE_OFFER("Decline Offer"),
    DISPLAY_LEAD_OUTCOMES_CONFIRMATION("Display Lead Outcomes Confirmation"),
    DISPLAY_LEAD_OUTCOMES_EDUCATION("Display Lead Outcomes Education"),
    DISPLAY_LEAD_PACK_OFFER("Display Lead Pack Offer"),
    DISPLAY_PROMOTIONAL_CARD("Display Promotional Card"),
    DOWNLOAD_INVOICE("Download Invoice"),
    ENTER_BANK_DETAILS("Enter Bank Details"),
    FEEDBACK("Feedback"),
    FOLLOW_UP_MESSAGE("Follow Up Message"),
    GIVE_LEAD_PRICE_FEEDBACK("Give Lead Price Feedback"),
    LEAD_UI_VALIDATION("Lead UI Validation"),
    INVOICE_DETAILS_NAVIGATION("Invoice Details Navigation"),
    LAUNCH_OUTSTANDING_INVOICE_PAYMENT("Launch Outstanding Invoice Payment"),
    LEAD_INVITE("Lead Invite"),
    LEAD_OUTCOMES_PROMPT("Lead Outcomes Prompt"),
    LEAD_HELP_TEXT("Lead Help Text"),
    PAY_INVOICE("Pay Invoice"),
    PAYMENT_SUCCESSFUL_DIALOG("Payment Successful Dialog"),
    PAYMENT_FAILED_DIALOG("Payment Failed Dialog"),
    RECEIPT_REQUESTED("Receipt Requested"),
    SEARCH_LEADS("Search Leads"),
    SEARCH_RESULTS("Search Results"),
    /**
     * The constant says SELECT, but the reported label is "Request Schedule with Consumer".
     */
    SELECT_SCHEDULE_WITH_CONSUMER("Request Schedule with Consumer"),
    SCHEDULE_ABORT("Abort Scheduling"),
    SELECT_CALL_NOW_LATER("Select Call Now or Call Later"),
    SCHEDULE_CALL_TIME("Schedule Call Time"),
    SCHEDULE_SPECIFIC_CALL_TIME("Schedule Specific Call Time"),
    SHARE_PROFILE("Share Profile"),
    SHOW_CARD_EXPIRED_IMPRESSION("Show Card Expired Impression"),
    SHOW_INVOICE_IMPRESSION("Show Invoice Impression"),
    SHOW_OUTSTANDING_INVOICES_IMPRESSION("Show Outstanding Invoices Impression"),
    SHOW_CREDIT_BALANCE_IMPRESSION("Show Credit Balance Impression"),
    SHOW_MY_USAGE("Show My Usage Page"),
    THANK_YOU_MESSAGE("Thank You Message"),
    UPGRADE_DIALOGUE("Upgrade Dialogue"),
    UPDATE_CREDIT_CARD("Update Credit Card"),
    VIEW_INVOICE("View Invoice"),
    VIEW_INVOICE_PDF("View Invoice PDF"),
    VIEW_LEADS_IN_INVOICE("View Leads Included into Particular Invoice"),
    VIEW_LEAD_OUTCOMES_LEAD("View Lead Outcome Leads"),
    VIEW_TERMS_AND_CONDITIONS("View Terms and Conditions"),
    WAITLIST_LEAD("Waitlist Lead"),
    /**
     * The reported text is "Submit My Bank Details", which differs from the constant's wording.
     */
    MY_BANK_DETAILS("Submit My Bank Details"),
    SELECTED_CATEGORIES("Selected Categories"),
    SELECTED_CATEGORIES_CANCEL_DIALOGUE("Selected Categories Cancel Dialogue"),
    SELECTED_CATEGORIES_SAVE_DIALOGUE("Selected Categories Save Dialogue"),
    SELECTED_CATEGORIES_SAVE_WITH_LICENCE_DIALOGUE("Selected Categories Save With Licence Dialogue"),
    SELECTED_ALL_CATEGORIES("Selected All Categories"),
    SELECTED_ALL_CATEGORIES_CANCEL_DIALOGUE("Selected All Categories Cancel Dialogue"),
    SELECTED_ALL_CATEGORIES_SAVE_DIALOGUE("Selected All Categories Save Dialogue"),
    SELECTED_ALL_CATEGORIES_SAVE_WITH_LICENCE_DIALOGUE("Selected All Categories Save With Licence Dialogue"),
    LEAD_SETTINGS_MENU("Lead Settings Menu"),
    EDIT_AREAS_I_COVER("Edit areas I cover"),
    EDIT_ADVANCED_LEAD_SETTINGS("Edit Advanced Lead Settings"),
    EDIT_PROFILE("Edit profile"),
    ADD_PHOTOS("Add photos"),
    EDIT_PHOTOS("Edit photos"),
    UPLOAD_PHOTOS("Upload photos"),
    SELECT_SAVE("Select Save"),
    VIEW_GALLERY("View gallery"),
    /**
     * The FRICTIONLESS_ prefix appears only in the constant names; the labels carry just the step,
     * such as "Get SMS Code".
     */
    FRICTIONLESS_GET_SMS_CODE("Get SMS Code"),
    FRICTIONLESS_VERIFY_CODE("Verify Code"),
    FRICTIONLESS_API_TRACKING("API Tracking"),
    FRICTIONLESS_CHANGE_LOGIN_METHOD("Change Login Method"),
    SELECT_ADD_NEW_PROFILE_IMAGE("Select Add New Profile Image"),
    SERVER_FAIL_ADD_LICENCE("Submit Add New Licence Failure"),
    SERVER_SUCCESS_ADD_LICENCE("Submit Add New Licence Success"),
    /**
     * The label contains typographic quote marks around X, which are part of the reported string.
     */
    ADD_LICENCE_BACK("Press “X” on Add New Licence"),
    /**
     * In the onboarding labels, the text after " - " names the screen the press happened on. For
     * example, ONBOARDING_ADD_PROFILE_IMAGE reports "Press Add Profile Image - Profile Image
     * Page".
     */
    ONBOARDING_HELP_ME_GET_STARTED("Press Help Me Get Started"),
    ONBOARDING_SETUP_LATER("Press Set Up Later"),
    ONBOARDING_CLOSE_BUTTON_CHECKLIST("Press Close Button - Checklist"),
    ONBOARDING_PRESS_REVIEW_SETTINGS_CHECKLIST("Press Review Lead Settings - Checklist"),
    ONBOARDING_ADD_PROFILE_IMAGE_CHECKLIST("Press Add A Profile Image - Checklist"),
    ONBOARDING_ADD_PHOTOS_CHECKLIST("Press Add Photos Of Your Work - Checklist"),
    ONBOARDING_SETUP_LATER_CHECKLIST("Press Set Up Later - Checklist"),
    ONBOARDING_REVIEW_LEAD_SETTINGS("Press Review Lead Settings - Lead Settings"),
    ONBOARDING_CLOSE_BUTTON_LEAD_SETTINGS("Press Close Button - Lead Settings"),
    ONBOARDING_BACK_BUTTON_LEAD_SETTINGS("Press Back Button - Lead Settings"),
    ONBOARDING_ADD_PROFILE_IMAGE("Press Add Profile Image - Profile Image Page"),
    ONBOARDING_CLOSE_BUTTON_PROFILE_IMAGE("Press Close Button - Profile Image Page"),
    ONBOARDING_BACK_BUTTON_PROFILE_IMAGE("Press Back - Profile Image Page"),
    ONBOARDING_ADD_PHOTOS("Press Add Photos - Add Photos to Profile Page"),
    ONBOARDING_CLOSE_BUTTON_ADD_PHOTOS("Press Close - Add Photos to Profile Page"),
    ONBOARDING_BACK_BUTTON_ADD_PHOTOS("Press Back - Add Photos to Profile Page"),
    ONBOARDING_CLOSE_POP_UP("Close Popup in App"),
    ONBOARDING_ACCOUNTS_PROGRESS_BANNER("Press Progress Banner"),
    /**
     * ABN self-service actions begin here, covering the banner, the paywall, and the add, renew
     * and lookup steps.
     */
    ABN_CLICK_BANNER("Click ABN Banner"),
    ABN_CLICK_RENEW("Click Renew Your ABN"),
    ABN_CLICK_ADD_NEW("Click Add a New ABN"),
    ABN_CLICK_CLOSE_PAY_WALL("Click Close on ABN Paywall"),
    ADD_NEW_ABN("Add New ABN"),
    RENEW_THIS_ABN("Renew this ABN"),
    ADD_ABN("Add ABN"),
    LOOKUP_ABN("Lookup ABN"),
    CLOSE_ADD_NEW_ABN("Close - Add New ABN"),
    CANCEL_RENEW_ABN("Cancel - Renew ABN"),
    CONTINUE_RENEW_ABN("Continue - Renew ABN"),
    VIEWED_ADD_NEW_ABN_SCREEN("Viewed Add New ABN Screen"),
    VIEWED_ONBOARDING_SCREEN("Viewed In-App Onboarding Screen"),
    ADD_DETAILS_PAYWALL("Add Details - Paywall"),
    EMAIL_NOTIFICATION_UPDATED("Change Email Notification Settings"),
    /**
     * The constants say VACCINATION, but their labels refer to Covid-19.
     */
    DISPLAY_ADD_VACCINATION_CERTIFICATE_BANNER("Display Add Covid-19 Certificate Banner"),
    ADD_VACCINATION_CERTIFICATE("Add Covid-19 Certificate"),
    CLICK_VACCINATION_CERTIFICATE_STATUS("Covid-19 Vaccination Status"),
    /**
     * Dunning and pre-dunning constants each have an Update and a Cancel action.
     */
    DUNNING_NOTIFICATION_UPDATE("Dunning Update"),
    DUNNING_NOTIFICATION_CANCEL("Dunning Cancel"),
    PREDUNNING_NOTIFICATION_UPDATE("PreDunning Update"),
    PREDUNNING_NOTIFICATION_CANCEL("PreDunning Cancel"),
    DISPLAY_PAUSE_OFFER("Display Pause Offer"),
    SELECT_REQUEST_PAUSE("Select Request Pause"),
    SELECT_TERMS_LINK("Select T&Cs link"),
    /**
     * The semicolon ends the constant list; Kotlin requires it before the enum can declare the
     * function below.
     */
    SELECT_BACK_BUTTON("Select Back Button");

    /**
     * Returns the constructor label unchanged. For example, SHOW_MY_USAGE gives "Show My Usage
     * Page", whereas name would give "SHOW_MY_USAGE".
     */
    override fun getActionString(): String {
        return MyActionName
    }
}
