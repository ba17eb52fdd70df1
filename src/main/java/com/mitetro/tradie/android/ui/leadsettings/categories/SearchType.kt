/*
 * Names the two category sets a search can run over.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

enum class SearchType {
    ALL_CATEGORIES, SIMILAR_CATEGORIES
}
