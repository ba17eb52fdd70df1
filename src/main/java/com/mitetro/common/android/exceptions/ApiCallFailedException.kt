package com.mitetro.common.android.exceptions

/**
 * A call reached the server but the server answered that it failed; the message is the server's.
 */
class ApiCallFailedException(message: String?) : Exception(message)
