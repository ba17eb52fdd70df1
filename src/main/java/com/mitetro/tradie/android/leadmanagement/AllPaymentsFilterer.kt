/*
 * Keeps an assignment whenever hasTransactions reports true, whatever its job, tradie or
 * assignment status.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment

class AllPaymentsFilterer : JobFilterer {

   override fun filter(jobAssignment: TradieJobAssignment): Boolean {
      return jobAssignment.hasTransactions()
   }
}
