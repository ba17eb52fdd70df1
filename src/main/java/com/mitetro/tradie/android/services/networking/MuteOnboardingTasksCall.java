/*
 * Builds the request that updates the state of an onboarding task, named by a uuid, against the
 * base API. The uuid is set on the call first and read when the Retrofit call is built.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.services.ITradieApis;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MuteOnboardingTasksCall extends TradieApiCall {

    /**
     * Task uuid sent as payload[uuid]; it is null until setUuid is called.
     */
    private String myUuid;

    public String getBaseUrl() {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE);
    }

    public String getUuid() {
        return myUuid;
    }

    public void setUuid(String uuid) {
        this.myUuid = uuid;
    }

    @Override
    protected Call createApiCall(Retrofit retrofit) {
        Map<String, Object> serverParams = createServerParams();
        // Read at build time, so setUuid must run before the call is created.
        serverParams.put("payload[uuid]", getUuid());
        ITradieApis apis = retrofit.create(ITradieApis.class);
        return apis.updateOnboardingTaskState(serverParams);
    }
}
