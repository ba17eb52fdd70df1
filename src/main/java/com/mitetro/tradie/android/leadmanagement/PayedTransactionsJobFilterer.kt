/*
 * Keeps an assignment if any of its transactions is an INVOICE whose status id is STATUS_PAID or
 * STATUS_DIRECT_PAY, and returns on the first match.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.pojo.Transaction.InvoiceStatusType
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class PayedTransactionsJobFilterer : JobFilterer {
   override fun filter(jobAssignment: TradieJobAssignment): Boolean {
      for (item in jobAssignment.transactions) {
         // The unchecked cast throws ClassCastException for any element that is not a Transaction.
         val transaction = item as Transaction
         if (transaction.transactionType === Transaction.TransactionType.INVOICE &&
                 (transaction.status == InvoiceStatusType.STATUS_PAID.id || transaction.status == InvoiceStatusType.STATUS_DIRECT_PAY.id)) {
            return true
         }
      }
      // An empty transaction list, or one with no paid invoice, yields false.
      return false
   }
}
