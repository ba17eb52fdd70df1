/*
 * Reads categories from the local datastore as RxJava Singles, joining each CATEGORIES row to its
 * SUB_CATEGORIES rows and sorting by category name, then sub-category SEO name. The name search
 * builds a LIKE clause over both tables and passes it to the general where-clause query.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.mitetro.common.android.pojo.Category
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Join
import com.stonecraft.datastore.interaction.Query

import io.reactivex.Single

class CategoriesBaseRepoMgr(
        private val dataStore: Datastore) : CategoriesSearcher {

    override fun getCategories(whereClause: String, limit: Int): Single<Array<Category>> =
            Single.create<Array<Category>> { emitter ->
                val query = Query("CATEGORIES")
                query.whereClause(whereClause)
                        .orderBy(CategoriesSearcher.DEFAULT_SORTING)
                // The left outer join keeps categories that have no sub-categories.
                val joinOnSubCategories = Join("SUB_CATEGORIES", Join.JOIN_LEFT_OUTER)
                joinOnSubCategories.addJoinExpression(
                        android.util.Pair("CATEGORIES", "ID"),
                        android.util.Pair("SUB_CATEGORIES", "PARENT_ID"))
                query.addJoins(joinOnSubCategories)
                // An exception thrown here reaches subscribers as an error, because Single.create
                // routes it to onError.
                val results = dataStore.executeQuery(query, Category::class.java)
                // A positive limit keeps only the first rows of the sorted result, so a limit of 5
                // on 12 results gives 5. A limit of zero or less returns all rows.
                if (limit > 0) emitter.onSuccess(results.take(limit).toTypedArray())
                else emitter.onSuccess(results)
            }

    override fun getCategories(name: String): Single<Array<Category>> {
        // Quotes are doubled so the name stays inside the SQL string literal
        val safeName = name.replace("'", "''")
        val nameClause = "CATEGORIES.NAME like('%$safeName%') OR SUB_CATEGORIES.SEO_NAME like('%$safeName%')"
        return getCategories(whereClause = nameClause)
    }
}
