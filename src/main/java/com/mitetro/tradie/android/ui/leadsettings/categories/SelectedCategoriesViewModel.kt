/*
 * Holds screen state for choosing lead categories and forwards selection, pending edits, licences
 * and saving to BaseSelectedCategoriesViewModel through ISelectCategoriesViewModel. load shows the
 * repository contents first, then requests lead settings from the server and re-reads the
 * repository on success. The server response itself is discarded, so the screen is refreshed only
 * from the repository. Repository data passes through formatData before setCategories publishes
 * it. formatData keeps each category's current collapsed state and puts the parent in front as a
 * pseudo subcategory. The pending add and remove lists drive hasChanges and
 * pendingEditStatusObservable.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.pojo.Category
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateResult
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class SelectedCategoriesViewModel(
    private val selectedCategoriesRepoMgr: SelectedCategoriesRepoMgr,
    private val selectedCategoriesRequestMgr: SelectedCategoriesRequestMgr,
    private val addLicencesDataProvider: AddLicencesDataProvider
) : HipViewModel(), ISelectCategoriesViewModel {
    /**
     * Owns the lists and observables that the overrides below read, so those overrides are thin
     * forwards to this instance.
     */
    private val baseSelectedCategoriesViewModel = BaseSelectedCategoriesViewModel(selectedCategoriesRequestMgr, addLicencesDataProvider)

    companion object {
        // Collapsed state for a category id that is not in the current sections.
        private const val DEFAULT_COLLAPSED = true
        // Header of the single section that formatData builds.
        private const val DEFAULT_HEADER = "Aa"

        private const val TAG = "SelectedCatViewModel"
    }

    override val categoriesSection: List<SectionCategoryItem>
        get() = baseSelectedCategoriesViewModel.categoriesSection
    override val categoriesSectionObservable: MutableLiveData<List<SectionCategoryItem>>
    get() = baseSelectedCategoriesViewModel.categoriesSectionObservable

    override val categoriesToBeAdded: MutableList<SubCategory>
        get() = baseSelectedCategoriesViewModel.categoriesToBeAdded
    override val categoriesToBeRemoved: MutableList<SubCategory>
        get() = baseSelectedCategoriesViewModel.categoriesToBeRemoved
    override val editCategoriesObservable: LifecycleSubject<ApiStateObserver<CategoriesUpdateResult, Void>>
    get() = baseSelectedCategoriesViewModel.editCategoriesObservable
    override val pendingEditStatusObservable: MutableLiveData<Boolean>
        get() = baseSelectedCategoriesViewModel.pendingEditStatusObservable

    override fun initLicenses(insuranceId: Long) {
        baseSelectedCategoriesViewModel.initLicenses(insuranceId)
    }

    override fun hasLicenses() = baseSelectedCategoriesViewModel.hasLicenses()

    /**
     * Cached data appears at once, and syncWithServer re-reads the repository when the request
     * succeeds.
     */
    fun load() {
        loadFromDisk()
        syncWithServer()
    }

    override fun deselectCategory(category: SubCategory) =
        baseSelectedCategoriesViewModel.deselectCategory(category)

    /**
     * Subscribes on the io scheduler without observeOn, so the callback runs off the main thread.
     * It only calls loadFromDisk, which moves its own delivery to the main thread.
     */
    fun syncWithServer() {
        selectedCategoriesRequestMgr.loadLeadSettings()
                .subscribeOn(Schedulers.io())
                .subscribe(object : DisposableSingleObserver<ModelBase<LeadSettings>>() {
                    override fun onSuccess(response: ModelBase<LeadSettings>) {
                        loadFromDisk()
                    }

                    override fun onError(e: Throwable) {
                        // Errors are only logged
                        Log.e(TAG, "Failed to load categories from API $e")
                    }
                })
    }

    override fun selectCategory(category: SubCategory) =
        baseSelectedCategoriesViewModel.selectCategory(category)

    override fun saveCategoriesEdit() = baseSelectedCategoriesViewModel.saveCategoriesEdit()

    override fun setCategories(categoriesSection: ArrayList<SectionCategoryItem>) =
        baseSelectedCategoriesViewModel.setCategories(categoriesSection)

    override fun saveEdit() {
        saveCategoriesEdit()
    }

    /**
     * Drops all pending edits and republishes the edit flag, which is then false.
     */
    override fun resetEdit() {
        categoriesToBeAdded.clear()
        categoriesToBeRemoved.clear()

        updateEditStatus()
    }

    /**
     * True when either pending list has entries, which is the same test that updateEditStatus
     * publishes.
     */
    override fun hasChanges() = categoriesToBeAdded.size > 0 || categoriesToBeRemoved.size > 0

    override fun updateEditStatus() {
        // Assigns LiveData.value directly, so this must be called on the main thread.
        pendingEditStatusObservable.value = categoriesToBeAdded.size > 0 || categoriesToBeRemoved.size > 0
    }

    /**
     * Reads the repository and runs formatData on io, then delivers to the main thread, where
     * setCategories runs. The disposable is saved in onSubscribe and disposed on success or error,
     * and errors are otherwise ignored.
     */
    private fun loadFromDisk() {
        selectedCategoriesRepoMgr.getSelectedCategories()
                .map { categorys -> formatData(categorys) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ArrayList<SectionCategoryItem>> {
                    lateinit var disposable: Disposable
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onSuccess(t: ArrayList<SectionCategoryItem>) {
                        disposable.dispose()

                        setCategories(t)
                    }

                    override fun onError(e: Throwable) {
                        disposable.dispose()
                    }
                })
    }

    /**
     * Example: category 7 "Plumbing" with subcategories [A, B] gets subCategories [SubCategory(7,
     * "Plumbing"), A, B], and the first entry copies the category's isSelected. If id 7 is
     * currently expanded it stays expanded, while unseen ids start collapsed.
     */
    private fun formatData(categorys: Array<Category>): ArrayList<SectionCategoryItem> {
        val categories = ArrayList<CategoryItem>()

        // API Response does not include collapsed state so this copies any data from
        // current view model
        val oldCollapsedStates = categoriesSection
                .flatMap(SectionCategoryItem::categories)
                .associateBy { it.category.id }

        // Each Category from the repository is changed in place, because its subCategories is
        // replaced after the CategoryItem is created.
        categorys.forEach { category ->
            val categoryItem = CategoryItem(category,
                    (oldCollapsedStates[category.id]?.isInCollapsedState ?: DEFAULT_COLLAPSED))
            val subcategories = ArrayList<SubCategory>()

            /*
             * Create an artificial sub category so we can group the parent category as a subcategory
             * and allow the adapter to do all the grouping for us.  When a parent category is selected
             * or de-selected the parent category can be processed the same as the children.
             */
            val parent = SubCategory(category.id, category.name).apply {
                isSelected = category.isSelected
            }
            subcategories.add(0, parent)
            // A null subCategories leaves only the parent entry in the list.
            category.subCategories?.let {
                subcategories.addAll(it)
            }

            category.subCategories = subcategories

            categories.add(categoryItem)
        }

        // All categories go into one section under DEFAULT_HEADER.
        return arrayListOf(SectionCategoryItem(categories, DEFAULT_HEADER))
    }
}
