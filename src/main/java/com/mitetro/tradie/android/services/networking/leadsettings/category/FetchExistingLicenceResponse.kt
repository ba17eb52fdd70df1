/*
 * Replaces the stored licence rows with the licences in the server response and saves the
 * response's state id in shared preferences. The delete and all inserts share one transaction,
 * which runs on the calling thread, so the table is cleared before the new rows go in.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.common.android.utils.SharedPrefereneceMgr
import com.mitetro.tradie.android.pojo.CategoryLicence
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.interaction.Delete
import com.stonecraft.datastore.interaction.Insert
import retrofit2.Response

class FetchExistingLicenceResponse(val datastore: Datastore) :
    ApiResponseProcessor<FetchExistingLicenceCall, ModelBase<CategoryLicence>>() {
    override fun onProcessResponse(
        call: FetchExistingLicenceCall?,
        response: Response<*>?,
        base: ModelBase<CategoryLicence>?
    ) {
        val transaction = DatastoreTransaction()
        transaction.addStatement(Delete("LICENCES"))
        // Throws if the body, its data or its licence list is null, and nothing has been written
        // to the table at that point.
        for (li in base!!.data?.licences!!) {
            transaction.addStatement(Insert("LICENCES", li))
        }
        // This preference is written before the transaction runs, so it is already set when the
        // table update happens.
        SharedPrefereneceMgr.setIntValue("USERS_STATE_ID", base.data!!.stateId)
        transaction.executeOnCurrentThread(datastore)

    }
}
