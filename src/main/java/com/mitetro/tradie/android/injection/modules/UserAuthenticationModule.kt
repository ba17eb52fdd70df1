/*
 * Provides the three authentication models: requesting a PIN, authenticating with a user id and
 * PIN, and authenticating with an email and password. Each wraps one ApiService typed by its call
 * class and is exposed only through its interface. Each is activity-scoped, so one instance per
 * model serves an activity scope.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.injection.annotations.ActivityScope
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithUserIdPINCall
import com.mitetro.tradie.android.services.networking.userauthentication.GetVerifyPinCall
import com.mitetro.tradie.android.ui.userauthentication.models.AuthRequestPIN
import com.mitetro.tradie.android.ui.userauthentication.models.AuthWithEmailAndPassword
import com.mitetro.tradie.android.ui.userauthentication.models.AuthWithUserIdAndPIN
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithEmailAndPassword
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithUserIdAndPIN
import dagger.Module
import dagger.Provides

@Module()
class UserAuthenticationModule {


    @ActivityScope
    @Provides
    fun getAuthRequestPIN(requestPINService: ApiService<GetVerifyPinCall, VoidResponse>) : IAuthRequestPIN {

        return AuthRequestPIN(requestPINService)
    }

    @ActivityScope
    @Provides
    fun getAuthWithUserIdAndPIN(authService: ApiService<AuthUserWithUserIdPINCall, VoidResponse>) : IAuthWithUserIdAndPIN {

        // The service is typed by AuthUserWithUserIdPINCall with VoidResponse, so Dagger needs a
        // binding for exactly that pairing.
        return AuthWithUserIdAndPIN(authService)
    }

    @ActivityScope
    @Provides
    fun getAuthWithEmailAndPassword(authService: ApiService<AuthUserWithEmailPasswordCall, VoidResponse>): IAuthWithEmailAndPassword {

        // This binding is kept separate from the user id and PIN service by its different call
        // type argument.
        return AuthWithEmailAndPassword(authService)
    }



}
