/*
 * Builds the account tracking context under the account schema. The two-argument constructor puts
 * the account id and type, and the four-argument one chains to it before adding the value product
 * id and credit to spend.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

/**
 * The account of the user. The lead credit fields are only set where they are known.
 */
public class AccountContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.mitetro/account/jsonschema/1-0-0";

    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_VALUE_PRODUCT_ID = "value_product_id";
    private static final String KEY_CREDIT_TO_SPEND = "credit_to_spend";

    public AccountContext(long accountId, String accountType) {
        super(SCHEMA_NAME);
        putProperty(KEY_ACCOUNT_ID, accountId);
        putProperty(KEY_ACCOUNT_TYPE, accountType);
    }

    /**
     * Chaining through this() means every context built with credit fields also carries the
     * account id and type.
     */
    public AccountContext(long accountId, String accountType, int valueProductId, int creditToSpend) {
        this(accountId, accountType);
        putProperty(KEY_VALUE_PRODUCT_ID, valueProductId);
        putProperty(KEY_CREDIT_TO_SPEND, creditToSpend);
    }
}
