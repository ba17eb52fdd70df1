/*
 * Declares category lookups for lead settings, adding similar and selected category queries and an
 * on/off flag for similar categories to CategoriesSearcher.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import com.mitetro.common.android.pojo.Category
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesSearcher

import io.reactivex.Single

interface ICategoriesRepoMgr : CategoriesSearcher {

    fun getSimilarCategories(): Single<Array<Category>>

    fun getSelectedCategories(): Single<Array<Category>>

    fun getSimilarCategoriesState(): Single<Boolean>

    fun setSimilarCategoriesState(enabled: Boolean)

}
