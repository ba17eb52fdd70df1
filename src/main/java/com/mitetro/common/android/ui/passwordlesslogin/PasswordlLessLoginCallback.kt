package com.mitetro.common.android.ui.passwordlesslogin

/**
 * What every passwordless login screen needs from its host: the request manager whose calls it
 * runs. PasswordLessLoginActivity gives none (null); a host that logs users in returns its own.
 */
interface PasswordlLessLoginCallback {
    fun getPasswordLessRequestManager(): PasswordLessRequestMgr?
}
