/*
 * Wraps a Datastore query in an RxJava Single that runs it on each subscription, emitting the
 * result array or a DatabaseException as an error.
 */
package com.mitetro.common.android.utils

import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Query
import io.reactivex.Single

fun <T : Any> Datastore.executeQueryWithSingle(query: Query, klass: Class<T>): Single<Array<T>>
{
    return Single.create { emitter ->
        try
        {
            emitter.onSuccess(this.executeQuery(query, klass))
        }
        catch (databaseException: DatabaseException)
        {
            emitter.onError(databaseException)
        }
    }
}
