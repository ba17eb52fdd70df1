package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

/**
 * Product entry under the productFieldObject schema. It has the same fields as EcommerceImpression
 * plus quantity, and setters chain by returning this.
 */
public class EcommerceProduct extends EventContext {

    /**
     * Same values as the constants in EcommerceImpression; change both together.
     */
    public static final String BRAND_NAME_HIPAGES = "hipages";
    public static final String CURRENCY_AUD = "AUD";

    private static final String SCHEMA_NAME = "iglu:com.google.analytics.enhanced-ecommerce/productFieldObject/jsonschema/1-0-0";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_LIST = "list";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_VARIANT = "variant";
    private static final String KEY_PRICE = "price";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_POSITION = "position";

    public EcommerceProduct() {
        super(SCHEMA_NAME);
    }

    /**
     *
     * The ID or SKU associated with the product. Example: "P12345"
     */
    public EcommerceProduct setId(String id) {
        putProperty(KEY_ID, id);
        return this;
    }

    /**
     *
     * The name of the product. Example: "Android Warhol T-Shirt"
     */
    public EcommerceProduct setName(String name) {
        putProperty(KEY_NAME, name);
        return this;
    }

    /**
     *
     * The brand associated with the product. Example: "Google"
     */
    public EcommerceProduct setBrand(String brand) {
        putProperty(KEY_BRAND, brand);
        return this;
    }

    /**
     *
     * The list or collection to which the product belongs. Example: "Search Results"
     */
    public EcommerceProduct setList(String list) {
        putProperty(KEY_LIST, list);
        return this;
    }

    /**
     *
     * The category to which the product belongs. Example: "Apparel"
     */
    public EcommerceProduct setCategory(String category) {
        putProperty(KEY_CATEGORY, category);
        return this;
    }

    /**
     *
     * The variant of the product. Example: "Black"
     */
    public EcommerceProduct setVariant(String variant) {
        putProperty(KEY_VARIANT, variant);
        return this;
    }

    /**
     *
     * The price of a product. Example: 29.2
     */
    public EcommerceProduct setPrice(double price) {
        putProperty(KEY_PRICE, price);
        return this;
    }

    /**
     *
     * The position of the product in a list. Example: 2
     */
    public EcommerceProduct setPosition(int position) {
        putProperty(KEY_POSITION, position);
        return this;
    }

    /**
     *
     * Currency Code
     */
    public EcommerceProduct setCurrency(String currency) {
        putProperty(KEY_CURRENCY, currency);
        return this;
    }

    /**
     *
     * The quantity of a product. Example: 2
     */
    public EcommerceProduct setQuantity(int quantity) {
        // Stored as an Integer; this class has no getter for quantity.
        putProperty(KEY_QUANTITY, quantity);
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
     * Expects the Double stored by setPrice; read only after setPrice.
     */
    public double getPrice() {
        return (double) getProperty(KEY_PRICE);
    }

    /**
     * Expects the Integer stored by setPosition; read only after setPosition.
     */
    public int getPosition() {
        return (int) getProperty(KEY_POSITION);
    }

    public String getCurrency() {
        return (String) getProperty(KEY_CURRENCY);
    }
}
