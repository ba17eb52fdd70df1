/*
 * Builds LeadSettings from one of two sources: the three separately persisted values on the
 * device, or the response of a server request.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.mitetro.common.android.exceptions.ApiCallFailedException
import com.mitetro.common.android.pojo.Category
import com.mitetro.tradie.android.ui.leadsettings.main.ICategoriesRepoMgr

import io.reactivex.Single
import io.reactivex.functions.Function3

class LeadCategoriesSettingsMgr(val requestMgr: SelectedCategoriesRequestMgr,
                                val persistenceMgr: ICategoriesRepoMgr) {

    /**
     * zip waits for all three persisted reads and fails if any one of them fails. The arrays are
     * turned into lists in a new LeadSettings.
     */
    fun getSettingsFromDisk(): Single<LeadSettings> =
            Single.zip(persistenceMgr.getSelectedCategories(),
                    persistenceMgr.getSimilarCategories(),
                    persistenceMgr.getSimilarCategoriesState(),
                    Function3<Array<Category>, Array<Category>, Boolean, LeadSettings> { selected, similar, similarState ->
                        LeadSettings(selected.toList(), similar.toList(), similarState)
                    })


    fun getSettingsFromServer(): Single<LeadSettings> =
            requestMgr.loadLeadSettings()
                    .map {
                        // An unsuccessful response becomes an ApiCallFailedException carrying its
                        // message. Throwing inside map delivers it to subscribers as an error
                        // instead of a value.
                        if (!it.wasSuccessful())
                            throw ApiCallFailedException(it.message)
                        else
                            it.data
                    }
}
