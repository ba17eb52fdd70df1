/*
 * Supplies an activity-scoped JobFetcher for TradieJobAssignment, built over the Datastore that
 * the component injects.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.common.android.leadmanagement.fetchers.DatastoreJobFetcher
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher
import com.mitetro.tradie.android.injection.annotations.ActivityScope
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.stonecraft.datastore.Datastore
import dagger.Module
import dagger.Provides

@Module()
class JobsModule {

    @Provides
    @ActivityScope
    fun getJobFetcher(datastore:Datastore) : JobFetcher<TradieJobAssignment>{
        // The class token fixes the element type that the generic DatastoreJobFetcher works with,
        // so it must match the type argument in the return type.
        return DatastoreJobFetcher(datastore, TradieJobAssignment::class.java)
    }
}
