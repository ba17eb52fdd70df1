/*
 * An OkHttp interceptor that swaps the User-Agent header for the string given at construction.
 * When that string is null, requests pass through unchanged.
 */
package com.mitetro.common.android.services;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request with the app's native user agent in place of OkHttp's own.
 */
public class UserAgentInterceptor implements Interceptor
{
    private static final String HEADER_USER_AGENT = "User-Agent";

    private final String myUserAgent;

    public UserAgentInterceptor(String userAgent)
    {
        myUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        // Skipping null keeps a null value from ever being passed to header().
        if (myUserAgent == null)
        {
            return chain.proceed(request);
        }
        // header() replaces any User-Agent already on the request instead of adding a second one.
        return chain.proceed(request.newBuilder()
                .header(HEADER_USER_AGENT, myUserAgent)
                .build());
    }
}
