package com.mitetro.common.android.services.networking.calls

import com.google.gson.annotations.SerializedName

/**
 * The JSON body of POST gateway/authorise: {"payload": {...}}.
 */
class AuthServerParamsWrapper(@SerializedName("payload") val payload: AuthServerParams)
