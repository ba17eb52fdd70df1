/*
 * Handles the reply to an item-status update: on success the returned UserOnboardingList is stored
 * through TradieSharedPreferenceMgr, so the saved status is replaced by the server's list after
 * each update.
 */
package com.mitetro.tradie.android.services.networking.onboarding

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import retrofit2.Response

class SetOnboardingItemStatusResponse : ApiResponseProcessor<SetOnboardingItemStatusCall, ModelBase<UserOnboardingList>>()
{

    override fun onProcessResponse(call: SetOnboardingItemStatusCall?, response: Response<*>?, base: ModelBase<UserOnboardingList>?)
    {
        // base!! throws if no model was parsed; a failed reply leaves the stored status unchanged.
        if (base!!.wasSuccessful())
        {
            TradieSharedPreferenceMgr.saveOnboardingItemStatus(base.data)
        }
    }

}
