/*
 * Applies a selected-categories response to the local database. A custom deserializer turns the
 * JSON into LeadSettings. The similar-categories state is then saved in preferences, and the
 * category and sub-category tables are made to match the response. All selected and similar flags
 * are cleared first. Rows named in the response are then updated with a flag set, or inserted if
 * no row exists. These changes are queued on one DBUpdateController and applied at the end.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.pojo.Category
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.DBUpdateController
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadSettings
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.interaction.Insert
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interaction.Update
import retrofit2.Response

class GetSelectedCategoriesResponse(private val ds: Datastore) :
    ApiResponseProcessor<GetSelectedCategoriesCall, ModelBase<LeadSettings>>() {
    /**
     * A failed call writes nothing, so stored categories and preferences stay as they were.
     */
    override fun onProcessFailedResponse(
        call: GetSelectedCategoriesCall?,
        e: Throwable?,
        response: Response<*>?
    ) {
        // do nothing
    }
    override fun onProcessResponse(call: GetSelectedCategoriesCall, response: Response<*>, model: ModelBase<LeadSettings>) {
        // An unsuccessful response writes nothing, and a successful one must carry data or the !!
        // throws.
        if (model.wasSuccessful()) {
            val leadSettings = model.data
            updateRepo(leadSettings!!)
        }
    }

    override fun getDeserializers(call: GetSelectedCategoriesCall?)
            : Array<JsonDeserializer<LeadSettings>> {
        return arrayOf(LeadSettingsDeserializer())
    }

    private fun updateRepo(leadSettings: LeadSettings) {
        TradieSharedPreferenceMgr.setSimilarCategoriesState(leadSettings.similarState)
        saveCategoriesToDB(leadSettings.selected, leadSettings.similar)
    }

    private fun saveCategoriesToDB(
        selectedCats: List<Category>,
        similarCats: List<Category>
    ) {
        // Comma-separated ids from the selected and the similar lists, used in the IN clauses
        // below; for example, categories 3 and 7 give "3, 7".
        val catIdsStr = StringBuilder()
        val subCatIdsStr = StringBuilder()
        var selectedSubCats = ArrayList<SubCategory>()
        var similarSubCats = ArrayList<SubCategory>()
        extractValues(selectedCats, catIdsStr, subCatIdsStr, selectedSubCats)
        extractValues(similarCats, catIdsStr, subCatIdsStr, similarSubCats)

        // No where clause is set, so both flags are cleared on every row, and ids missing from the
        // response end up neither selected nor similar. This runs in its own transaction before
        // the queries, so the rows read back below already have cleared flags.
        val values = mapOf("IS_SIMILAR" to 0, "IS_SELECTED" to 0)

        val updateCats = Update("CATEGORIES", values)
        val updateSubCats = Update("SUB_CATEGORIES", values)
        var transaction = DatastoreTransaction()
        transaction.addStatement(updateCats)
        transaction.addStatement(updateSubCats)
        transaction.executeOnCurrentThread(ds)

        // Reads the stored rows whose id appears in either list, keyed by id; if both lists are
        // empty, the clause becomes "ID in ()".
        val queryCategories = Query("CATEGORIES").whereClause("ID in ($catIdsStr)")
        val exstCats = mutableMapOf<Int, Category>()
        for (cat in ds.executeQuery(queryCategories, Category::class.java)) {
            if (cat is Category) exstCats[cat.id] = cat
        }
        var catsUpdateController = DBUpdateController()
        catsUpdateController.addTable("CATEGORIES", "ID")
        // A stored row gets its flag from the selector and is written back by id with its other
        // stored columns kept. An unknown id is inserted from the response object, whose flags the
        // deserializer has already set. A category in both lists is handled twice on the same map
        // object, so its second update carries both flags.
        fun updateCategories(categories: List<Category>, dbCats: MutableMap<Int, Category>, selector: (Category)->Unit) {
            for (cat in categories) {
                if (dbCats.containsKey(cat.id)) {
                    var catDB = dbCats[cat.id]!!
                    selector(catDB)
                    catsUpdateController.addStatement(Update("CATEGORIES", catDB).whereClause("ID = ${catDB.id}"))
                } else {
                    catsUpdateController.addStatement(Insert("CATEGORIES", cat), cat.id.toString())
                }
            }
        }
        updateCategories(selectedCats, exstCats) { it.isSelected = true }
        updateCategories(similarCats, exstCats) { it.isSimilar = true }

        // Same lookup and update for sub-categories; they are queued on the same controller as the
        // categories.
        val querySubCategories = Query("SUB_CATEGORIES").whereClause("ID in ($subCatIdsStr)")
        val exstSubCats = mutableMapOf<Int, SubCategory>()
        for (subCat in ds.executeQuery(querySubCategories, SubCategory::class.java)) {
            if (subCat is SubCategory) exstSubCats[subCat.id] = subCat
        }
        fun updateSubCategories(subCats: List<SubCategory>, dbSubCats: MutableMap<Int, SubCategory>, selector: (SubCategory)->Unit) {
            for (subCat in subCats) {
                if (dbSubCats.containsKey(subCat.id)) {
                    var subCatDB = dbSubCats[subCat.id]!!
                    selector(subCatDB)
                    catsUpdateController.addStatement(Update("SUB_CATEGORIES", subCatDB).whereClause("ID = ${subCatDB.id}"))
                } else {
                    catsUpdateController.addStatement(Insert("SUB_CATEGORIES", subCat), subCat.id.toString())
                }
            }
        }
        updateSubCategories(selectedSubCats, exstSubCats) { it.isSelected = true }
        updateSubCategories(similarSubCats, exstSubCats) { it.isSimilar = true }
        // Applies all the queued updates and inserts together; nothing after the flag reset is
        // written before this call.
        catsUpdateController.updateDb()
    }

    /**
     * Appends each category id, and the ids of its sub-categories, to the shared builders with ",
     * " separators, and collects the sub-category objects. It is called for the selected list and
     * then the similar list, so both share one id string. For example, after "3", category 5 with
     * sub-categories 11 and 12 gives "3, 5" and "11, 12".
     */
    private fun extractValues(
        cats: List<Category>,
        catIdsStr: StringBuilder,
        subCatIdsStr: StringBuilder,
        subCats: ArrayList<SubCategory>
    ) {
        for (cat in cats) {
            if (catIdsStr.isNotEmpty()) {
                catIdsStr.append(", ")
            }
            catIdsStr.append(cat.id)
            // Skipping empty sub-category lists avoids a trailing separator in the id string.
            if (cat.subCategories.isNotEmpty()) {
                if (subCatIdsStr.isNotEmpty()) {
                    subCatIdsStr.append(", ")
                }
                subCatIdsStr.append(cat.subCategories.joinToString { it.id.toString() })
            }
            subCats.addAll(cat.subCategories)
        }
    }


}
