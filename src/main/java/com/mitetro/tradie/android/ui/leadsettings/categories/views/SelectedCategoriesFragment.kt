package com.mitetro.tradie.android.ui.leadsettings.categories.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsCategoryComponent
import com.mitetro.tradie.android.injection.components.DaggerSearchableCategoriesModuleComponent
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchType
import com.mitetro.tradie.android.ui.leadsettings.categories.SectionCategoryItem
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences.DisplayLicencesActivity
import com.mitetro.tradie.android.ui.leadsettings.categories.presenters.SelectedCategoriesPresenter
import com.mitetro.tradie.android.ui.leadsettings.categories.viewholders.AddCategoryViewHolder
import com.mitetro.tradie.android.ui.leadsettings.categories.viewholders.ParentChildViewHolder

class SelectedCategoriesFragment :
        BaseSelectedCategoriesFragment<SelectedCategoriesPresenter>(),
        DialogInteraction, SelectedCategoriesPresenter.SelectedCategoriesContract {

    companion object {
        const val REQUEST_CODE_NEW_ACTIVITY = 0

        fun newInstance(): SelectedCategoriesFragment {
            return SelectedCategoriesFragment()
        }
    }

    lateinit var viewModel: SelectedCategoriesViewModel
        private set
    private var myAdapter: Adapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory runs only when this fragment has no stored view model yet. So load() and
        // initLicenses() run once per view model, not again when the fragment is recreated with
        // it.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = DaggerLeadSettingsCategoryComponent.builder()
                        .searcherComponent(DaggerSearchableCategoriesModuleComponent.create())
                        .build()

                val searchableCategoryViewModel = component.selectedCategoriesViewModel
                searchableCategoryViewModel.load()
                // This needs a signed-in user with an account id at creation time.
                searchableCategoryViewModel.initLicenses(appServicesComponent.userAccountMgr.user.accountId)
                return searchableCategoryViewModel as T
            }

        }).get(SelectedCategoriesViewModel::class.java)

        myPresenter = SelectedCategoriesPresenter(this, viewModel)
        // The adapter is built here rather than with the view, so it outlives view recreation and
        // is reattached in onViewCreated.
        myAdapter = Adapter(myPresenter as SelectedCategoriesPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_selected_categories, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myViewLoader = view.findViewById(R.id.loader_loading)

        // A span count of 1 shows the grid as a single-column list.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)

        val rScroller = requireView().findViewById<RecyclerView>(R.id.selectedCategories_recCategories)

        rScroller.layoutManager = myLayoutManager
        rScroller.adapter = myAdapter
        rScroller.itemAnimator = DefaultItemAnimator()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement SaveCategoriesContract, or this cast throws a
        // ClassCastException.
        myListener = context as SaveCategoriesContract

        if (myListener == null) {
            throw RuntimeException("$context or a target fragment must implement InvitesFragment.OnCallback")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The list is reloaded on any OK result, whatever the request code. This covers a return
        // from the add-categories screen.
        if (resultCode == Activity.RESULT_OK) {
            myPresenter!!.reload()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPositiveClick(dialogTag: String, data: Parcelable?) {
        myPresenter!!.onPositiveDialogClick(dialogTag, data)
    }

    override fun onNegativeClick(dialogTag: String, data: Parcelable?) {
        myPresenter!!.onNegativeDialogClick(dialogTag, data)
    }

    override fun showCategories(category: List<SectionCategoryItem>) {
        myAdapter?.categoryItems = category
    }

    override fun openAddNewCategoriesScreen(){
        val intent = Intent(context, SearchableCategoriesActivity::class.java)
        intent.putExtra(SearchableCategoriesActivity.INTENT_EXTRA_SEARCH_TYPE, SearchType.ALL_CATEGORIES)
        intent.putExtra(SearchableCategoriesActivity.INTENT_EXTRA_CAN_EDIT_CATEGORIES, true)
        // The result comes back through onActivityResult, which reloads when the result is OK.
        startActivityForResult(intent, REQUEST_CODE_NEW_ACTIVITY)
    }

    override fun saveComplete() {
        if(myListener != null)
            (myListener as SaveCategoriesContract).saveCompleted()
    }

    override fun cancelUpdate() {
        myPresenter!!.cancelUpdate()
    }

    override fun saveUpdate() {
        myPresenter!!.saveUpdate()
    }

    override fun showLicensesScreen(categories: ArrayList<SubCategory>) {
        // This needs the fragment to be attached; context!! throws otherwise.
        startActivity(DisplayLicencesActivity.getStartActivityIntent(context!!, categories))
    }

    class Adapter(var presenter: SelectedCategoriesPresenter) : RecyclerViewAdapter<UpdateableViewHolder<*>>() {
        // Used to display the items on the recylcerview
        private val myItems : ArrayList<Any>

        var categoryItems: List<SectionCategoryItem> = ArrayList()
            set(value) {
                // Everything after the fixed 'Add Category' row is cleared and rebuilt on each
                // set. Because ADD_CATEGORY_INDEX is 0, size - 1 is exactly the number of rows
                // after it. For example, with 1 add row and 3 categories, 3 rows are removed from
                // position 1.
                val removedCount = myItems.size - 1
                myItems.subList(ADD_CATEGORY_INDEX + 1, myItems.size).clear()
                notifyItemRangeRemoved(ADD_CATEGORY_INDEX + 1, removedCount)

                // Sections are flattened so that only their CategoryItem entries become rows. An
                // empty list, or sections with no categories, leaves just the add row.
                val categories = ArrayList<Any>()
                for(superTypeCategory : SectionCategoryItem in value) {
                    categories.addAll(superTypeCategory.categories)
                }

                myItems.addAll(categories)
                // After the clear only the add row remained, so size - 1 is the count just added.
                // For example, adding 5 categories gives size 6, and 5 rows are inserted at
                // position 1.
                notifyItemRangeInserted(ADD_CATEGORY_INDEX + 1, myItems.size - 1)

                field = value
            }

        /**
         * These values must stay distinct, because getItemViewType returns them and
         * onCreateViewHolder switches on them.
         */
        private enum class ItemType private constructor(val value : Int) {
            ADD_CATEGORY(0),
            CATEGORY(1);
        }

        /**
         * The add row is always present at ADD_CATEGORY_INDEX; the categoryItems setter relies on
         * it never being removed.
         */
        init {
            myItems = ArrayList()

            // Add the add category item
            myItems.add(ADD_CATEGORY_ITEM)
        }

        /**
         * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
         * an item.
         *
         *
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         *
         *
         * The new ViewHolder will be used to display items of the adapter using
         * [.onBindViewHolder]. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary [View.findViewById] calls.
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to
         * an adapter position.
         * @param viewType The view type of the new View.
         *
         * @return A new ViewHolder that holds a View of the given view type.
         * @see .getItemViewType
         * @see .onBindViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateableViewHolder<*> {
            var viewHolder: UpdateableViewHolder<*>

            if (viewType == ItemType.ADD_CATEGORY.value) {
                viewHolder = AddCategoryViewHolder.newInstance(parent, presenter)
            } else if (viewType == ItemType.CATEGORY.value) {
                viewHolder = ParentChildViewHolder.newInstance(parent, presenter)
            } else {
                throw IllegalArgumentException("The view type $viewType is not a know type in onCreateViewHolder()")
            }

            return viewHolder
        }

        /**
         * Return the view type of the item at `position` for the purposes
         * of view recycling.
         *
         *
         *
         * The default implementation of this method returns 0, making the assumption of
         * a single view type for the adapter. Unlike ListView adapters, types need not
         * be contiguous. Consider using id resources to uniquely identify item view types.
         *
         * @param position position to query
         * @return integer value identifying the type of the view needed to represent the item at
         * `position`. Type codes need not be contiguous.
         */
        override fun getItemViewType(position: Int): Int {
            val obj = myItems[position]

            val viewType: Int

            // The match is on the exact class, so a subclass of CategoryItem would throw here.
            // ADD_CATEGORY_ITEM is the only String placed in the list.
            if (obj.javaClass == String::class.java) {
                viewType = ItemType.ADD_CATEGORY.value
            } else if (obj.javaClass == CategoryItem::class.java) {
                viewType = ItemType.CATEGORY.value
            } else {
                throw IllegalArgumentException("The item " + obj.javaClass + " is not a known type")
            }

            return viewType
        }


        override fun onBindViewHolder(holder: UpdateableViewHolder<*>, position: Int, payloads: List<Any>) {
            super.onBindViewHolder(holder, position, payloads)

            // The add row holds no item data, so it needs no update.
            if (holder is AddCategoryViewHolder) {
                // Do Nothing
            } else if (holder is ParentChildViewHolder) {
                holder.update(myItems[position] as CategoryItem)
            }
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        override fun getItemCount(): Int {
            return myItems.size
        }

        companion object {

            // Used to hold the 'Add Category' entry
            private const val ADD_CATEGORY_INDEX = 0

            /**
             * Its String type marks the add row in getItemViewType; the text is never shown from
             * here.
             */
            private const val ADD_CATEGORY_ITEM = "ADD_CATEGORY_ITEM"
        }


    }
}
