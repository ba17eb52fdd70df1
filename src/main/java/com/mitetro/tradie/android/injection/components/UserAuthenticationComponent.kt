/*
 * Exposes three authentication models, for email with password, user id with PIN, and PIN
 * requests. Each is typed by an interface, so callers see no implementing class.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithEmailAndPassword
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithUserIdAndPIN

interface UserAuthenticationComponent {
    val authWithEmailAndPassword: IAuthWithEmailAndPassword
    val authWithUserIdAndPIN: IAuthWithUserIdAndPIN
    val authRequestPIN: IAuthRequestPIN
}
