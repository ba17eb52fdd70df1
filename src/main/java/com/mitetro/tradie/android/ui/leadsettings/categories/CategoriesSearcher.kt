/*
 * Declares category lookups, either by name or by an SQL where clause with a row limit, along with
 * the constants they share.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.mitetro.common.android.pojo.Category

import io.reactivex.Single

interface CategoriesSearcher {
    fun getCategories(name: String): Single<Array<Category>>
    /**
     * With the default limit of 0, CategoriesBaseRepoMgr returns every matching row.
     */
    fun getCategories(whereClause: String = NO_WHERE_CLAUSE, limit: Int = 0): Single<Array<Category>>

    companion object {
        const val NO_WHERE_CLAUSE = ""
        const val DEFAULT_SORTING = "CATEGORIES.NAME " +
                "ASC, " +
                "SUB_CATEGORIES.SEO_NAME " +
                "ASC"
    }
}
