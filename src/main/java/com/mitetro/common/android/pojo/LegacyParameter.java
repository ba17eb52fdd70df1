package com.mitetro.common.android.pojo;

import com.stonecraft.datastore.DbColumnName;

/**
 * A name/value row of the Parameter table of the old app database (e.g. param "device-token").
 */
public class LegacyParameter {

    @DbColumnName("param")
    private String myParam;

    @DbColumnName("value")
    private String myValue;

    public String getValue() {
        return myValue;
    }
}
