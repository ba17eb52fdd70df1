/*
 * Row holder for the add-new-category entry: it binds no data and forwards every tap on the row to
 * the presenter, which tracks the press and opens the add screen.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.SelectedCategoriesPresenter

class AddCategoryViewHolder(view: View, val presenter: SelectedCategoriesPresenter) : UpdateableViewHolder<Void>(view) {

    init {
        view.setOnClickListener {
            presenter.onAddNewCategoryClick()
        }
    }

    /**
     * The item type is Void, so there is nothing to bind.
     */
    override fun update(item: Void) {
    }

    companion object {
        fun newInstance(parent: ViewGroup, presenter: SelectedCategoriesPresenter) =
            AddCategoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.lsv_item_add_new_category, parent, false) as ViewGroup,
                presenter
            )
    }
}
