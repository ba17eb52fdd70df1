package com.mitetro.common.android.services.networking;

import javax.inject.Inject;

/**
 * The response processor of calls whose caller handles the result itself: it does nothing with
 * the response and adds no deserializers.
 */
public class VoidResponse extends ApiResponseProcessor<ApiCall, Object> {

    @Inject
    public VoidResponse() {
    }
}
