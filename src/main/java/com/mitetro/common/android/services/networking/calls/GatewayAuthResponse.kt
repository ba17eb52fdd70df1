package com.mitetro.common.android.services.networking.calls

import com.mitetro.common.android.pojo.GatewayAuthTokens
import com.mitetro.common.android.services.networking.ApiResponseProcessor

/**
 * Processes the gateway's answer to an authorisation. The tokens go back to the authorization
 * interceptor as the call's result, so nothing is stored here.
 */
class GatewayAuthResponse : ApiResponseProcessor<GatewayAuthCall, GatewayAuthTokens>()
