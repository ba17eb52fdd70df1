/*
 * Assembles the lead location settings in layers. A request manager sits over three API services:
 * get settings, get reachable postcodes and save settings. A persistence manager sits over the
 * Datastore, and a settings manager combines the two. Each is bound to its interface and
 * activity-scoped, so the settings manager receives the same request and persistence instances as
 * any other injection point in that activity scope.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.injection.annotations.ActivityScope
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadReachablePostcodesCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsCall
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsResponse
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgr
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationRequestMgr
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationRequestMgrInterface
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgr
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface
import com.stonecraft.datastore.Datastore
import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module
class LeadSettingsLocationModule {


    @ActivityScope
    @Provides
    fun getLeadLocationSettingsRequestMgr(getSettingsApiService : Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>>,
                                          getReachableApiService : Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>>,
                                          saveSettingsApiService : Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>>
    ) : LeadLocationRequestMgrInterface {
        return LeadLocationRequestMgr(getSettingsApiService, getReachableApiService, saveSettingsApiService)
    }


    @ActivityScope
    @Provides
    fun getLeadLocationPersistenceMgr(dataStore: Datastore) : LeadLocationPersistenceMgrInterface {
        // Other objects see this only as LeadLocationPersistenceMgrInterface, because the concrete
        // type has no binding of its own here.
        return LeadLocationPersistenceMgr(dataStore)
    }


    @ActivityScope
    @Provides
    fun getLeadLocationSettingsMgr(requestMgr : LeadLocationRequestMgrInterface,
                                   persistenceMgr : LeadLocationPersistenceMgrInterface): LeadLocationSettingsMgrInterface {
        // Dagger resolves both arguments from the two interface bindings above, so the settings
        // manager depends on neither concrete class.
        return LeadLocationSettingsMgr(requestMgr, persistenceMgr)
    }
}
