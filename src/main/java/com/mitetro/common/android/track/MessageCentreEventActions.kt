/*
 * Lists the message centre user actions that tracking calls accept as EventAction values. Each
 * constant carries a readable name that getActionString returns. Renaming a constant leaves the
 * reported string unchanged, while editing the string changes what gets reported.
 */
package com.mitetro.common.android.track

/**
 * Enum class for actions
 */
enum class MessageCentreEventActions(private val myEventActionName: String) : EventAction {

    /**
     * Several of these texts, such as "View Messages" and "Contact Tradie", also appear in
     * MessageCentreEventPlatforms, but the two enums are separate types.
     */
    VIEW_MESSAGES("View Messages"),
    VIEW_BUSINESS("View Business"),
    CONFIRM_HIRE_DIALOGUE("Confirm Hire Dialogue"),
    SELECT_MORE_OPTION("Select More Option"),
    SELECT_QUICK_REPLY("Select Quick Reply"),
    SEND_MESSAGE("Send Message"),
    SELECT_ATTACHMENT("Select Attachment"),
    VIEW_JOB("View Job"),
    VIEW_ATTACHMENTS("View Attachments"),
    MAKE_A_PAYMENT("Make a Payment"),
    REQUEST_PAYMENT_CONFIRMATION("Request Payment Confirmation"),
    REQUEST_PAYMENT("Request Payment"),
    CANCEL_PAYMENT_REQUEST("Cancel Payment Request"),
    CONFIRM_PAYMENT("Confirm Payment"),
    REQUEST_RECEIPT("Request Receipt"),
    CONTACT_TRADIE("Contact Tradie"),
    CONTACT_CONSUMER("Contact Consumer"),
    CONTACT_MADE("Contact Made"),
    CLICK_AN_EXTERNAL_LINK("Click an external link");



    /**
     * Returns the text given at construction, not the constant name; for example, MAKE_A_PAYMENT
     * yields "Make a Payment".
     */
    override fun getActionString(): String {
        return myEventActionName
    }
}
