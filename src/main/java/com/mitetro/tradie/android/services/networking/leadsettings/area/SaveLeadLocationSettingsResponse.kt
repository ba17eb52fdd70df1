/*
 * Plugs SaveLeadLocationSettingsDeserializer into the shared response processor for the save
 * location settings call.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.services.networking.ApiResponseProcessor

class SaveLeadLocationSettingsResponse : ApiResponseProcessor<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsData>() {

    /**
     * The call argument is ignored, so every call gets the same single deserializer.
     */
    override fun getDeserializers(call: SaveLeadLocationSettingsCall?): Array<JsonDeserializer<SaveLeadLocationSettingsData>> {
        return arrayOf(SaveLeadLocationSettingsDeserializer())
    }
}
