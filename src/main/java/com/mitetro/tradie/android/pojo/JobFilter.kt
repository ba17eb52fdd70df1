package com.mitetro.tradie.android.pojo

import android.util.Pair

import com.stonecraft.datastore.interaction.Join
import com.stonecraft.datastore.interaction.Query

/**
 * Must be appended after an existing condition because it starts with AND. The outer parentheses
 * keep the OR inside, so the bit flags are tested only within that condition.
 */
internal val NON_ARCHIVED_JOBS_SUFFIX = (//Show only:
        // starred jobs that are not archived, or jobs without attributes
        " AND (JOB_ATTRIBUTES & " + TradieJobAssignment.Attribute.STARRED +
        " AND NOT JOB_ATTRIBUTES & " + TradieJobAssignment.Attribute.ARCHIVED +
        " OR JOB_ATTRIBUTES = 0)")

/**
 * Left outer joins keep assignments with no transactions. An assignment with several transactions
 * yields one row per transaction.
 */
internal fun getBaseQuery(): Query {
    return Query("JOB_ASSIGNMENTS")
            .addJoins(Join("JOB_TRANSACTIONS", Join.JOIN_LEFT_OUTER)
                    .addJoinExpression(Pair("JOB_ASSIGNMENTS", "JOB_ID"), Pair("JOB_TRANSACTIONS", "JOB_ID")))
            .addJoins(Join("TRANSACTIONS", Join.JOIN_LEFT_OUTER)
                    .addJoinExpression(Pair("JOB_TRANSACTIONS", "TRANSACTION_ID"), Pair("TRANSACTIONS", "ID")))
            .orderBy("INVITATION_DATE desc")
}
