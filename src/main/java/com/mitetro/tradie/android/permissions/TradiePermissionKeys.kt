/*
 * An enum whose single constant, STATE, carries the string key "state".
 */
package com.mitetro.tradie.android.permissions

enum class TradiePermissionKeys(val key: String) {
    STATE("state")
}
