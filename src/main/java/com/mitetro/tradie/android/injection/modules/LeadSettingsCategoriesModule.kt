/*
 * Builds the lead-settings category objects. A request manager holds lazy providers for the get,
 * edit and update-similar category API services. View models serve the selected and searchable
 * category screens, and a repository manager works over the Datastore. The request manager and the
 * categories repository manager are activity-scoped, but both view models are unscoped. Dagger
 * therefore builds a new view model at each injection, while handing all of them the same request
 * manager within an activity.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.injection.annotations.ActivityScope
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesRepoMgr
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRepoMgr
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRequestMgr
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider
import com.mitetro.tradie.android.ui.leadsettings.main.CategoriesRepoMgr
import com.mitetro.tradie.android.ui.leadsettings.main.ICategoriesRepoMgr
import com.stonecraft.datastore.Datastore
import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module()
class LeadSettingsCategoriesModule {

    @ActivityScope
    @Provides
    fun getSelectedCategoriesRequestManager(
            editCategoriesApiService: Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>>,
            updateSimilarCategoriesApiService: Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>>,
            getSelectedCategoriesApiService: Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>>): SelectedCategoriesRequestMgr {

        return SelectedCategoriesRequestMgr(editCategoriesApiService,
                updateSimilarCategoriesApiService,
                getSelectedCategoriesApiService)
    }

    @Provides
    fun getSelectedCategoriesViewModel(
            editCategoriesRequestMgr: SelectedCategoriesRequestMgr,
            addLicencesDataProvider: AddLicencesDataProvider,
            selectedCategoriesRepoMgr: SelectedCategoriesRepoMgr): SelectedCategoriesViewModel {
        // The argument order differs from this method's parameter order: the repo manager comes
        // first, then the request manager and the licence provider.
        return SelectedCategoriesViewModel(
                selectedCategoriesRepoMgr,
                editCategoriesRequestMgr,
                addLicencesDataProvider)
    }

    @Provides
    fun getSearchableCategoriesViewModel(
            editCategoriesRequestMgr: SelectedCategoriesRequestMgr,
            addLicencesDataProvider: AddLicencesDataProvider): SearchableCategoriesViewModel {

        // This looks up the datastore by name instead of taking the injected Datastore, so the
        // repo manager below is built outside the graph. A fresh one is made each time this
        // unscoped provider runs.
        val dataStore = Datastore.getDataStore("HIPTRADIE")
        val mgr = SearchableCategoriesRepoMgr(dataStore)

        return SearchableCategoriesViewModel(mgr, editCategoriesRequestMgr, addLicencesDataProvider)
    }

    @Provides
    @ActivityScope
        fun getCategoriesRepoManager(dataStore: Datastore): ICategoriesRepoMgr{
        return CategoriesRepoMgr(dataStore)
    }

}
