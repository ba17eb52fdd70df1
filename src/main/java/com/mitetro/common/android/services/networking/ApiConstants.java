package com.mitetro.common.android.services.networking;

/**
 * Request keys shared by the calls of every app. Keys nest under payload[...] like the server
 * params built by {@link ApiCall}.
 */
public interface ApiConstants {

    String PAYLOAD_UUID = "payload[uuid]";

    String PAYLOAD_INVOICE_ID = "payload[invoice_id]";

}
