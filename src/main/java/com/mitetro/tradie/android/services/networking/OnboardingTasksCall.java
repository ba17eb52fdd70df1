/*
 * Builds the request for the tradie's onboarding tasks against the base API with the default
 * server params. The reply is typed as ModelBase holding a List of OnboardingTask.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.pojo.OnboardingTask;
import com.mitetro.tradie.android.services.ITradieApis;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class OnboardingTasksCall extends TradieApiCall {

    @Override
    public String getBaseUrl() {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE);
    }

    @Override
    protected Call<ModelBase<List<OnboardingTask>>> createApiCall(Retrofit apiService) {
        ITradieApis apis = apiService.create(ITradieApis.class);
        Map<String, Object> serverParams = createServerParams();
        // No payload entries are added beyond what createServerParams provides.
        return apis.getOnboardingTasks(serverParams);
    }

}
