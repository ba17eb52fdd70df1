/*
 * Builds a React Native bridge map with the signed-in user's id, name and email, read from the
 * shared account manager; the map stays empty when there is no user.
 */
package com.mitetro.tradie.android.rn.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.mitetro.common.android.accounts.UserAccountMgr

class AccountUtils {
    companion object {
        fun getCurrentUser(): WritableMap {
            val params = Arguments.createMap()
            val user = UserAccountMgr.getInstance().user

            if (null != user){
                // The id is sent as a string, not as a number.
                params.putString("id", user.id.toString())
                params.putString("name", user.fullName)
                params.putString("email", user.email)
            }
            return params
        }
    }
}
