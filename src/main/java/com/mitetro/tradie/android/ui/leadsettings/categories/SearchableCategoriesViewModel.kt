/*
 * Builds the sectioned category list for a searchable category picker and hands it to a shared
 * selection delegate. load() uses searchType to choose between two paths. One is a combined load:
 * a related-categories section of up to six rows, followed by letter sections for all categories.
 * The other is a text search. Both paths query the repository on the IO scheduler, shape the
 * results into SectionCategoryItem lists before switching threads, and deliver them on the main
 * thread to setCategories. While sections are built, the delegate's pending additions and removals
 * are reapplied to each sub-category's selected flag, and all selection, edit and save calls are
 * forwarded to BaseSelectedCategoriesViewModel.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.pojo.BaseCategory
import com.mitetro.common.android.pojo.Category
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateResult
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchableCategoriesViewModel(
    private val searchableCategoriesRepoMgr: CategoriesSearcher,
    private val selectedCategoriesRequestMgr: SelectedCategoriesRequestMgr,
    private val addLicencesDataProvider: AddLicencesDataProvider
) : HipViewModel(), ISelectCategoriesViewModel {

    /**
     * Owns all selection and edit state; createSection reads categoriesToBeAdded and
     * categoriesToBeRemoved from here through the forwarding overrides.
     */
    private val baseSelectedCategoriesViewModel =
        BaseSelectedCategoriesViewModel(selectedCategoriesRequestMgr, addLicencesDataProvider)

    /**
     * Set this before calling load(). It also affects searchForCategories: empty search text falls
     * back to the combined load only in ALL_CATEGORIES mode.
     */
    var searchType: SearchType = SearchType.ALL_CATEGORIES

    fun load() {
        // There is no else branch, so any other SearchType value leaves the list untouched.
        when {
            searchType == SearchType.ALL_CATEGORIES -> loadAllCategoriesWithSimilarCategories()
            searchType == SearchType.SIMILAR_CATEGORIES -> searchForCategories(isSimilarCategoriesEnable = true)
        }
    }

    /**
     * Non-empty text, or any text outside ALL_CATEGORIES mode, queries by name;
     * isSimilarCategoriesEnable is passed on to every CategoryItem built from the results.
     */
    fun searchForCategories(searchText: String = "", isSimilarCategoriesEnable: Boolean = false) {
        if (searchText == "" && searchType == SearchType.ALL_CATEGORIES) loadAllCategoriesWithSimilarCategories()
        else
            searchableCategoriesRepoMgr.getCategories(searchText)
                .map { categories -> createGroupedSections(categories.toList(), isSimilarCategoriesEnable) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ArrayList<SectionCategoryItem>> {
                    // The observer keeps its own disposable so it can dispose itself as soon as
                    // the single result or error arrives.
                    private lateinit var disposable: Disposable
                    override fun onSubscribe(disposable: Disposable) {
                        this.disposable = disposable
                    }

                    override fun onSuccess(sections: ArrayList<SectionCategoryItem>) {
                        disposable.dispose()
                        setCategories(sections)
                    }

                    // Errors are dropped without changing state, so the previously shown list
                    // stays in place.
                    override fun onError(e: Throwable) {
                        disposable.dispose()
                    }
                })
    }

    private fun loadAllCategoriesWithSimilarCategories() {
        // zip waits for both queries, and a failure in either means nothing is set. For example,
        // related rows plus "Carpentry", "Cleaning" and "Electrical" give [RELATED CATEGORIES, C(2
        // rows), E(1 row)].
        Single.zip(
            searchableCategoriesRepoMgr.getCategories(ALL_SIMILAR_CATEGORIES_WHERE_CLAUSE, SIMILAR_CATEGORIES_LIMIT),
            searchableCategoriesRepoMgr.getCategories()
        ) { first, second -> Pair(first, second) }
            .map { sections ->
                val item = createSection(
                    sections.first.toList(),
                    SIMILAR_CATEGORIES_SECTION_HEADER
                )
                val list = createGroupedSections(sections.second.toList())
                // The related section always comes first, ahead of the letter sections.
                arrayListOf(item, *list.toTypedArray())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ArrayList<SectionCategoryItem>> {
                private lateinit var disposable: Disposable
                override fun onSubscribe(disposable: Disposable) {
                    this.disposable = disposable
                }

                override fun onSuccess(sections: ArrayList<SectionCategoryItem>) {
                    disposable.dispose()
                    setCategories(sections)
                }

                override fun onError(e: Throwable) {
                    disposable.dispose()
                }
            })
    }

    /**
     * groupBy keeps the order in which each first letter first appears, so section order follows
     * repository order rather than being sorted here. For example,
     * ["Plumbing","Painting","Roofing"] gives P[Plumbing, Painting] and R[Roofing].
     */
    private fun createGroupedSections(
        categories: List<Category>,
        isSimilarCategoriesEnable: Boolean = true
    ): ArrayList<SectionCategoryItem> {
        return arrayListOf<SectionCategoryItem>().apply {
            categories.groupBy { it.name.first() }
                .forEach { (character, categories) ->
                    add(createSection(categories, character.toString(), isSimilarCategoriesEnable))
                }
        }
    }

    private fun createSection(
        categories: List<Category>,
        header: String,
        isSimilarCategoriesEnable: Boolean = true
    ): SectionCategoryItem {
        // Keys pending edits by id so each sub-category lookup below is a map check.
        val categoriesToBeAdded = categoriesToBeAdded.associateBy { it.id }
        val categoriesToBeRemoved = categoriesToBeRemoved.associateBy { it.id }
        val categoryItems = arrayListOf<CategoryItem>()
        categories.forEach { category ->
            val categoryItem = CategoryItem(category, isSimilarCategoriesEnable)
            val subCat = arrayListOf<SubCategory>()
            // The rebuilt list starts with an entry for the category itself, carrying the same id
            // and name and its isSelected flag, followed by the real sub-categories.
            subCat.add(SubCategory(category.id, category.name).apply { isSelected = category.isSelected })
            // Pending edits override the stored flag. Removal is checked second, so an id present
            // in both maps ends up deselected.
            category.subCategories?.forEach { subCategory ->
                if (categoriesToBeAdded.containsKey(subCategory.id))
                    subCategory.isSelected = true
                if (categoriesToBeRemoved.containsKey(subCategory.id))
                    subCategory.isSelected = false
            }
            category.subCategories?.let { subCat.addAll(it) }
            // Replaces subCategories on the passed Category object itself rather than on a new
            // instance.
            category.subCategories = subCat
            categoryItems.add(categoryItem)
        }
        return SectionCategoryItem(categoryItems, header)
    }

    override fun deselectCategory(category: SubCategory) = baseSelectedCategoriesViewModel.deselectCategory(category)

    override val categoriesSection get() = baseSelectedCategoriesViewModel.categoriesSection

    override val categoriesSectionObservable get() = baseSelectedCategoriesViewModel.categoriesSectionObservable

    override val categoriesToBeAdded get() = baseSelectedCategoriesViewModel.categoriesToBeAdded

    override val categoriesToBeRemoved get() = baseSelectedCategoriesViewModel.categoriesToBeRemoved

    override val editCategoriesObservable get() = baseSelectedCategoriesViewModel.editCategoriesObservable

    override val pendingEditStatusObservable get() = baseSelectedCategoriesViewModel.pendingEditStatusObservable

    override fun hasChanges() = baseSelectedCategoriesViewModel.hasChanges()

    override fun hasLicenses() = baseSelectedCategoriesViewModel.hasLicenses()

    override fun initLicenses(id: Long) = baseSelectedCategoriesViewModel.initLicenses(id)

    override fun resetEdit() = baseSelectedCategoriesViewModel.resetEdit()

    override fun saveCategoriesEdit() = baseSelectedCategoriesViewModel.saveCategoriesEdit()

    override fun saveEdit() = baseSelectedCategoriesViewModel.saveEdit()

    override fun selectCategory(category: SubCategory) = baseSelectedCategoriesViewModel.selectCategory(category)

    override fun setCategories(categoriesSection: ArrayList<SectionCategoryItem>) =
        baseSelectedCategoriesViewModel.setCategories(categoriesSection)

    override fun updateEditStatus() = baseSelectedCategoriesViewModel.updateEditStatus()

    companion object {
        // Caps the rows in the related-categories section.
        private const val SIMILAR_CATEGORIES_LIMIT = 6
        private const val SIMILAR_CATEGORIES_SECTION_HEADER = "RELATED CATEGORIES"
        // Matches a category when either the category or one of its sub-categories is flagged
        // similar.
        private const val ALL_SIMILAR_CATEGORIES_WHERE_CLAUSE =
            "CATEGORIES.IS_SIMILAR = 1 OR SUB_CATEGORIES.IS_SIMILAR = 1"
    }
}
