/*
 * Provides a CategoriesSearcher through a function rather than a property.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesSearcher

interface SearcherComponent {
    fun categoriesSearcher(): CategoriesSearcher
}
