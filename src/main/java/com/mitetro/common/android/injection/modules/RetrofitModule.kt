/*
 * Builds the Retrofit builder used for API calls. It configures an OkHttp client with fixed
 * timeouts, at most three concurrent requests, an authorization interceptor, a user-agent
 * interceptor and, in debuggable builds, a logging interceptor, plus a JSON:API converter backed
 * by Moshi. Before calls to the gateway base URL, the authorization interceptor fetches an access
 * token and reuses it until its expiry passes. On a 401 or an HttpException it refreshes the token
 * and retries once, serializing refreshes through synchronized methods and a CountDownLatch.
 */
package com.mitetro.common.android.injection.modules

import android.content.pm.ApplicationInfo
import android.util.Log
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.GatewayAuthTokens
import com.mitetro.common.android.pojo.payments.PartnershipInvoice
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.services.UserAgentInterceptor
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.calls.GatewayAuthCall
import com.mitetro.common.android.services.networking.calls.GatewayAuthResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.io.IOException
import java.net.URLDecoder
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import moe.banana.jsonapi2.JsonApiConverterFactory
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.HttpException
import retrofit2.Retrofit

class RetrofitModule {
    /**
     * Cached so that repeated provideRetrofitBuilder calls on this module share one interceptor
     * and therefore one token.
     */
    private var myAuthInterceptor: AuthorizationInterceptor? = null

    fun provideRetrofitBuilder(hipApplication: HipApplication): Retrofit.Builder {
        val builder = Retrofit.Builder()
        val httpClientBuilder = OkHttpClient.Builder()

        httpClientBuilder.readTimeout(TIMEOUT_READ.toLong(), TimeUnit.SECONDS)
        httpClientBuilder.connectTimeout(TIMEOUT_CONNECT.toLong(), TimeUnit.SECONDS)
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = MAX_PARALLEL_REQUESTS
        httpClientBuilder.dispatcher(dispatcher)
        // Application interceptors run in the order they are added, so the logging interceptor,
        // added last, sees each request as the earlier ones pass it on.
        httpClientBuilder.interceptors().add(authorizationInterceptor(hipApplication))
        httpClientBuilder.interceptors().add(
            UserAgentInterceptor(ApplicationRegistry.nativeUserAgent())
        )

        if ((HipApplication.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            if (LOG_REQUEST || LOG_RESPONSE) {
                httpClientBuilder.interceptors().add(LoggingInterceptor())
            }
        }

        builder.client(httpClientBuilder.build())
        return setConvertFactories(builder)
    }

    class LoggingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val requestStart = System.currentTimeMillis()

            if (LOG_REQUEST) {
                val logOutput = StringBuilder()

                logOutput.append("Sending request\n")
                logOutput.append(request.url)

                if (chain.connection() != null) {
                    logOutput.append("\n on ").append(chain.connection())
                }

                logOutput.append(request.headers)

                if (request.method.equals("post", ignoreCase = true)) {
                    logOutput.append("\n").append(bodyToString(request))
                }

                Log.d("API", logOutput.toString())
            }

            val response = chain.proceed(request)
            val duration = System.currentTimeMillis() - requestStart
            // The body stream can be read only once, so it is read into a string here, and a new
            // body built from that string is returned to the caller below.
            val content = response.body!!.string()

            if (LOG_RESPONSE) {
                val logOutput = StringBuilder()

                logOutput.append("Received response for\n")
                logOutput.append(URLDecoder.decode(response.request.url.toString()))
                logOutput.append("\nin ").append(duration).append("ms")

                if (LOG_RESPONSE_HEADERS) {
                    logOutput.append(response.headers)
                }

                logOutput.append("\n").append(content)
                Log.d("API", logOutput.toString())
            }

            if (request.url.toString().contains("gateway/authorise")) {
                Log.d("GatewayAuthTracking", "auth response " + response.code + " - " + content)
            }

            val responseBody = ResponseBody.create(response.body!!.contentType(), content)
            return response.newBuilder().body(responseBody).build()
        }

        companion object {
            /**
             * Serializes the request body as UTF-8 text for logging; if the write fails, it
             * returns a fixed placeholder text instead of throwing.
             */
            fun bodyToString(request: Request): String = try {
                val copy = request.newBuilder().build()
                val buffer = Buffer()
                copy.body!!.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: IOException) {
                "did not work"
            }
        }
    }

    private fun setConvertFactories(builder: Retrofit.Builder): Retrofit.Builder {
        // Registers the resource classes the JSON:API adapter can map, and a null-tolerant RFC
        // 3339 adapter for Date fields.
        val adapterFactory = ResourceAdapterFactory.builder()
            .add(PaymentInvoice::class.java)
            .add(PartnershipInvoice::class.java)
            .add(PartnershipInvoice.FailedReason::class.java)
            .build()

        builder.addConverterFactory(
            JsonApiConverterFactory.create(
                Moshi.Builder()
                    .add(adapterFactory)
                    .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                    .build()
            )
        )

        return builder
    }

    private fun authorizationInterceptor(application: HipApplication): AuthorizationInterceptor {
        // Created once per module; the base gateway URL from resources is the prefix that marks
        // calls needing a token.
        if (myAuthInterceptor == null) {
            myAuthInterceptor = AuthorizationInterceptor(application.getString(R.string.base_gateway_api))
        }

        return myAuthInterceptor!!
    }

    /**
     * Any number of URL prefixes may be given; a request whose URL starts with one of them,
     * ignoring case, gets a bearer token.
     */
    class AuthorizationInterceptor constructor(private vararg val myAuthUrls: String) : Interceptor {
        /**
         * Volatile so that reads in doCall, outside the synchronized methods, see the token most
         * recently stored by a refresh.
         */
        @Volatile
        private var myAuthToken: GatewayAuthTokens? = null
        /**
         * Created before a token fetch and counted down when the fetch finishes, so
         * updateAuthToken can wait on it.
         */
        private var myAuthLock: CountDownLatch? = null

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url
            var updateRequired = false
            val urlString = url.toString()

            for (authUrl in myAuthUrls) {
                if (urlString.startsWith(authUrl, true)) {
                    updateRequired = true
                    break
                }
            }

            // Calls outside the listed prefixes pass through unchanged, and token-endpoint calls
            // are excluded so they do not trigger a token fetch first.
            if (!updateRequired || urlString.contains("gateway/authorise")) {
                return chain.proceed(request)
            }

            Log.d("GatewayAuthTracking", url.toString())
            updateAuthToken()

            return try {
                val response = doCall(chain, request)
                // On a 401 the first response is closed, a new token is fetched unconditionally,
                // and the request is sent once more; the retry's result is returned as it is, even
                // if it is another 401.
                if (response.code == 401) {
                    Log.d("GatewayAuthTracking", "Call failed $url ${response.code} - ${response.body}")
                    response.close()
                    forceAuthTokenUpdate()
                    doCall(chain, request)
                } else {
                    response
                }
            } catch (e: HttpException) {
                Log.e("RetrofitModule", "Failed Api call [$e]")
                forceAuthTokenUpdate()
                doCall(chain, request)
            } catch (e: IllegalStateException) {
                Log.e("AuthInterceptor", "Failed to complete api call [$e]")
                chain.proceed(request)
            }
        }

        @Throws(IllegalStateException::class)
        private fun doCall(chain: Interceptor.Chain, request: Request): Response {
            // For example, a token whose accessToken is empty makes the call fail here instead of
            // sending "Bearer " with no value.
            val accessToken = myAuthToken?.accessToken
            if (accessToken.isNullOrEmpty()) {
                throw IllegalStateException("Call -> " + request.url + " can't be done as it doesn't have the required access token")
            } else {
                val newRequest = chain.request().newBuilder().header("Authorization", "Bearer " + accessToken)
                return chain.proceed(newRequest.method(request.method, request.body).build())
            }
        }

        @Synchronized
        fun updateAuthToken() {
            // forceAuthTokenUpdate always counts the latch down in its finally block, so a latch
            // left by a completed fetch does not block here.
            if (this.myAuthLock != null) {
                myAuthLock!!.await()
            }
            val now = Calendar.getInstance()
            // A cached token is reused while the current time is on or before its expiry; a token
            // expiring at 10:00 is still used at 10:00 exactly.
            if (this.myAuthToken != null && now <= this.myAuthToken!!.expiry) {
                return
            }
            Log.d("GatewayAuthTracking", "Getting auth token to start with")
            this.myAuthLock = CountDownLatch(1)
            forceAuthTokenUpdate()
        }

        @Synchronized
        fun forceAuthTokenUpdate() {
            try {
                // A new latch is made only when none exists or the last one is already released,
                // so the latch that updateAuthToken has just created is reused.
                if (this.myAuthLock == null || this.myAuthLock!!.count == 0L) {
                    myAuthLock = CountDownLatch(1)
                }
                val authCall = GatewayAuthCall()

                // The result replaces the cached token even when it is null or its access token is
                // empty; doCall then rejects calls until a later refresh succeeds.
                this.myAuthToken = ApiService(authCall, GatewayAuthResponse()).execute<GatewayAuthTokens>()
                val authToken = this.myAuthToken?.accessToken
                if (authToken.isNullOrEmpty()) {
                    Log.d("GatewayAuthTracking", "AuthToken returned empty $myAuthToken")
                }
            } finally {
                if (myAuthLock != null) {
                    myAuthLock!!.countDown()
                }
            }
        }
    }

    companion object {
        private const val LOG_REQUEST = true
        private const val LOG_RESPONSE = true
        private const val LOG_RESPONSE_HEADERS = false

        /**
         * Timeouts are in seconds; MAX_PARALLEL_REQUESTS caps the dispatcher's concurrent calls
         * across all hosts.
         */
        val TIMEOUT_READ = 60
        val TIMEOUT_CONNECT = 30
        val MAX_PARALLEL_REQUESTS = 3
    }
}
