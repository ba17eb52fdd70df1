/*
 * A predicate over one TradieJobAssignment that returns true to keep it in the filtered set.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment

interface JobFilterer {
    fun filter(jobAssignment: TradieJobAssignment): Boolean
}
