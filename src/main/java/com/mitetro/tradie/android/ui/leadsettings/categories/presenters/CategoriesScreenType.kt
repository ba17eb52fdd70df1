package com.mitetro.tradie.android.ui.leadsettings.categories.presenters

/**
 * Used to track the events properly between screen, which show categories in different formats
 */
enum class CategoriesScreenType {
    /**
     * Chooses which tracking action every event is reported under.
     */
    SELECTED_CATEGORIES,
    ALL_CATEGORIES
}
