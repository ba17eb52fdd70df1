/*
 * Produces LeadSuburbSearchViewModel objects whose persistence manager comes from
 * LeadSettingsLocationModule, built on the datastore that CommonModule provides. The builder keeps
 * both modules and replaces any that was not supplied with a new default instance. The component
 * then holds both modules for its lifetime. Each view model request asks the two modules again,
 * datastore first and then persistence manager, so nothing is cached here.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsLocationModule;
import com.mitetro.tradie.android.injection.modules.LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSuburbSearchViewModel;

import dagger.internal.Preconditions;

public final class DaggerUpdateHomeSuburbComponent implements UpdateHomeSuburbComponent {
  private final CommonModule commonModule;

  private final LeadSettingsLocationModule leadSettingsLocationModule;

  private DaggerUpdateHomeSuburbComponent(LeadSettingsLocationModule leadSettingsLocationModuleParam,
      CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
    this.leadSettingsLocationModule = leadSettingsLocationModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static UpdateHomeSuburbComponent create() {
    return new Builder().build();
  }

  @Override
  public LeadSuburbSearchViewModel getLeadSuburbSearchViewModel() {
    return new LeadSuburbSearchViewModel(getLeadLocationPersistenceMgrInterface());
  }

  public static final class Builder {
    private LeadSettingsLocationModule leadSettingsLocationModule;

    private CommonModule commonModule;

    private Builder() {
    }

    public Builder leadSettingsLocationModule(
        LeadSettingsLocationModule leadSettingsLocationModule) {
      this.leadSettingsLocationModule = Preconditions.checkNotNull(leadSettingsLocationModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Supplying a module is optional, but the setters reject null, so the only way to get a
     * default is to leave the setter uncalled.
     */
    public UpdateHomeSuburbComponent build() {
      if (leadSettingsLocationModule == null) {
        this.leadSettingsLocationModule = new LeadSettingsLocationModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerUpdateHomeSuburbComponent(leadSettingsLocationModule, commonModule);
    }
  }

  /**
   * The datastore is obtained from commonModule and passed as the second argument, so changing
   * which datastore backs suburb persistence means changing CommonModule, not this class.
   */
  private LeadLocationPersistenceMgrInterface getLeadLocationPersistenceMgrInterface() {
    return LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory.proxyGetLeadLocationPersistenceMgr(leadSettingsLocationModule, CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }
}
