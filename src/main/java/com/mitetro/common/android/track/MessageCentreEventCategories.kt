/*
 * Names the message centre tracking categories. getCategoryString returns each constant's text,
 * for example "External Link Clicks" for EXTERNAL_LINK_CLICKS.
 */
package com.mitetro.common.android.track

/**
 * Enum class of category names
 */
enum class MessageCentreEventCategories(private val myEventCategoryName: String) : EventCategory {

    MESSAGES("Messages"),
    PAYMENTS("Payments"),
    HIRE("Hire"),
    EXTERNAL_LINK_CLICKS("External Link Clicks");

    override fun getCategoryString(): String {
        return myEventCategoryName
    }
}
