/*
 * Builds the base-API request that marks one job assignment as archived. The assignment and an
 * optional referrer are fixed at construction and copied into the server params when the Retrofit
 * call is created.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis
import retrofit2.Call
import retrofit2.Retrofit

class ArchiveJobCall(val tradieJobAssignment: TradieJobAssignment, val referrer: Int) : LeadJobCall() {
  companion object {
    val PARAM_REFERRER = "payload[referrer]"
    val PARAM_ARCHIVED = "payload[archived]"
  }

  override fun getBaseUrl(): String {
    // base API
    return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
  }

  override fun createApiCall(retrofit: Retrofit): Call<*> {
    val service = retrofit.create(ITradieApis::class.java)
    val params = createServerParams()
    params[ApiCall.PARAM_JOB_ASSIGNMENT_ID] = tradieJobAssignment.assignmentId
    // The archived flag is always sent as 1, so this call only archives and never unarchives.
    params[PARAM_ARCHIVED] = 1
    // A referrer of -1 means none, so the key is left out; a referrer of 3 sends
    // payload[referrer]=3.
    if (referrer != -1) {
      params[PARAM_REFERRER] = referrer
    }
    return service.updateArchivedStatus(params)
  }
}
