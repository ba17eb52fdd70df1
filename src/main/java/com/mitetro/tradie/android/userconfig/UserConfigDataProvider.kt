package com.mitetro.tradie.android.userconfig

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.tradie.android.pojo.UserConfiguration
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigCall
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigResponse
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Provider

/**
 * Fetches the user configuration; UserConfigResponse also saves it in the preferences. A new api
 * service is taken from the provider for every fetch.
 */
class UserConfigDataProvider @Inject constructor(
    private val getUserConfigApiService: Provider<ApiService<UserConfigCall, UserConfigResponse>>
) : IUserConfigDataProvider {

    override fun fetchUserConfiguration(): Single<ModelBase<UserConfiguration>> {
        return getUserConfigApiService.get().executeWithModelbaseObservable(UserConfiguration::class.java)
    }
}
