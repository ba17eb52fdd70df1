/*
 * Builds and runs the lead-settings category network requests, each returned as an Rx Single that
 * wraps a ModelBase result. Every method takes an ApiService from its Provider and sets the
 * request parameters on that service's apiCall. It then executes the service with the class that
 * the response is parsed into. The class holds only the injected providers, and the view model
 * layer subscribes to the Singles it returns.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateAPIResult
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall
import io.reactivex.Single
import javax.inject.Provider

class SelectedCategoriesRequestMgr(
    val editCategoriesApiService: Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>>,
    val updateSimilarCategoriesApiService: Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>>,
    val getSelectedCategoriesApiService: Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>>
) {
    fun loadLeadSettings(): Single<ModelBase<LeadSettings>> {
        return getSelectedCategoriesApiService.get().executeWithModelbaseObservable(LeadSettings::class.java)
    }

    /**
     * Only ids are sent, because each SubCategory list is mapped to its ids. For example, adding
     * subcategories with ids 4 and 9 sends [4, 9], and an empty list sends an empty id list.
     */
    fun editCategories(
        add: List<SubCategory>,
        remove: List<SubCategory>
    ): Single<ModelBase<CategoriesUpdateAPIResult>> {
        // Both setters and the execute call act on this one instance from get(), so the parameters
        // must be set on it before executing.
        val selectedCategories = editCategoriesApiService.get()
        selectedCategories.apiCall.setCategoriesToBeAdded(add.map { it.id })
        selectedCategories.apiCall.setCategoriesToBeRemoved(remove.map { it.id })

        return selectedCategories.executeWithModelbaseObservable(CategoriesUpdateAPIResult::class.java)
    }

    /**
     * Sets the similar-categories flag on the server, and the response body is parsed as an
     * untyped array.
     */
    fun setSimilarCategoriesState(enabled: Boolean): Single<ModelBase<Array<Any>>> {
        val similarCategories = updateSimilarCategoriesApiService.get()

        similarCategories.apiCall.setSimilarCategoriesState(enabled)

        return similarCategories.executeWithModelbaseObservable(Array<Any>::class.java)
    }
}
