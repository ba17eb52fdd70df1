/*
 * Supplies the user configuration provider at app scope, so one instance is shared by everything
 * in the component that installs this module. Injection points must ask for
 * IUserConfigDataProvider.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.tradie.android.injection.annotations.AppScope
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigCall
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigResponse
import com.mitetro.tradie.android.userconfig.IUserConfigDataProvider
import com.mitetro.tradie.android.userconfig.UserConfigDataProvider
import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module()
class UserConfigModule {

    @AppScope
    @Provides
    fun getUserConfigDataProvider(
            getUserConfigApiService: Provider<ApiService<UserConfigCall, UserConfigResponse>>
    ): IUserConfigDataProvider {
        // The Provider wrapper lets the data provider obtain the API service when it calls get(),
        // rather than at construction.
        return UserConfigDataProvider(getUserConfigApiService)
    }

}
