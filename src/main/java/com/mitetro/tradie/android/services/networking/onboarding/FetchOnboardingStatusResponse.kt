/*
 * Handles the onboarding-status reply: when the parsed model reports success, its
 * UserOnboardingList is stored through TradieSharedPreferenceMgr.
 */
package com.mitetro.tradie.android.services.networking.onboarding

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import retrofit2.Response

class FetchOnboardingStatusResponse : ApiResponseProcessor<FetchOnboardingStatusCall, ModelBase<UserOnboardingList>>()
{

    override fun onProcessResponse(call: FetchOnboardingStatusCall?, response: Response<*>?, base: ModelBase<UserOnboardingList>?)
    {
        // base!! throws if no model was parsed; on a failed reply nothing is saved, so the stored
        // status stays as it was.
        if (base!!.wasSuccessful())
        {
            TradieSharedPreferenceMgr.saveOnboardingItemStatus(base.data)
        }
    }

}
