/*
 * Started service that takes API settings from its start intent and hands each non-empty one to
 * the app-wide ApiSetter, the base value under API_TYPE_BASE and the on-demand value under
 * API_TYPE_ON_DEMAND, before stopping itself.
 */
package com.mitetro.common.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.utils.StringUtils;

public class ChangeConfigurationService extends Service {

    private static final String INTENT_ARG_API_TYPE_BASE = "API_TYPE_BASE";
    private static final String INTENT_ARG_API_TYPE_ON_DEMAND = "API_TYPE_ON_DEMAND";

    public ChangeConfigurationService() {
        super();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            ApiSetter apiSetter = ApplicationRegistry.getApiSetter();
            String baseApi = intent.getStringExtra(INTENT_ARG_API_TYPE_BASE);
            // An empty or missing extra leaves the current setting unchanged.
            if (!StringUtils.isEmpty(baseApi)) {
                apiSetter.setApi(ApiSetter.API_TYPE_BASE, baseApi);
            }
            String onDemandApi = intent.getStringExtra(INTENT_ARG_API_TYPE_ON_DEMAND);
            if (!StringUtils.isEmpty(onDemandApi)) {
                apiSetter.setApi(ApiSetter.API_TYPE_ON_DEMAND, onDemandApi);
            }

        }
        // Each start does its work synchronously and ends the service; START_NOT_STICKY keeps the
        // system from recreating it if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
