package com.mitetro.common.android.exceptions

/**
 * A property was read before the code that sets it had run.
 */
class PropertyNotInitialisedException(message: String?) : RuntimeException(message)
