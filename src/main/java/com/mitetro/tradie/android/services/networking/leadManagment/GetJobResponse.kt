/*
 * Lets the base processor parse the get_job answer into a ModelBase of one TradieJobAssignment,
 * with SingleJobDeserialiser as the only registered deserializer.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.deserializers.SingleJobDeserialiser
import javax.inject.Inject

/**
 * Parses the single job of get_job, which SingleJobDeserialiser also stores.
 */
class GetJobResponse @Inject constructor() : ApiResponseProcessor<ApiCall, ModelBase<TradieJobAssignment>>() {

    /**
     * The call is not inspected, so every call gets the same single deserializer.
     */
    override fun getDeserializers(call: ApiCall?): Array<JsonDeserializer<*>> {
        return arrayOf(SingleJobDeserialiser())
    }
}
