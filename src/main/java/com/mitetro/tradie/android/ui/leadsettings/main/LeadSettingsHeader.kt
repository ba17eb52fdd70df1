/*
 * Holds the title, description and styles for one section header row. When left out, the
 * description is empty and both styles default.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

data class LeadSettingsHeader(
        val title: String,
        val description: String = "",
        val titleStyle: TitleStyle = TitleStyle.DEFAULT,
        val descriptionStyle: DescriptionStyle = DescriptionStyle.DEFAULT
) {
    enum class TitleStyle {
        DEFAULT,
        SMALL_BOLD,
        BIG_BOLD
    }

    enum class DescriptionStyle {
        DEFAULT
    }
}
