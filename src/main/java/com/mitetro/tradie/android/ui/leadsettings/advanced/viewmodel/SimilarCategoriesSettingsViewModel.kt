/*
 * Loads lead settings from a server source and a disk source at once and publishes the
 * similar-categories switch state and category list to LiveData for a screen to observe. In
 * load(), each result from the merged sources hides the loading indicator and replaces both the
 * state and the list, and formatCategories rebuilds the list while keeping each category's
 * previous collapsed flag. setSimilarCategoriesState sends the new state through the manager's
 * request manager and, only when the reply reports success, writes it to local persistence and
 * publishes it. Both flows post failures to errorMessageObservable.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.exceptions.ApiCallFailedException
import com.mitetro.common.android.pojo.BaseCategory
import com.mitetro.common.android.pojo.Category
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadCategoriesSettingsMgr
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadSettings
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SimilarCategoriesSettingsViewModel : AbstractSimilarCategoriesSettingsViewModel
{
    private val settingsManager: LeadCategoriesSettingsMgr
    private val mySimilarCategoriesStateObservable: MutableLiveData<Boolean>
    private val mySimilarCategoriesObservable: MutableLiveData<List<CategoryItem>>
    private val myLoadingStateVisibilityObservable: MutableLiveData<Boolean>
    private val myErrorMessageObservable: MutableLiveData<String>


    override val similarCategoriesStateObservable: LiveData<Boolean>
        get() = mySimilarCategoriesStateObservable

    override val similarCategoriesObservable: LiveData<List<CategoryItem>>
        get() = mySimilarCategoriesObservable

    override val loadingStateVisibilityObservable: LiveData<Boolean>
        get() = myLoadingStateVisibilityObservable

    override val errorMessageObservable: LiveData<String>
        get() = myErrorMessageObservable


    constructor(settingsManager: LeadCategoriesSettingsMgr)
    {
        this.settingsManager = settingsManager
        this.mySimilarCategoriesObservable = MutableLiveData()
        this.mySimilarCategoriesStateObservable = MutableLiveData()
        this.myLoadingStateVisibilityObservable = MutableLiveData()
        this.myErrorMessageObservable = MutableLiveData()
    }


    override fun load()
    {
        // share() lets the merge and the takeUntil trigger below observe one server request
        // instead of each subscribing and starting its own; inside the trigger, a server error is
        // turned into never, so it does not stop the disk source early.
        val settingsFromServer = settingsManager.getSettingsFromServer().toObservable()
                .subscribeOn(Schedulers.io())
                .share()

        // A disk failure ends the disk source without a value, so it never ends the merged stream.
        // Disk results are dropped once the server result has arrived.
        val settingsFromDisk = settingsManager.getSettingsFromDisk().toObservable()
                .onErrorResumeNext(Observable.empty<LeadSettings>())
                .subscribeOn(Schedulers.io())
                .takeUntil(settingsFromServer.onErrorResumeNext(Observable.never<LeadSettings>()))

        // Server and disk results arrive in whichever order they finish. Each one overwrites the
        // displayed state, but a disk result never follows the server result. A server error is
        // held until the disk source finishes.
        val ob = Observable.mergeDelayError(settingsFromServer, settingsFromDisk)
        // Results are handled on the main thread because the observer sets LiveData through value,
        // which must be called on that thread.
        ob.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LeadSettings>
                {
                    lateinit var disposable: Disposable

                    /**
                     * @see Observer.onSubscribe
                     */
                    override fun onSubscribe(d: Disposable)
                    {
                        // The indicator turns on at subscription and goes off with the first
                        // result, whichever source delivers it.
                        myLoadingStateVisibilityObservable.value = true
                        disposable = d
                    }

                    /**
                     * @see Observer.onNext
                     */
                    override fun onNext(leadSettings: LeadSettings)
                    {
                        myLoadingStateVisibilityObservable.value = false
                        mySimilarCategoriesStateObservable.value = leadSettings.similarState
                        mySimilarCategoriesObservable.value = formatCategories(leadSettings.similar)
                    }

                    /**
                     * @see Observer.onComplete
                     */
                    override fun onComplete()
                    {
                        myLoadingStateVisibilityObservable.value = false
                        disposable.dispose()
                    }

                    /**
                     * @see Observer.onError
                     */
                    override fun onError(e: Throwable)
                    {
                        // Load failures post their message to errorMessageObservable and hide the
                        // loading indicator.
                        myErrorMessageObservable.value = e.localizedMessage
                        myLoadingStateVisibilityObservable.value = false
                        disposable.dispose()
                    }
                })
    }


    private fun emptyLeadSettings(it: Throwable): LeadSettings
    {
        return LeadSettings()
    }


    // For each category, builds a CategoryItem whose collapsed flag is copied from the previously
    // published item with the same id, or is DEFAULT_COLLAPSED (true) for ids not shown before;
    // for example, if category 7 was expanded when a new result arrives, it stays expanded, while
    // a newly seen category 9 starts collapsed. The category passed in is also changed in place:
    // its subCategories become a fresh list headed by an entry carrying the category's own id,
    // name and selection, so two subcategories become three.
    private fun formatCategories(categories: List<Category>): List<CategoryItem>
    {
        val result = ArrayList<CategoryItem>()

        for (category in categories)
        {
            // Read inside the loop, so the old list is scanned once per category.
            val oldItems = mySimilarCategoriesObservable.value
            var isInCollapsedState = DEFAULT_COLLAPSED

            if (oldItems != null)
            {
                val oldItem = oldItems.firstOrNull { it -> it.category.id == category.id }

                if (oldItem != null)
                {
                    isInCollapsedState = oldItem.isInCollapsedState
                }
            }

            val item = CategoryItem(category, isInCollapsedState)
            val subcategories = ArrayList<SubCategory>()
            val allSubCategory = SubCategory(category.id, category.name)

            allSubCategory.isSelected = category.isSelected
            subcategories.add(0, allSubCategory)

            val subCategories = category.subCategories
            if (subCategories != null)
            {
                subcategories.addAll(subCategories)
            }

            category.subCategories = subcategories

            result.add(item)
        }

        return result
    }


    // The published state changes only after the server reply reports success.
    override fun setSimilarCategoriesState(enabled: Boolean)
    {
        settingsManager.requestMgr.setSimilarCategoriesState(enabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ModelBase<Array<Any>>>
                {
                    lateinit var disposable: Disposable


                    override fun onSubscribe(@NonNull d: Disposable)
                    {
                        disposable = d
                        myLoadingStateVisibilityObservable.value = true
                    }


                    override fun onSuccess(@NonNull result: ModelBase<Array<Any>>)
                    {
                        disposable.dispose()
                        myLoadingStateVisibilityObservable.value = false

                        // A reply that arrives but reports failure is routed through onError with
                        // the server's message, so it gets the same handling as a transport
                        // failure.
                        if (result.wasSuccessful())
                        {
                            // Writes the accepted state to local persistence as well as publishing
                            // it.
                            settingsManager.persistenceMgr.setSimilarCategoriesState(enabled)
                            mySimilarCategoriesStateObservable.value = enabled
                        }
                        else
                        {
                            onError(ApiCallFailedException(result.getMessage()))
                        }
                    }


                    override fun onError(@NonNull e: Throwable)
                    {
                        disposable.dispose()

                        myLoadingStateVisibilityObservable.value = false
                        myErrorMessageObservable.value = e.localizedMessage
                        // Setting the current value again makes LiveData dispatch it to observers
                        // anew, so a view showing a switch the user flipped is redrawn with the
                        // last confirmed state.
                        mySimilarCategoriesStateObservable.value = mySimilarCategoriesStateObservable.value
                    }
                })
    }



    companion object
    {
        // Collapsed flag for categories that have no earlier item to copy from.
        private val DEFAULT_COLLAPSED = true
    }
}
