package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.networking.TradieApiCall

/**
 * A call about one lead: the job assignment it acts on is set before the call is built.
 */
abstract class LeadJobCall : TradieApiCall() {

    var jobAssignment: TradieJobAssignment? = null
}
