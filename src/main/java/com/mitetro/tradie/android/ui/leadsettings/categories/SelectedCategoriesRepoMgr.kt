/*
 * Reads categories from the datastore for the category screens, passing every query straight
 * through to CategoriesBaseRepoMgr. getSelectedCategories is the where-clause query restricted to
 * selected categories. The similar-categories preference is exposed separately as a Single.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.mitetro.common.android.pojo.Category
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import com.stonecraft.datastore.Datastore
import io.reactivex.Single

class SelectedCategoriesRepoMgr(private val dataStore: Datastore) : CategoriesSearcher {

    private val categoriesBaseRepoMgr = CategoriesBaseRepoMgr(dataStore)

    override fun getCategories(name: String): Single<Array<Category>> = categoriesBaseRepoMgr.getCategories(name)

    fun getSelectedCategories(): Single<Array<Category>> = getCategories(whereClause = SELECTED_CATEGORIES_CLAUSE)

    override fun getCategories(whereClause: String, limit: Int): Single<Array<Category>> {
        return categoriesBaseRepoMgr.getCategories(whereClause, limit)
    }

    /**
     * Single.create runs the lambda on subscription, so the preference is read when the caller
     * subscribes, not when this method is called; the Boolean is emitted unchanged.
     */
    fun getSimilarCategoriesState(): Single<Boolean> {
        return Single.create { emitter ->
            TradieSharedPreferenceMgr.isSimilarCategoriesEnabled().let { status ->
                if (status) emitter.onSuccess(true)
                else emitter.onSuccess(false)
            }
        }
    }

    companion object {
        const val SELECTED_CATEGORIES_CLAUSE = "CATEGORIES.IS_SELECTED = 1"
    }
}
