/*
 * Holds one header-labelled group of category rows; the header defaults to empty.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

data class SectionCategoryItem constructor(
    val categories: ArrayList<CategoryItem>,
    val header: String = ""
)
