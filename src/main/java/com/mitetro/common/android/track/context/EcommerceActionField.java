package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

/**
 * Action field context under the actionFieldObject schema. Each value lives in the property map
 * under its KEY_ constant, and every setter returns this so calls can be chained.
 */
public class EcommerceActionField extends EventContext {

    private static final String SCHEMA_NAME = "iglu:com.google.analytics.enhanced-ecommerce/actionFieldObject/jsonschema/1-0-0";

    private static final String KEY_ID = "id";
    private static final String KEY_AFFILIATION = "affiliation";
    private static final String KEY_REVENUE = "revenue";
    private static final String KEY_TAX = "tax";
    private static final String KEY_SHIPPING = "shipping";
    private static final String KEY_COUPON = "coupon";
    private static final String KEY_LIST = "list";
    private static final String KEY_STEP = "step";
    private static final String KEY_OPTION = "option";
    private static final String KEY_CURRENCY = "currency";

    /**
     * Starts empty; only the fields set through the setters end up in the context.
     */
    public EcommerceActionField() {
        super(SCHEMA_NAME);
    }

    /**
     *
     * The transaction ID. Example: "1234"
     */
    public String getId() {
        return (String) getProperty(KEY_ID);
    }

    /**
     *
     * The transaction ID. Example: "1234"
     */
    public EcommerceActionField setId(String id) {
        putProperty(KEY_ID, id);
        return this;
    }

    /**
     *
     * The store or affiliation from which this transaction occurred. Example:
     * "Google Store - Online"
     */
    public String getAffiliation() {
        return (String) getProperty(KEY_AFFILIATION);
    }

    /**
     *
     * The store or affiliation from which this transaction occurred. Example:
     * "Google Store - Online"
     */
    public EcommerceActionField setAffiliation(String affiliation) {
        putProperty(KEY_AFFILIATION, affiliation);
        return this;
    }

    /**
     *
     * Total transaction value (including tax and shipping). Example: 11.98
     */
    public double getRevenue() {
        // The cast expects the Double stored by setRevenue, so read this only after setRevenue.
        return (double) getProperty(KEY_REVENUE);
    }

    /**
     *
     * Total transaction value (including tax and shipping). Example: 11.98
     */
    public EcommerceActionField setRevenue(double revenue) {
        putProperty(KEY_REVENUE, revenue);
        return this;
    }

    /**
     *
     * Total tax associated with the transaction. Example: 0.80
     */
    public double getTax() {
        // Expects the Double stored by setTax; read only after setTax.
        return (double) getProperty(KEY_TAX);
    }

    /**
     *
     * Total tax associated with the transaction. Example: 0.80
     */
    public EcommerceActionField setTax(double tax) {
        putProperty(KEY_TAX, tax);
        return this;
    }

    /**
     *
     * Example: 5.95
     */
    public double getShipping() {
        // Expects the Double stored by setShipping; read only after setShipping.
        return (double) getProperty(KEY_SHIPPING);
    }

    /**
     *
     * Example: 5.95
     */
    public EcommerceActionField setShipping(double shipping) {
        putProperty(KEY_SHIPPING, shipping);
        return this;
    }

    /**
     *
     * The transaction coupon redeemed with the transaction. Example: "SUMMER_SALE13"
     */
    public String getCoupon() {
        return (String) getProperty(KEY_COUPON);
    }

    /**
     *
     * The transaction coupon redeemed with the transaction. Example: "SUMMER_SALE13"
     */
    public EcommerceActionField setCoupon(String coupon) {
        putProperty(KEY_COUPON, coupon);
        return this;
    }

    /**
     *
     * The list or collection from which a product action occurred. Example: "Search Results"
     */
    public String getList() {
        return (String) getProperty(KEY_LIST);
    }

    /**
     *
     * The list or collection from which a product action occurred. Example: "Search Results"
     */
    public EcommerceActionField setList(String list) {
        putProperty(KEY_LIST, list);
        return this;
    }

    /**
     *
     * The step number in a checkout funnel. Example: 1
     */
    public int getStep() {
        // The cast expects the Integer stored by setStep, so read this only after setStep.
        return (int) getProperty(KEY_STEP);
    }

    /**
     *
     * The step number in a checkout funnel. Example: 1
     */
    public EcommerceActionField setStep(int step) {
        putProperty(KEY_STEP, step);
        return this;
    }

    /**
     *
     * Additional information about a step in a checkout process. Example: "Visa"
     */
    public String getOption() {
        return (String) getProperty(KEY_OPTION);
    }

    /**
     *
     * Additional information about a step in a checkout process. Example: "Visa"
     */
    public EcommerceActionField setOption(String option) {
        putProperty(KEY_OPTION, option);
        return this;
    }

    /**
     * Currency code, such as EcommerceImpression.CURRENCY_AUD.
     */
    public String getCurrency() {
        return (String) getProperty(KEY_CURRENCY);
    }

    public EcommerceActionField setCurrency(String currency) {
        putProperty(KEY_CURRENCY, currency);
        return this;
    }
}
