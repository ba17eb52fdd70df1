/*
 * Defines each job list as an SQL where clause over one query that joins job assignments to their
 * transactions, paired with a filterer that applies the same rule to a single job. Shared clause
 * fragments are built from the status and attribute constants and concatenated into the enum
 * entries when the class loads. Each read of databaseQuery builds a fresh base query and adds the
 * entry's clause, if it has one.
 */
package com.mitetro.tradie.android.pojo

import android.util.Pair

import com.mitetro.tradie.android.leadmanagement.AcceptedJobFilterer
import com.mitetro.tradie.android.leadmanagement.AllJobFilterer
import com.mitetro.tradie.android.leadmanagement.AllPaymentsFilterer
import com.mitetro.tradie.android.leadmanagement.ArchivedJobFilterer
import com.mitetro.tradie.android.leadmanagement.CompletedJobFilterer
import com.mitetro.tradie.android.leadmanagement.FavouriteJobFilterer
import com.mitetro.tradie.android.leadmanagement.HiredJobFilterer
import com.mitetro.tradie.android.leadmanagement.InvitesJobFilterer
import com.mitetro.tradie.android.leadmanagement.JobFilterer
import com.mitetro.tradie.android.leadmanagement.PayedTransactionsJobFilterer
import com.mitetro.tradie.android.leadmanagement.RequestedTransactionsJobFilterer
import com.mitetro.tradie.android.leadmanagement.SearchJobFilterer
import com.mitetro.tradie.android.leadmanagement.WaitlistedJobFilterer
import com.mitetro.common.android.pojo.Transaction
import com.stonecraft.datastore.interaction.Join
import com.stonecraft.datastore.interaction.Query

/**
 * It starts with " AND ", so it only works appended after another condition. The outer parentheses
 * keep its OR inside, so the conditions before it still apply to jobs with no attributes. A job
 * with attributes 0 passes, while a job with only the archived flag set matches neither branch.
 */
internal val NON_ARCHIVED_JOBS_SUFFIX = (//Show only:
        // starred jobs that are not archived, or jobs without attributes
        " AND (JOB_ATTRIBUTES & " + TradieJobAssignment.Attribute.STARRED +
        " AND NOT JOB_ATTRIBUTES & " + TradieJobAssignment.Attribute.ARCHIVED +
        " OR JOB_ATTRIBUTES = 0)")

/**
 * Both joins are left outer, so jobs with no transactions still come back with null transaction
 * columns. A job with several transactions comes back as one row per transaction.
 */
internal fun getBaseQuery(): Query {
    return Query("JOB_ASSIGNMENTS")
            .addJoins(Join("JOB_TRANSACTIONS", Join.JOIN_LEFT_OUTER)
                    .addJoinExpression(Pair("JOB_ASSIGNMENTS", "JOB_ID"), Pair("JOB_TRANSACTIONS", "JOB_ID")))
            .addJoins(Join("TRANSACTIONS", Join.JOIN_LEFT_OUTER)
                    .addJoinExpression(Pair("JOB_TRANSACTIONS", "TRANSACTION_ID"), Pair("TRANSACTIONS", "ID")))
            .orderBy("INVITATION_DATE desc")
}

/**
 * It has no leading AND, so it opens a clause and other fragments are appended after it.
 */
private val TRADIE_ACCEPTED = "JOB_STATUS <> " + TradieJobAssignment.JobStatus.NOT_AVAILABLE.statusInt +
        " AND USER_STATUS = " + TradieJobAssignment.TradieStatus.ACCEPTED.statusInt

/**
 * Accepted, hired and completed append this, so those lists show only assignments in the accepted
 * or hired state.
 */
private val ACCEPTED_OR_HIRED = " AND JOB_ASSIGNMENT_STATUS IN (" + TradieJobAssignment.AssignmentStatus.ACCEPTED.statusInt +
        ", " + TradieJobAssignment.AssignmentStatus.HIRED.statusInt + ")"

private val INVOICE = "TRANSACTIONS.TRANSACTION_TYPE = '" + Transaction.TransactionType.INVOICE.name + "'"

/**
 * The ids are joined with the default comma and space separator, so two statuses give " AND
 * TRANSACTIONS.STATUS IN (a, b)", with their ids in place of a and b.
 */
private fun invoiceStatusIn(vararg statuses: Transaction.InvoiceStatusType) =
        " AND TRANSACTIONS.STATUS IN (" + statuses.joinToString { it.id.toString() } + ")"

/**
 * The lists the jobs are shown in. Each has the rule for its jobs twice: as the where clause of
 * its database query and as a JobFilterer for a single job (the two agree). A server filter is a
 * list the server pages on its own (apiValue is its filter_by); its older jobs are fetched from
 * the oldest invitation time stored under prefNameOldestInvitationTimestamp.
 */
enum class JobFilter(
        val apiValue: String,
        val isIsServerFilter: Boolean,
        private val whereClause: String?,
        val jobFilterer: JobFilterer
) {
    /**
     * A null clause leaves the query with no where clause, so every joined row is listed.
     */
    NO_FILTER("", false, null, AllJobFilterer()),
    INVITED("invited", true,
            "JOB_STATUS = " + TradieJobAssignment.JobStatus.AVAILABLE.statusInt +
                    " AND JOB_ASSIGNMENT_STATUS = " + TradieJobAssignment.AssignmentStatus.INVITED.statusInt,
            InvitesJobFilterer()),
    /**
     * Accepted, hired and completed differ only in the USER_STATUS they require, and all three
     * share the assignment test and the attribute suffix.
     */
    ACCEPTED("accepted", true, TRADIE_ACCEPTED + ACCEPTED_OR_HIRED + NON_ARCHIVED_JOBS_SUFFIX, AcceptedJobFilterer()),
    HIRED("hired", true,
            "JOB_STATUS <> " + TradieJobAssignment.JobStatus.NOT_AVAILABLE.statusInt +
                    " AND USER_STATUS = " + TradieJobAssignment.TradieStatus.MARKED_AS_HIRED.statusInt +
                    ACCEPTED_OR_HIRED + NON_ARCHIVED_JOBS_SUFFIX,
            HiredJobFilterer()),
    COMPLETED("completed", true,
            "JOB_STATUS <> " + TradieJobAssignment.JobStatus.NOT_AVAILABLE.statusInt +
                    " AND USER_STATUS = " + TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED.statusInt +
                    ACCEPTED_OR_HIRED + NON_ARCHIVED_JOBS_SUFFIX,
            CompletedJobFilterer()),
    /**
     * This list tests only the assignment and job status, so the archived and starred attributes
     * do not affect it.
     */
    WAITLISTED("waitlisted", true,
            "JOB_ASSIGNMENT_STATUS = " + TradieJobAssignment.AssignmentStatus.WAITLISTED.statusInt +
                    " AND JOB_STATUS <> " + TradieJobAssignment.JobStatus.NOT_AVAILABLE.statusInt,
            WaitlistedJobFilterer()),
    /**
     * Archived and favourite each test one attribute bit directly and skip the suffix, so an
     * archived job is listed here whether or not it is starred.
     */
    ARCHIVED("archived", true,
            TRADIE_ACCEPTED + " AND JOB_ATTRIBUTES & " + TradieJobAssignment.Attribute.ARCHIVED,
            ArchivedJobFilterer()),
    FAVOURITE("favourite", true,
            TRADIE_ACCEPTED + " AND JOB_ATTRIBUTES & " + TradieJobAssignment.Attribute.STARRED,
            FavouriteJobFilterer()),
    /**
     * Search is a local list, with an empty apiValue, and it leaves invited and waitlisted
     * assignments out of the tradie-accepted jobs.
     */
    SEARCH("", false,
            TRADIE_ACCEPTED + " AND JOB_ASSIGNMENT_STATUS NOT IN (" + TradieJobAssignment.AssignmentStatus.INVITED.statusInt +
                    ", " + TradieJobAssignment.AssignmentStatus.WAITLISTED.statusInt + ")",
            SearchJobFilterer()),
    /**
     * This relies on the left outer join: rows with no matching transaction have a null
     * TRANSACTIONS.ID and drop out.
     */
    ALL_PAYMENTS("", false, "TRANSACTIONS.ID IS NOT NULL", AllPaymentsFilterer()),
    /**
     * Requested and paid payments split the invoice statuses between them, and each matches only
     * invoice transactions.
     */
    REQUESTED_PAYMENTS("", false,
            INVOICE + invoiceStatusIn(
                    Transaction.InvoiceStatusType.STATUS_OPEN,
                    Transaction.InvoiceStatusType.STATUS_CLOSED,
                    Transaction.InvoiceStatusType.STATUS_CANCELLED,
                    Transaction.InvoiceStatusType.STATUS_IN_REVIEW,
                    Transaction.InvoiceStatusType.STATUS_REJECTED,
                    Transaction.InvoiceStatusType.STATUS_FAILED),
            RequestedTransactionsJobFilterer()),
    PAID_PAYMENTS("", false,
            INVOICE + invoiceStatusIn(
                    Transaction.InvoiceStatusType.STATUS_PAID,
                    Transaction.InvoiceStatusType.STATUS_DIRECT_PAY),
            PayedTransactionsJobFilterer());

    /**
     * A new query (callers add to it) over the jobs of this list, newest invitation first.
     */
    val databaseQuery: Query
        get() = getBaseQuery().also { query -> whereClause?.let { query.whereClause(it) } }

    /**
     * The key is built from the constant's name, so each entry gets its own key, for example
     * OLDEST_INVITATION_TIMESTAMP_ACCEPTED.
     */
    val prefNameOldestInvitationTimestamp: String
        get() = "OLDEST_INVITATION_TIMESTAMP_$name"
}
