package com.mitetro.common.android.utils

/**
 * Where loading some data has got to.
 */
enum class LoadState {
    PENDING,
    LOADING,
    COMPLETED,
    FAILED
}
