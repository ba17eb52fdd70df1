/*
 * Tracks a user's pending category edits as two lists, categories to add and categories to remove,
 * and sends them to the server through SelectedCategoriesRequestMgr. selectCategory and
 * deselectCategory cancel each other's pending entries before queueing new ones, and each change
 * republishes whether any edit is pending. saveCategoriesEdit sends both lists, then narrows them
 * to the entries the server did not accept and reloads lead settings. It reports progress by
 * pushing one ApiStateObserver through editCategoriesObservable. Separately, the licence flag is
 * filled from the licences provider at construction and can be refreshed for one subcategory.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.exceptions.ApiCallFailedException
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateAPIResult
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateResult
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class BaseSelectedCategoriesViewModel(
    private val selectedCategoriesRequestMgr: SelectedCategoriesRequestMgr,
    private val addLicencesDataProvider: AddLicencesDataProvider
) : HipViewModel(),
    ISelectCategoriesViewModel {
    /**
     * False until a licence fetch succeeds with at least one licence; a failed fetch leaves the
     * last value.
     */
    private var myHasLicenses: Boolean = false

    override fun hasLicenses(): Boolean {
        return myHasLicenses
    }

    /**
     * Kotlin runs initializers in declaration order, so this runs before the properties below
     * exist. initLicenseFlags touches only the constructor's provider and myHasLicenses, which is
     * declared above.
     */
    init { initLicenseFlags() }

    override val categoriesToBeAdded = ArrayList<SubCategory>()

    override val categoriesToBeRemoved: MutableList<SubCategory> = ArrayList()

    override var categoriesSection = ArrayList<SectionCategoryItem>()

    override val categoriesSectionObservable = MutableLiveData<List<SectionCategoryItem>>()

    override val pendingEditStatusObservable = MutableLiveData<Boolean>()

    override val editCategoriesObservable =
        LifecycleSubject.create<ApiStateObserver<CategoriesUpdateResult, Void>>()

    private fun initLicenseFlags() {
        val disposable = addLicencesDataProvider.getExistingLicenses().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            { licences -> myHasLicenses = licences.isNotEmpty() },
            { throwable -> /* Errors are ignored */ }
        )

        getMyDisposableBag().add(disposable)
    }

    /**
     * Overwrites the flag set at construction with the answer for one subcategory, so the flag
     * reflects whichever fetch finished last.
     */
    override fun initLicenses(subCategoryId: Long) {
        val disposable =
            addLicencesDataProvider.fetchExistingLicenses(subCategoryId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { licences -> myHasLicenses = licences.data.licences.isNotEmpty() },
                { throwable -> /* Errors are ignored */ }
            )

        getMyDisposableBag().add(disposable)
    }

    /**
     * If the category was pending removal, selecting it just cancels that removal rather than also
     * queueing an add.
     */
    override fun selectCategory(category: SubCategory) {
        if (categoriesToBeRemoved.contains(category)) {
            categoriesToBeRemoved.remove(category)
            category.isSelected = true
        } else {
            categoriesToBeAdded.add(category)
            category.isSelected = true
        }
        updateEditStatus()
    }

    /**
     * Mirror of selectCategory: undoing a pending add drops it, otherwise the category is queued
     * for removal.
     */
    override fun deselectCategory(category: SubCategory) {
        if (categoriesToBeAdded.contains(category)) {
            categoriesToBeAdded.remove(category)
        } else {
            categoriesToBeRemoved.add(category)
        }
        updateEditStatus()
    }

    override fun resetEdit() {
        categoriesToBeAdded.clear()
        categoriesToBeRemoved.clear()
        updateEditStatus()
    }

    override fun setCategories(categoriesSection: ArrayList<SectionCategoryItem>) {
        this.categoriesSection = categoriesSection
        categoriesSectionObservable.value = categoriesSection
    }

    override fun saveEdit() {
        saveCategoriesEdit()
    }

    /**
     * Does nothing when both lists are empty, so no request is sent and no state is emitted.
     */
    override fun saveCategoriesEdit() {
        if (!hasChanges()) {
            return
        }
        // One observer per save. The same instance is mutated and emitted again at each stage, so
        // subscribers see its latest state and data.
        val apiStateObserver = ApiStateObserver<CategoriesUpdateResult, Void>(null)
        selectedCategoriesRequestMgr.editCategories(
            categoriesToBeAdded,
            categoriesToBeRemoved
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            SingleObserver<ModelBase<CategoriesUpdateAPIResult>> {
            lateinit var disposable: Disposable
            override fun onSubscribe(d: Disposable) {
                disposable = d
                // Emitted once before any response arrives, with the state it was constructed
                // with.
                editCategoriesObservable.onNext(apiStateObserver)
            }

            override fun onSuccess(t: ModelBase<CategoriesUpdateAPIResult>) {
                disposable.dispose()
                if (t.wasSuccessful()) {
                    val updateResult =
                        processResult(t.data)
                    // Data is attached before the reload so the COMPLETED emission below carries
                    // the update result.
                    apiStateObserver.data = updateResult
                    // reload the lead settings
                    selectedCategoriesRequestMgr.loadLeadSettings().subscribeOn(
                        Schedulers.io()
                    ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DisposableSingleObserver<ModelBase<LeadSettings>>() {
                            public override fun onSuccess(t: ModelBase<LeadSettings>) {
                                apiStateObserver.currentState = ApiStateObserver.ApiState.COMPLETED
                                editCategoriesObservable.onNext(apiStateObserver)
                            }

                            override fun onError(e: Throwable) {
                                Log.e(
                                    "SelectedCatViewModel",
                                    "Failed to load categories from API $e"
                                )
                                apiStateObserver.currentState = ApiStateObserver.ApiState.COMPLETED
                                editCategoriesObservable.onNext(apiStateObserver)
                            }
                        })
                } else {
                    // A response that reports failure goes through this observer's own onError,
                    // giving FAILED with an ApiCallFailedException that carries the server
                    // message.
                    onError(ApiCallFailedException(t.message))
                }
            }

            override fun onError(e: Throwable) {
                disposable.dispose()
                apiStateObserver.currentState =
                    ApiStateObserver.ApiState.FAILED
                apiStateObserver.throwable = e
                editCategoriesObservable.onNext(apiStateObserver)
            }
        })
    }

    override fun updateEditStatus() {
        pendingEditStatusObservable.setValue(hasChanges())
    }

    override fun hasChanges(): Boolean {
        return categoriesToBeAdded.size > 0 || categoriesToBeRemoved.size > 0
    }

    /**
     * Splits the pending lists by the server's answer, with null id lists counting as empty.
     * Example: adds A(1), B(2), C(3) and removes D(4), E(5), with failedToAdd [2], licenceNeeded
     * [3] and failedToRemove [5]. Then addSuccess is [A], removeSuccess is [D] and the licence
     * list is [C]. Afterwards pending adds hold only [B] and pending removes [E], so
     * pendingEditStatusObservable becomes true and the result is ([C], 1, 1).
     */
    private fun processResult(result: CategoriesUpdateAPIResult): CategoriesUpdateResult {
        val requiresLicence = result.licenceNeeded ?: ArrayList()
        val failedToRemove = result.failedToRemove ?: ArrayList()
        val failedToAdd = result.failedToAdd ?: ArrayList()
        val addSuccess: MutableList<SubCategory> = ArrayList()
        for (category in categoriesToBeAdded) {
            if (!failedToAdd.contains(category.id) && !requiresLicence.contains(category.id)) {
                addSuccess.add(category)
            }
        }
        val removeSuccess: MutableList<SubCategory> = ArrayList()
        for (category in categoriesToBeRemoved) {
            if (!failedToRemove.contains(category.id)) {
                removeSuccess.add(category)
            }
        }

        val toBeAdded: MutableList<SubCategory> = ArrayList()
        for (category in categoriesToBeAdded) {
            if (!addSuccess.contains(category)) {
                toBeAdded.add(category)
            }
        }

        // An add that both failed and needs a licence lands here, not in the retained list.
        val toBeAddedWithLicense = ArrayList<SubCategory>()
        for (category in toBeAdded) {
            if (requiresLicence.contains(category.id)) {
                toBeAddedWithLicense.add(category)
            }
        }

        val toBeAddedFinal: MutableList<SubCategory> = ArrayList()
        for (category in toBeAdded) {
            if (!toBeAddedWithLicense.contains(category)) {
                toBeAddedFinal.add(category)
            }
        }

        val toBeRemoved: MutableList<SubCategory> = ArrayList()
        for (category in categoriesToBeRemoved) {
            if (!removeSuccess.contains(category)) {
                toBeRemoved.add(category)
            }
        }

        // The pending lists are cut down to the plain failures so a later save retries only those;
        // adds that need a licence are dropped from pending and returned instead.
        categoriesToBeAdded.clear()
        categoriesToBeRemoved.clear()

        categoriesToBeAdded.addAll(toBeAddedFinal)
        categoriesToBeRemoved.addAll(toBeRemoved)

        updateEditStatus()

        return CategoriesUpdateResult(
            toBeAddedWithLicense,
            addSuccess.size,
            removeSuccess.size
        )
    }
}
