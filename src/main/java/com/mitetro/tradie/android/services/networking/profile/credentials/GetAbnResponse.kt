/*
 * Saves the first ABN status from a fetch-ABN reply in TradieSharedPreferenceMgr and ignores any
 * later entries in the list.
 */
package com.mitetro.tradie.android.services.networking.profile.credentials

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.AbnStatus
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import retrofit2.Response

class GetAbnResponse : ApiResponseProcessor<GetAbnCall, ModelBase<List<AbnStatus>>>() {

    override fun onProcessResponse(call: GetAbnCall?, response: Response<*>?, base: ModelBase<List<AbnStatus>>?) {
        base?.let {
            // A null base, an empty list or a null first element all leave the saved status
            // unchanged.
            if (it.data.firstOrNull() != null) {
                TradieSharedPreferenceMgr.setAbnStatus(it.data.first())
            }
        }
    }
}
