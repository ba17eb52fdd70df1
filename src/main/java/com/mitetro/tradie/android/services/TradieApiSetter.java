/*
 * Resolves each API type constant to a base address held in the app's string resources, read
 * through the application context on every call; setApi is ignored.
 */
package com.mitetro.tradie.android.services;

import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.R;

public class TradieApiSetter implements ApiSetter
{

    @Override
    public String getApi(int apiToGet)
    {
        // Any type without a case falls through to the exception, so a new API type needs both a
        // case here and a matching string resource.
        switch (apiToGet)
        {
            case API_TYPE_BASE:
                return HipApplication.getAppContext().getString(R.string.base_api);
            case API_TYPE_ON_DEMAND:
                return HipApplication.getAppContext().getString(R.string.base_api_on_demand);
            case API_TYPE_COMBINED_HIP_NEW:
                return HipApplication.getAppContext().getString(R.string.base_hipnew_api);
            case API_TYPE_UNIFIED:
                return HipApplication.getAppContext().getString(R.string.base_unified_api);
            case API_TYPE_GATEWAY:
                return HipApplication.getAppContext().getString(R.string.base_gateway_api);
        }
        throw new RuntimeException("A value for API type '" + apiToGet + "' hasn't bee set in PreferenceBackedApiSetter.");
    }

    @Override
    public void setApi(int apiToSet, String api)
    {
        //Doesn't apply to us
    }

    @Override
    public boolean areApisSet()
    {
        // Always true, because the addresses come from resources and setApi stores nothing.
        return true;
    }
}
