/*
 * Saves the user configuration fetched by the user-config call: once the parent processor hands
 * over the parsed model, its data goes into shared preferences.
 */
package com.mitetro.tradie.android.services.networking.userconfig

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.UserConfiguration
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import retrofit2.Response

class UserConfigResponse : ApiResponseProcessor<UserConfigCall, ModelBase<UserConfiguration>>() {
    override fun onProcessResponse(
        call: UserConfigCall?,
        response: Response<*>?,
        model: ModelBase<UserConfiguration>?
    ) {
        // A null model leaves the stored configuration unchanged.
        if (model != null) {
            TradieSharedPreferenceMgr.setUserConfig(model.data)
        }
    }
}
