/*
 * Holds the selected and similar categories and the similar-categories switch. The SerializedName
 * keys set the JSON field names that Gson uses.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.pojo.Category

data class LeadSettings(
        @SerializedName("categories")
        val selected: List<Category> = emptyList(),

        @SerializedName("similar_categories")
        val similar: List<Category> = emptyList(),

        @SerializedName("is_similar_categories_enabled")
        val similarState: Boolean = false)
