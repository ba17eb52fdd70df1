/*
 * Lists the message centre platform names used in tracking. Unlike the action and category enums,
 * it implements no interface, and its text is exposed only through toString.
 */
package com.mitetro.common.android.track

/**
 * Enum class for platform
 */
enum class MessageCentreEventPlatforms(private val myPlatformName: String) {

    MESSAGE_CENTER("Message Center"),
    CONTACT_TRADIE("Contact Tradie"),
    CONTACT_CONSUMER("Contact Consumer"),
    VIEW_MESSAGES("View Messages"),
    HIRE("Hire"),
    FEEDBACK("Feedback"),
    QUICK_REPLY("Quick Reply"),
    CONVERSATION("Conversation"),
    ATTACHMENT("Attachment"),
    PAYMENT("Payment"),
    PHONE("Phone"),
    CALL_OUTCOMES("Call Outcomes"),
    CALL_OUTCOME("Call Outcome");

    /**
     * String templates and concatenation therefore yield the text rather than the constant name;
     * for example, CALL_OUTCOMES gives "Call Outcomes".
     */
    override fun toString(): String {
        return myPlatformName
    }
}
