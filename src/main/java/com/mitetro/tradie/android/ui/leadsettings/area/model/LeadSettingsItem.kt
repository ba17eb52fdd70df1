/*
 * Holds a plain id, title and description; the companion has four integer constants, 0 to 3, named
 * for settings items.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

class LeadSettingsItem(id: Int, title: String, desc: String) {

    val id: Int
    val title: String
    val desc: String

    init {
        this.id = id
        this.title = title
        this.desc = desc
    }

    companion object {
        const val ITEM_AREA_SETTINGS = 0
        const val ITEM_CATEGORIES_SETTINGS = 1
        const val ITEM_SIMILAR_CATEGORIES_SETTINGS = 2
        const val ITEM_SURROUNDING_POSTCODES_SETTINGS = 3
    }

}
