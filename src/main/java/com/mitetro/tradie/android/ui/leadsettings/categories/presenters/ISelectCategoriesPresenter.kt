/*
 * Operations a categories screen calls on its presenter: tracked select and deselect, parent
 * expand and collapse, save and cancel of pending edits, and dialog button routing by tag.
 * screenType picks the tracking action.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.presenters

import android.os.Parcelable
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem

interface ISelectCategoriesPresenter {

    var screenType: CategoriesScreenType

    fun selectCategory(subCategory: SubCategory)

    fun deselectCategory(subCategory: SubCategory)

    fun onParentCategoryClick(categoryItem: CategoryItem)

    fun saveUpdate()

    fun cancelUpdate()

    fun onPositiveDialogClick(dialogTag: String, parcelable: Parcelable?)

    fun onNegativeDialogClick(dialogTag: String, parcelable: Parcelable?)
}
