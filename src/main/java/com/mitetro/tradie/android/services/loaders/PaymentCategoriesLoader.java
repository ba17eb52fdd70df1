/*
 * Refreshes the locally stored payment categories at most once per 24 hours. It compares the
 * stored last-load date with the current time and, once the period has passed, fetches the list
 * from the server. Each category is written through a DBUpdateController batch on
 * PAYMENT_CATEGORIES, and then the new load date is recorded. On a caught network, HTTP or
 * database error the failure is logged and the load date stays unchanged, so the next load tries
 * again.
 */
package com.mitetro.tradie.android.services.loaders;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.DBUpdateController;
import com.mitetro.common.android.services.appLoading.AppLoader;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.pojo.PaymentCategory;
import com.mitetro.tradie.android.services.JobsMgr;
import com.mitetro.tradie.android.services.TradieApiServices;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Insert;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import retrofit2.HttpException;

/**
 * Handles the retrieval and storage of payment categories.
 */
public class PaymentCategoriesLoader extends AppLoader {

    /**
     * Milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long REFRESH_PERIOD = 86400000; //24 hours

    public PaymentCategoriesLoader(int loaderId) {
        super(loaderId);
    }

    @Override
    protected void load(Context context) {

        synchronized (this) {

            try {
                Calendar lastLoad = SharedPrefereneceMgr.getPaymentCategoriesLastLoadDate();
                Calendar todayBegin = Calendar.getInstance();

                // Example: a last load 25 hours ago gives 90,000,000 ms, which exceeds the period
                // and triggers a refresh, while 23 hours gives 82,800,000 and skips it; the
                // comparison is strict, so exactly 24 hours does not refresh.
                long deltaMs = todayBegin.getTimeInMillis() - lastLoad.getTimeInMillis();
                if (deltaMs > REFRESH_PERIOD) {

                    ModelBase<List<PaymentCategory>> paymentCategories = TradieApiServices.getPaymentCategories()
                            .setFailedListener(new ApiService.ApiFailedResponse() {
                                @Override
                                public void onFailure(Throwable failure) {
                                    Log.e(JobsMgr.class.getSimpleName() + ".onFailure", "Failed update the payment categories during " +
                                            "the call to the server. [" + failure + "]");
                                }
                            })
                            .execute();

                    DBUpdateController updateController = new DBUpdateController();
                    // PRACTICE_ID is registered with the table before any statement is added to
                    // the controller.
                    updateController.addTable("PAYMENT_CATEGORIES", "PRACTICE_ID");

                    List<PaymentCategory> data = paymentCategories.getData();
                    // When the response carries no data list nothing is written, yet the load date
                    // below is still updated.
                    if (data != null) {
                        for (PaymentCategory paymentCategory : data) {
                            // Each insert is registered together with the category's id.
                            updateController.addStatement(new Insert<>("PAYMENT_CATEGORIES", paymentCategory), paymentCategory.getId());
                        }

                        //Execute the batched database update
                        updateController.updateDb();
                    }

                    // Reached only when the call and any database write completed without a caught
                    // exception.
                    SharedPrefereneceMgr.updatePaymentCategoriesLoadDate();
                }


            } catch (IOException e) {
                Log.e(JobsMgr.class.getSimpleName(), "Failed update the payment categories during the" +
                        "call to the server. [" + e + "]");

            } catch (DatabaseException e) {
                Log.e(JobsMgr.class.getSimpleName(), "Failed to save the payment categories to the database. [" +
                        e + "]");

            } catch (HttpException e) {
                Log.e(JobsMgr.class.getSimpleName(), "Failed update the payment categories during the" +
                        "call to the server. [" + e + "]");
            }
        }
    }
}
