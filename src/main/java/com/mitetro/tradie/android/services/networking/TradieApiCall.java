/*
 * Base for this app's API calls: it supplies APP_ID_TRADIE as the app id to ApiCall, and
 * subclasses supply the base URL and the call.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.services.networking.ApiCall;
import com.mitetro.common.android.services.networking.ApiConstants;

public abstract class TradieApiCall extends ApiCall implements ApiConstants {

    public static String APP_ID_TRADIE = "3";

    @Override
    protected String getAppId() {
        return APP_ID_TRADIE;
    }

}
