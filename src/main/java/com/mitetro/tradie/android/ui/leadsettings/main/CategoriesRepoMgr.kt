/*
 * Supplies category data and the similar-categories preference to the lead settings screen.
 * Category queries go through one CategoriesBaseRepoMgr built on the given Datastore, filtered by
 * fixed where clauses. The preference is read and written through TradieSharedPreferenceMgr.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import com.mitetro.common.android.pojo.Category
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesBaseRepoMgr
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesSearcher
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import com.stonecraft.datastore.Datastore

import io.reactivex.Single

class CategoriesRepoMgr(val dataStore: Datastore) : ICategoriesRepoMgr, CategoriesSearcher {

    private companion object {
        /**
         * A row matches when either the category or one of its sub-categories is flagged as
         * similar.
         */
        const val SIMILAR_CATEGORIES = "CATEGORIES.IS_SIMILAR = 1 OR SUB_CATEGORIES.IS_SIMILAR = 1"
        const val SELECTED_CATEGORIES = "CATEGORIES.IS_SELECTED = 1"
    }

    private val categoriesBase = CategoriesBaseRepoMgr(dataStore)


    override fun getSimilarCategories(): Single<Array<Category>> = getCategories(whereClause = SIMILAR_CATEGORIES)

    override fun getSelectedCategories(): Single<Array<Category>> = getCategories(whereClause = SELECTED_CATEGORIES)

    /**
     * The preference is read only when the Single is subscribed, and each subscriber reads it
     * afresh.
     */
    override fun getSimilarCategoriesState(): Single<Boolean> = Single.create<Boolean> {
        it.onSuccess(TradieSharedPreferenceMgr.isSimilarCategoriesEnabled())
    }

    /**
     * Writes at once with no Rx wrapper, unlike the getter above.
     */
    override fun setSimilarCategoriesState(enabled: Boolean) = TradieSharedPreferenceMgr.setSimilarCategoriesState(enabled)

    override fun getCategories(name: String): Single<Array<Category>> = categoriesBase.getCategories(name)

    override fun getCategories(whereClause: String, limit: Int): Single<Array<Category>> = categoriesBase.getCategories(whereClause, limit)

}
