package com.mitetro.tradie.android.userconfig

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.tradie.android.pojo.UserConfiguration
import io.reactivex.Single

/**
 * Gives the user's configuration (what the account may see and do) from the server.
 */
interface IUserConfigDataProvider {

    fun fetchUserConfiguration(): Single<ModelBase<UserConfiguration>>
}
