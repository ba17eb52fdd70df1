package com.mitetro.common.android.utils

/**
 * No Australian state holds the given postcode.
 */
class StateNotFoundException(message: String) : Exception(message)
