/*
 * Shows a searchable, sectioned list of lead categories and passes search text, dialog clicks and
 * save or cancel actions to a SearchableCategoriesPresenter. onCreate builds the view model
 * through a factory that picks a Dagger searcher component from the SearchType ordinal in the
 * fragment arguments, sets the model's search type and calls load. It then wraps the model in a
 * presenter and hands that presenter to the adapter. The presenter pushes section lists back
 * through showCategories, and the Adapter flattens them into one row per category.
 * showLicensesScreen opens DisplayLicencesActivity for a result, and an OK result is reported to
 * the host's SaveCategoriesContract.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnFocusChange
import butterknife.OnTextChanged
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsCategoryComponent
import com.mitetro.tradie.android.injection.components.DaggerSearchableCategoriesModuleComponent
import com.mitetro.tradie.android.injection.components.DaggerSimilarCategoriesModuleComponent
import com.mitetro.tradie.android.injection.components.SearcherComponent
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchType
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.SectionCategoryItem
import com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences.DisplayLicencesActivity
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.CategoriesScreenType
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.ISelectCategoriesPresenter
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.SearchableCategoriesPresenter
import com.mitetro.tradie.android.ui.leadsettings.categories.viewholders.ParentChildViewHolder

class SearchableCategoriesFragment : BaseSelectedCategoriesFragment<SearchableCategoriesPresenter>(),
    DialogInteraction,
    SearchableCategoriesPresenter.SearchableCategoriesContract {
    /**
     * Request code for the licences screen; onActivityResult matches only this value and sends
     * every other request code to the superclass.
     */
    val REQUEST_CODE_CREATE_LICENSE: Int = 0
    companion object {
        val ARG_SEARCH_TYPE = "ARG_SEARCH_TYPE"
        val ARG_CAN_EDIT = "ARG_CAN_EDIT"

        /**
         * The enum is stored by its ordinal, and getSearchComponent and onCreate map it back with
         * SearchType.values(), so reordering the SearchType constants changes which type restored
         * arguments resolve to.
         */
        fun newInstance(
            searchType: SearchType,
            canEdit: Boolean
        ): SearchableCategoriesFragment {
            val arg = Bundle().apply {
                putInt(ARG_SEARCH_TYPE, searchType.ordinal)
                putBoolean(ARG_CAN_EDIT, canEdit)
            }

            val fragment =
                SearchableCategoriesFragment()
            fragment.arguments = arg
            return fragment
        }

    }

    /**
     * ALL_CATEGORIES selects the searchable-categories component and every other SearchType
     * selects the similar-categories one; the arguments must have been set through newInstance, or
     * the !! throws.
     */
    private fun getSearchComponent(): SearcherComponent {
        val ordinal = SearchType.values()[arguments!!.getInt(ARG_SEARCH_TYPE)]
        return if (ordinal == SearchType.ALL_CATEGORIES)
            DaggerSearchableCategoriesModuleComponent.create()
        else DaggerSimilarCategoriesModuleComponent.create()
    }

    /**
     * onCreate later assigns the presenter this adapter must use through myAdapter.presenter.
     */
    private val myAdapter = Adapter(myPresenter)
    
    @OnTextChanged(R.id.searchableCategories_txbSearch)
    fun onSearchCategoriesTextChange(text: CharSequence) {
        // Each text change runs a search with the whole current text, not just the changed part.
        myPresenter.search(text.toString())
    }
    private var myTxbSearchBox: EditText? = null
    @OnFocusChange(R.id.searchableCategories_txbSearch)
    fun onSearchCategoriesFocusChange(hasFocus: Boolean) {
        // Runs on focus gain and on focus loss alike: an empty box re-runs the search with an
        // empty query, and non-empty text is left alone; before onViewCreated the box is null and
        // nothing happens.
        myTxbSearchBox?.let { if (it.text.isEmpty()) myPresenter.search("") }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ordinal = SearchType.values()[arguments!!.getInt(ARG_SEARCH_TYPE)]

        // The provider calls this factory only when no SearchableCategoriesViewModel is stored for
        // this fragment yet, so after a configuration change the existing model is reused and load
        // is not called again.
        val viewModel =
            ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The chosen searcher component is passed as the dependency of
                    // LeadSettingsCategoryComponent, which supplies the view model.
                    val daggerSearchableCategoriesModuleComponent = getSearchComponent()
                    val daggerLeadSettingsCategoryComponent =
                        DaggerLeadSettingsCategoryComponent.builder().searcherComponent(daggerSearchableCategoriesModuleComponent)
                            .build()
                    // searchType is assigned before load is called, so the value is already set
                    // while load runs.
                    return daggerLeadSettingsCategoryComponent.searchableCategoriesViewModel.apply {
                        searchType = ordinal
                        this.load()
                    } as T
                }
            }).get(SearchableCategoriesViewModel::class.java)

        // A new presenter is made on every onCreate, even when the view model is reused, and its
        // screen type is ALL_CATEGORIES whatever SearchType was passed.
        myPresenter = SearchableCategoriesPresenter(this, viewModel).apply {
            screenType = CategoriesScreenType.ALL_CATEGORIES
        }
        myAdapter.presenter = myPresenter
        // Editing is allowed when the argument is absent.
        myAdapter.canEditCategories = arguments!!.getBoolean(ARG_CAN_EDIT, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_searchable_categories, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ButterKnife.bind(this, view)
        myViewLoader = view.findViewById(R.id.loader_loading)
        // A grid with a span count of 1 lays the rows out as a single column.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        // Get the recycler view
        requireView().findViewById<RecyclerView>(R.id.searchableCategories_recCategories).apply {
            layoutManager = myLayoutManager
            adapter = myAdapter
            itemAnimator = DefaultItemAnimator()
        }
        // Assigned after ButterKnife binds the handlers, so the focus handler does nothing until
        // this point.
        myTxbSearchBox = view.findViewById(R.id.searchableCategories_txbSearch)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host activity does not implement
        // SaveCategoriesContract.
        myListener = context as SaveCategoriesContract
        if (myListener == null) throw RuntimeException("$context or a target fragment must implement InvitesFragment.OnCallback")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            REQUEST_CODE_CREATE_LICENSE -> {
                // Only RESULT_OK reports saveCompleted; a cancelled licences screen changes
                // nothing here.
                if (resultCode == Activity.RESULT_OK) {
                    myListener?.saveCompleted()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Handle a positive dialog click
     *
     * @param dialogTag     The tag associated with the dialog
     * @param parcelable    Any data that needs to be passed to the click listener
     */
    override fun onPositiveClick(dialogTag:String, parcelable: Parcelable?) {
        myPresenter.onPositiveDialogClick(dialogTag, parcelable)
    }

    override fun onNegativeClick(dialogTag:String, parcelable: Parcelable?) {
        myPresenter.onNegativeDialogClick(dialogTag, parcelable)
    }

    override fun showCategories(category: List<SectionCategoryItem>) {
        // The adapter's setter rebuilds its position map and refreshes the whole list.
        myAdapter.categoryItems = category
    }

    override fun saveUpdate() {
        myPresenter.saveUpdate()
    }

    override fun cancelUpdate() {
        myPresenter.cancelUpdate()
    }

    override fun showLicensesScreen(categories: ArrayList<SubCategory>) {
        // Throws if the fragment is not attached to a context.
        val currentContext = context!!;
        val startActivityIntent = DisplayLicencesActivity.getStartActivityIntent(currentContext, categories)
        startActivityForResult(startActivityIntent, REQUEST_CODE_CREATE_LICENSE)
    }

    /**
     * Flattens sections into one row per category, and only the first row of each section shows
     * that section's header.
     */
    class Adapter(var presenter: ISelectCategoriesPresenter?):
        RecyclerViewAdapter<UpdateableViewHolder<*>>() {
        /**
         * Keys run from 0 to myItemCount minus 1 and map each adapter position to its section and
         * its category.
         */
        var categoryIndexMap = mutableMapOf<Int, Pair<SectionCategoryItem, CategoryItem>>()
        var myItemCount = 0
        /**
         * Example: sections A with [a1, a2] and B with [b1] give 0→(A,a1), 1→(A,a2), 2→(B,b1) and
         * a count of 3; an empty section adds no rows, so its header never appears.
         */
        var categoryItems: List<SectionCategoryItem> = mutableListOf()
            set(value) {
                categoryIndexMap.clear()
                var index = 0
                value.forEach {section ->
                    section.categories.forEach {item ->
                        categoryIndexMap[index++] = Pair(section, item)
                    }
                }

                myItemCount = index
                field= value
                notifyDataSetChanged()
            }
        var canEditCategories = true

        /**
         * Every row uses the same view type, so onCreateViewHolder always builds a
         * ParentChildViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
          return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
                : UpdateableViewHolder<*> = ParentChildViewHolder.newInstance(parent, presenter!!)

        override fun onBindViewHolder(holder: UpdateableViewHolder<*>, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            // The cast holds because onCreateViewHolder only creates ParentChildViewHolder
            // instances.
            val parentChildViewHolder: ParentChildViewHolder = holder as ParentChildViewHolder
            updateCategoryItem(parentChildViewHolder, position)
        }

        override fun getItemCount(): Int = myItemCount


        private fun updateCategoryItem(holder: ParentChildViewHolder, position: Int) {
            val itemFromAdapterIndex = getItemFromAdapterIndex(position)

            holder.apply {
                // The edit flag is set before update, so update binds the item with the current
                // editability.
                canEditCategory = canEditCategories
            }.update(itemFromAdapterIndex)

            if (shouldShowHeader(position)) {
                val sectionHeaderFromAdapterIndex = getSectionHeaderFromAdapterIndex(position)
                holder.showHeader(sectionHeaderFromAdapterIndex.header)
            }
            else holder.hideHeader()
        }

        /**
         * In the example above, positions 0 and 2 show headers; the test uses ==, so a later item
         * equal to its section's first item would also show the header.
         */
        private fun shouldShowHeader(position: Int): Boolean {
            val itemFromAdapterIndex =
                getItemFromAdapterIndex(position)
            val sectionHeaderFromAdapterIndex =
                getSectionHeaderFromAdapterIndex(
                    position
                )
            if (!sectionHeaderFromAdapterIndex.categories.isEmpty()) {
                if (sectionHeaderFromAdapterIndex.categories[0] == itemFromAdapterIndex) {
                    return true
                }
            }
            return false
        }

        /**
         * The !! throws for any position outside the current map, such as a stale index after
         * categoryItems is replaced.
         */
        private fun getItemFromAdapterIndex(position: Int): CategoryItem {
            return categoryIndexMap[position]!!.second
        }

        private fun getSectionHeaderFromAdapterIndex(
            childPosition: Int
        ): SectionCategoryItem {
            return categoryIndexMap[childPosition]!!.first
        }

     }
}
