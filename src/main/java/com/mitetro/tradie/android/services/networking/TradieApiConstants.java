/*
 * Adds the payload key for a lead pack offer id to the shared API constants.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.services.networking.ApiConstants;

public interface TradieApiConstants extends ApiConstants {

    public static final String PAYLOAD_LEAD_PACK_OFFER_ID = "payload[offer_id]";

}
