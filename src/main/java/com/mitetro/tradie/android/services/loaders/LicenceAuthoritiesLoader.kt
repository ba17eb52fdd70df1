/*
 * Replaces every row of LICENSING_AUTHORITIES with the contents of the bundled
 * license_authorities.csv asset. The file is read as UTF-8 line by line, each line becomes a
 * LicencingAuthority insert, and a delete of the whole table is queued ahead of them in one
 * DatastoreTransaction. The outcome is only logged through the completion callback.
 */
package com.mitetro.tradie.android.services.loaders

import android.content.Context
import android.util.Log

import com.mitetro.common.android.getDatastore
import com.mitetro.common.android.services.appLoading.AppLoader
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.pojo.LicencingAuthority
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Delete
import com.stonecraft.datastore.interaction.Insert
import com.stonecraft.datastore.interfaces.OnNonQueryComplete

import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset

class LicenceAuthoritiesLoader(loadOrder: Int) : AppLoader(loadOrder) {

    override fun load(context: Context) {
        val inputReader = BufferedReader(
            InputStreamReader(context.assets.open("license_authorities.csv"),
                Charset.forName("UTF-8")))

        val transaction = DatastoreTransaction()
        // The delete is queued before any insert so it clears only the old rows; queued after
        // them, it would also wipe the rows just loaded.
        transaction.addStatement(Delete("LICENSING_AUTHORITIES"))

        inputReader.forEachLine {
            // Only the first four fields are used. A line that yields fewer than four throws
            // before the transaction runs, so nothing is deleted or inserted.
            var list = StringUtils.convertDelimitedStringToList(it, ',', '/')
            val licensing = LicencingAuthority(list[0], list[1], list[2], list[3])

            transaction.addStatement(Insert("LICENSING_AUTHORITIES", licensing))
        }

        // forEachLine has already closed the reader by this point. Success or failure of the whole
        // batch is reported here only as a log line.
        transaction.execute(context.getDatastore(), object : OnNonQueryComplete {
            override fun onNonQueryComplete(p0: Int, p1: Int) {
                Log.i("LicenceAuthorities", "Successfully read in licences authorities")
            }

            override fun onNonQueryFailed(p0: Int, p1: DatabaseException?) {
                Log.e("LicenceAuthorities", "failed to read in licences authorities [$p1]")
            }
        })
    }
}
