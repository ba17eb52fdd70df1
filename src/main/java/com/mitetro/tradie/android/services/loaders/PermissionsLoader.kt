/*
 * Builds the current user's permission set. Two permissions are always added, then, for a
 * logged-in user, a STATE key derived from their lead-location postcode and a TAB_USAGE flag from
 * the server's feature flags. The postcode lookup runs synchronously inside load, while the
 * feature-flag request is enqueued, so the builder is finished later in its callback, after the
 * STATE key is set.
 */
package com.mitetro.tradie.android.services.loaders

import android.content.Context
import android.util.Log

import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoader
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.utils.PostcodeMapper
import com.mitetro.tradie.android.permissions.TradiePermissionKeys
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.ServerPermissions
import com.mitetro.tradie.android.services.TradieApiServices
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData

class PermissionsLoader : AppLoader {
    constructor(loadOrder: Int) : super(loadOrder)

    /**
     * Only one thread at a time can run load on this loader instance.
     */
    @Synchronized
    override fun load(context: Context) {
        val permissionsController = HipApplication.getAppContext().appServicesComponent.permissionsController

        // These two permissions are granted with value 1 to every user. build() is only reached
        // from the feature-flag callbacks, inside the logged-in branch.
        val builder = permissionsController.getBuilder()
            .addPermissions(TradiePermissions.LEAD_PACK_OFFER, 1 )
            .addPermissions(TradiePermissions.TRADIE_BILLING, 1)

        // When no user is logged in, nothing past the builder setup runs.
        if (UserAccountMgr.getInstance().isUserLoggedIn) {
            permissionsController.updateUser(UserAccountMgr.getInstance().user)

            try {
                // This is a blocking call on the loader's thread. A failure or exception only
                // skips the STATE key, and the feature-flag request below still runs.
                val result = ApiService(GetLeadLocationSettingsCall(), VoidResponse()).execute<ModelBase<LeadLocationSettingsData>>()

                if (result.wasSuccessful()) {
                    var postcode = (result.data as LeadLocationSettingsData)!!.postcode
                    var state = PostcodeMapper.getStateFrom(postcode)

                    // The postcode is mapped to a state by PostcodeMapper, and its abbreviation is
                    // stored under the STATE key.
                    permissionsController.updateUserKey(TradiePermissionKeys.STATE.key, state.abbreviation)
                }
            } catch (ex: Exception) {
                Log.e("PermissionsLoader", "Failed to get the tradies postcode")
            }

            // Both outcomes call build(). On failure TAB_USAGE is left unset, and with null data
            // it is also left out.
            TradieApiServices.getFeatureFlags()
                .setFailedListener { builder.build() }
                .enqueue<ServerPermissions> {
                    if (it.data != null) {
                        builder
                            .addPermissions(TradiePermissions.TAB_USAGE,
                                if (it.data!!.isUsage) 1 else 0)
                    }

                    builder.build()
                }
        }
    }
}
