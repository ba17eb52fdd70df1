/*
 * Builds LeadSettings from lead settings JSON. The two category arrays are parsed into Category
 * objects with their sub-categories. Each category and sub-category then gets its selected and
 * similar flags from the lists its id appears in. A missing array gives an empty list, and a
 * missing enabled field gives false.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.mitetro.common.android.pojo.Category
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadSettings
import java.lang.reflect.Type

class LeadSettingsDeserializer : JsonDeserializer<LeadSettings> {
    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): LeadSettings {
        val leadSettingsObj = element?.asJsonObject
        val selectedCategoriesArr = leadSettingsObj?.getAsJsonArray("categories")
        val similarCategoriesArr = leadSettingsObj?.getAsJsonArray("similar_categories")
        val isSimilarCategoriesEnabled = leadSettingsObj?.get("is_similar_categories_enabled")?.asBoolean
        val selectedCategories = ArrayList<Category>()
        val similarCategories = ArrayList<Category>()

        if (selectedCategoriesArr != null) {
            selectedCategories.addAll(parseCategories(selectedCategoriesArr, context))
        }
        if (similarCategoriesArr != null) {
            similarCategories.addAll(parseCategories(similarCategoriesArr, context))
        }
        // Each list holds the category ids followed by all their sub-category ids, and the checks
        // below match both kinds against the same list.
        val selectedIds = mutableListOf<Int>()
        selectedCategories.forEach { selectedIds.add(it.id) }
        selectedCategories.forEach { cat -> cat.subCategories.forEach { subCat -> selectedIds.add(subCat.id) } }
        val similarIds = mutableListOf<Int>()
        similarCategories.forEach { similarIds.add(it.id) }
        similarCategories.forEach { cat -> cat.subCategories.forEach { subCat -> similarIds.add(subCat.id) } }

        // Flag each entry by whether it also appears in the other list
        selectedCategories.forEach { cat ->
            cat.isSelected = true
            // For example, category 4 in both arrays ends up with both flags true in the selected
            // copy and in the similar copy.
            cat.isSimilar = similarIds.contains(cat.id)
            cat.subCategories.forEach { subCat ->
                subCat.isSimilar = similarIds.contains(subCat.id)
                subCat.isSelected = true
            }
        }

        similarCategories.forEach { cat ->
            cat.isSelected = selectedIds.contains(cat.id)
            cat.isSimilar = true
            cat.subCategories.forEach { subCat ->
                subCat.isSelected = selectedIds.contains(subCat.id)
                subCat.isSimilar = true
            }
        }
        return LeadSettings(selectedCategories, similarCategories, isSimilarCategoriesEnabled ?: false)
    }

    private fun parseCategories(
        categoryInfoArr: JsonArray,
        context: JsonDeserializationContext?
    ): ArrayList<Category> {
        val categories = ArrayList<Category>()
        for (i in 0 until categoryInfoArr.size()) {
            val catInfo = categoryInfoArr.get(i).asJsonObject
            // Every entry must have practice_id and practice_name; if a key is missing, get
            // returns null and this line throws.
            val id = catInfo.get("practice_id").asInt
            val name = catInfo.get("practice_name").asString
            val subCatArr = catInfo.getAsJsonArray("sub_categories")
            // Sub-categories use Gson's default mapping through the context; a null result becomes
            // an empty list.
            val subCategories = context?.deserialize<Array<SubCategory>>(subCatArr, Array<SubCategory>::class.java)
            val category = Category().also {
                it.setId(id)
                it.name = name
                it.subCategories = subCategories?.toList() ?: listOf()
            }
            categories.add(category)
        }
        return categories
    }
}
