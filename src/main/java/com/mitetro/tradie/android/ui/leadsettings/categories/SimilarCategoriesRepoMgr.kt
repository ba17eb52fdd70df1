/*
 * Searches the local datastore for similar-flagged categories whose name, or whose subcategory SEO
 * name, contains the given text. The query itself runs in CategoriesBaseRepoMgr.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.mitetro.common.android.pojo.Category
import com.stonecraft.datastore.Datastore
import io.reactivex.Single

class SimilarCategoriesRepoMgr(val datastore: Datastore) : CategoriesSearcher {
    private val categoriesBaseRepoMgr = CategoriesBaseRepoMgr(datastore)

    override fun getCategories(name: String): Single<Array<Category>> {
        // Escape quotes so the search text cannot break out of the SQL string literal
        val escapedName = name.replace("'", "''")
        // Example: "O'Neil" becomes like('%O''Neil%'). A row matches when a name matches and
        // either the category or the subcategory has IS_SIMILAR = 1.
        return getCategories(whereClause = "(CATEGORIES.NAME like('%${escapedName}%') OR SUB_CATEGORIES.SEO_NAME like('%${escapedName}%'))"
                + " AND (CATEGORIES.IS_SIMILAR = 1 OR SUB_CATEGORIES.IS_SIMILAR = 1)")
    }

    /**
     * The call above omits groupColumn, so it takes the default declared for that parameter in
     * CategoriesSearcher.
     */
    override fun getCategories(whereClause: String, groupColumn: Int): Single<Array<Category>> {
        return categoriesBaseRepoMgr.getCategories(whereClause, groupColumn)
    }
}
