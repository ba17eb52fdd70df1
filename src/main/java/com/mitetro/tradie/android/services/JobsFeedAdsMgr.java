/*
 * Keeps the locally stored jobs-feed ads in step with the server and pushes each fresh list to
 * subscribers. One lazily created instance owns a PublishProcessor. sync fetches the ads through
 * TradieApiServices and replaces every row of the JOBS_FEED_ADS table in one datastore
 * transaction. Only after that write completes does it emit the same list on the processor.
 * Subscribers reach the processor through getJobsAdPublishProcessor and see only lists emitted
 * after they subscribe.
 */
package com.mitetro.tradie.android.services;

import android.util.Log;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.tradie.android.pojo.JobsFeedAd;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import java.util.List;

public class JobsFeedAdsMgr
{
    /**
     * Created on the first getInstance call and held in a static field from then on.
     */
    private static JobsFeedAdsMgr theInstance;

    /**
     * A PublishProcessor replays nothing, so a subscriber that joins after a sync misses that
     * list. A subscriber that has not requested items gets MissingBackpressureException instead of
     * a value.
     */
    private final PublishProcessor<List<JobsFeedAd>> myJobsAdPublishProcessor = PublishProcessor.create();

    private JobsFeedAdsMgr()
    {
    }

    public static JobsFeedAdsMgr getInstance()
    {
        if (theInstance == null)
        {
            theInstance = new JobsFeedAdsMgr();
        }
        return theInstance;
    }

    public Flowable<List<JobsFeedAd>> getJobsAdPublishProcessor()
    {
        myJobsAdPublishProcessor.subscribe(new Consumer<List<JobsFeedAd>>()
        {
            @Override
            public void accept(List<JobsFeedAd> jobsFeedAds) throws Exception
            {

            }
        });

        // Returned typed as Flowable, which offers subscribing but not onNext.
        return myJobsAdPublishProcessor;
    }

    public void sync()
    {
        TradieApiServices.getJobsFeedAds()
                .setFailedListener(new ApiService.ApiFailedResponse()
                {
                    @Override
                    public void onFailure(Throwable reason)
                    {
                        ErrorReportingMgr.logNonFatalError("Failed to get JobsFeedAds form the server", reason);
                    }
                })
                .enqueue(new ApiService.ApiResponse<ModelBase<List<JobsFeedAd>>>()
                {
                    @Override
                    public void onResponse(ModelBase<List<JobsFeedAd>> response)
                    {
                        // On an unsuccessful response nothing is stored or emitted and the
                        // existing rows stay; request failures go only to the failed listener.
                        if (response.wasSuccessful())
                        {
                            final List<JobsFeedAd> ads = response.getData();

                            // replace the stored ads with the ones from the server
                            DatastoreTransaction t = new DatastoreTransaction();
                            // Deleting before inserting makes the table match the server list
                            // exactly; an empty list empties the table and emits an empty list.
                            // Example: three ads give one delete and three inserts in the
                            // transaction.
                            t.addStatement(new Delete("JOBS_FEED_ADS"));
                            for (final JobsFeedAd ad : ads)
                            {
                                t.addStatement(new Insert<JobsFeedAd>("JOBS_FEED_ADS", ad));
                            }

                            t.execute(Datastore.getDataStore("HIPTRADIE"), new OnNonQueryComplete()
                            {
                                @Override
                                public void onNonQueryComplete(int queryToken, int updatedRows)
                                {
                                    Log.d(getClass().getSimpleName(), "Updated JobsFeedAds. Count: " + updatedRows);

                                    // Emitting after the write means a subscriber that reads the
                                    // table sees the new rows.
                                    myJobsAdPublishProcessor.onNext(ads);
                                }

                                @Override
                                public void onNonQueryFailed(int queryToken, DatabaseException exception)
                                {
                                    // On a write failure the failure is logged and nothing is
                                    // emitted.
                                    ErrorReportingMgr.logNonFatalError("Failed to store the JobsFeedAds in the DB", exception);
                                }
                            });
                        }
                    }
                });
    }
}
