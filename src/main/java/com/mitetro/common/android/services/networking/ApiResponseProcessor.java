/*
 * Overridable hooks, typed by call and model, for a successful response, a failed one and extra
 * Gson deserializers. By default each hook does nothing, and getDeserializers returns null.
 */
package com.mitetro.common.android.services.networking;

import com.google.gson.JsonDeserializer;

import retrofit2.Response;

public abstract class ApiResponseProcessor<T extends ApiCall, R> {

    public void onProcessResponse(T caller, Response response, R model) {}
    public void onProcessFailedResponse(T caller, Throwable throwable, Response response) {}
    public JsonDeserializer[] getDeserializers(T caller) { return null; }
}
