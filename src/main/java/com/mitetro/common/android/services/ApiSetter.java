package com.mitetro.common.android.services;

/**
 * Gives the base URL of each backend the app talks to, by API type:
 * 0 base, 1 on demand, 2 combined hip new, 3 unified, 4 gateway.
 */
public interface ApiSetter
{
    int API_TYPE_BASE = 0;
    int API_TYPE_ON_DEMAND = 1;
    int API_TYPE_COMBINED_HIP_NEW = 2;
    int API_TYPE_UNIFIED = 3;
    int API_TYPE_GATEWAY = 4;

    String getApi(int apiToGet);

    void setApi(int apiToSet, String api);

    boolean areApisSet();
}
