/*
 * Parses the save response into SaveLeadLocationSettingsData.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SaveLeadLocationSettingsDeserializer : JsonDeserializer<SaveLeadLocationSettingsData>{

    /**
     * Reads the same JSON object twice, once as settings and once as a message, so each model
     * picks up only the fields it maps. A null json gives two null parts, and a non-object element
     * makes asJsonObject throw.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SaveLeadLocationSettingsData {
        val jsonObject = json?.asJsonObject
        val gson = Gson()
        val settings = gson.fromJson<LeadLocationSettingsData>(jsonObject, LeadLocationSettingsData::class.java)
        val errorMessage = gson.fromJson<LeadMessageData>(jsonObject, LeadMessageData::class.java)
        return SaveLeadLocationSettingsData(settings, errorMessage)
    }
}
