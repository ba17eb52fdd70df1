/*
 * Keeps an assignment if any of its transactions is an INVOICE whose status id is open, closed,
 * cancelled, in review, rejected or failed, and stops at the first match. The paid and direct-pay
 * ids are not in this set, so an assignment whose invoices are all paid fails this filter.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.pojo.Transaction.InvoiceStatusType
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class RequestedTransactionsJobFilterer : JobFilterer {
   override fun filter(jobAssignment: TradieJobAssignment): Boolean {
      for (item in jobAssignment.transactions) {
         // The unchecked cast throws ClassCastException for any element that is not a Transaction.
         val transaction = item as Transaction
         if (transaction.transactionType === Transaction.TransactionType.INVOICE &&
                 (transaction.status == InvoiceStatusType.STATUS_OPEN.id ||
                         transaction.status == InvoiceStatusType.STATUS_CLOSED.id ||
                         transaction.status == InvoiceStatusType.STATUS_CANCELLED.id ||
                         transaction.status == InvoiceStatusType.STATUS_IN_REVIEW.id ||
                         transaction.status == InvoiceStatusType.STATUS_REJECTED.id ||
                         transaction.status == InvoiceStatusType.STATUS_FAILED.id)) {
            return true
         }
      }
      // No transactions, or none with a listed status, yields false.
      return false
   }
}
