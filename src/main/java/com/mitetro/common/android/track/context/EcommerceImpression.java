package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

/**
 * A product shown in a list, under the impressionFieldObject schema. It has the same fields as
 * EcommerceProduct except quantity, and setters chain by returning this.
 */
public class EcommerceImpression extends EventContext {

    /**
     * Shared values for setBrand and setCurrency. EcommerceProduct declares the same constants, so
     * keep both in step.
     */
    public static final String BRAND_NAME_HIPAGES = "hipages";
    public static final String CURRENCY_AUD = "AUD";

    private static final String SCHEMA_NAME = "iglu:com.google.analytics.enhanced-ecommerce/impressionFieldObject/jsonschema/1-0-0";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_LIST = "list";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_VARIANT = "variant";
    /**
     * Price and position keep their numeric types in the map, which the getters' casts rely on.
     */
    private static final String KEY_PRICE = "price";
    private static final String KEY_POSITION = "position";

    public EcommerceImpression() {
        super(SCHEMA_NAME);
    }

    /**
     *
     * The ID or SKU associated with the product. Example: "P12345"
     */
    public EcommerceImpression setId(String id) {
        putProperty(KEY_ID, id);
        return this;
    }

    /**
     *
     * The name of the product. Example: "Android Warhol T-Shirt"
     */
    public EcommerceImpression setName(String name) {
        putProperty(KEY_NAME, name);
        return this;
    }

    /**
     *
     * The brand associated with the product. Example: "Google"
     */
    public EcommerceImpression setBrand(String brand) {
        putProperty(KEY_BRAND, brand);
        return this;
    }

    /**
     *
     * The list or collection to which the product belongs. Example: "Search Results"
     */
    public EcommerceImpression setList(String list) {
        putProperty(KEY_LIST, list);
        return this;
    }

    /**
     *
     * The category to which the product belongs. Example: "Apparel"
     */
    public EcommerceImpression setCategory(String category) {
        putProperty(KEY_CATEGORY, category);
        return this;
    }

    /**
     *
     * The variant of the product. Example: "Black"
     */
    public EcommerceImpression setVariant(String variant) {
        putProperty(KEY_VARIANT, variant);
        return this;
    }

    /**
     *
     * The price of a product. Example: 29.2
     */
    public EcommerceImpression setPrice(double price) {
        putProperty(KEY_PRICE, price);
        return this;
    }

    /**
     *
     * The position of the product in a list. Example: 2
     */
    public EcommerceImpression setPosition(int position) {
        putProperty(KEY_POSITION, position);
        return this;
    }

    /**
     * Currency code, such as CURRENCY_AUD.
     */
    public EcommerceImpression setCurrency(String currency) {
        putProperty(KEY_CURRENCY, currency);
        return this;
    }

    public String getId() {
        return (String) getProperty(KEY_ID);
    }

    public String getName() {
        return (String) getProperty(KEY_NAME);
    }

    public String getBrand() {
        return (String) getProperty(KEY_BRAND);
    }

    public String getList() {
        return (String) getProperty(KEY_LIST);
    }

    public String getCategory() {
        return (String) getProperty(KEY_CATEGORY);
    }

    public String getVariant() {
        return (String) getProperty(KEY_VARIANT);
    }

    /**
     * The cast expects the Double stored by setPrice, so read this only after setPrice.
     */
    public double getPrice() {
        return (double) getProperty(KEY_PRICE);
    }

    /**
     * The cast expects the Integer stored by setPosition, so read this only after setPosition.
     */
    public int getPosition() {
        return (int) getProperty(KEY_POSITION);
    }

    public String getCurrency() {
        return (String) getProperty(KEY_CURRENCY);
    }
}
