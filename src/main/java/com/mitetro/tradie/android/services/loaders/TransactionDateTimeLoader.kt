/*
 * Copies each message's CREATED_DATE onto the transaction it links to, but only when the stored
 * last-launch version code is 248 or lower. A join of MESSAGES to TRANSACTIONS is queried on the
 * HIPTRADIE datastore. Its result callback then builds one update per message and runs them as one
 * transaction, so the update step depends on the query completing first.
 */
package com.mitetro.tradie.android.services.loaders

import android.content.Context
import android.util.Log
import android.util.Pair

import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.services.appLoading.AppLoader
import com.mitetro.common.android.utils.SharedPrefereneceMgr
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.OnQueryComplete
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Join
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interaction.Update
import com.stonecraft.datastore.interfaces.OnNonQueryComplete

class TransactionDateTimeLoader(loadOrder: Int) : AppLoader(loadOrder) {

    override fun load(context: Context?) {
        val v = SharedPrefereneceMgr.getLastLaunchVersionCode(context)
        // For any later version code, load does nothing.
        if (v <= 248) {
            // Copy each message's created date onto its linked transaction
            val query = Query("MESSAGES")
            query.columns("MESSAGES.CREATED_DATE", "TRANSACTIONS.ID")

            val join = Join("TRANSACTIONS", 1)
            // Rows are matched where MESSAGES.TRANSACTION_ID equals TRANSACTIONS.ID. Only the
            // message date and the transaction id are selected.
            join.addJoinExpression(Pair("MESSAGES", "TRANSACTION_ID"), Pair("TRANSACTIONS", "ID"))

            query.addJoins(join)

            Datastore.getDataStore("HIPTRADIE").executeQuery(0, query, object : OnQueryComplete<Message> {
                override fun onQueryComplete(queryId: Int, results: Array<Message>) {
                    updateTransactionsWithMessageDate(results)
                }

                override fun onQueryFailed(requestId: Int, e: DatabaseException) {
                    Log.e(TransactionDateTimeLoader::class.java.simpleName, "Failed to query messages with transactions [$e]")
                }
            })
        }
    }

    /**
     * Each Message is expected to carry a populated transaction from the join. An empty result
     * still runs an empty transaction.
     */
    private fun updateTransactionsWithMessageDate(messages: Array<Message>) {
        val transaction = DatastoreTransaction()

        messages.forEach {
            val values: MutableMap<String, Any?> = mutableMapOf()
            values["CREATED_DATE"] = it.createdDate
            // When several messages share one transaction, each adds its own update to the same
            // ID, and the one applied last sets the final date.
            transaction.addStatement(Update("TRANSACTIONS", values).whereClause("ID = '${it.transaction.id}'"))
        }

        transaction.execute(Datastore.getDataStore("HIPTRADIE"), object : OnNonQueryComplete {
            override fun onNonQueryComplete(p0: Int, p1: Int) {
                // p1 is reported here as the number of records updated.
                Log.i(TransactionDateTimeLoader::class.java.simpleName, "Successfully updatedthe transaction on $p1 records")
            }

            override fun onNonQueryFailed(p0: Int, p1: DatabaseException) {
                Log.e(TransactionDateTimeLoader::class.java.simpleName, "Failed to update transaction records [$p1]")
            }
        })
    }
}
