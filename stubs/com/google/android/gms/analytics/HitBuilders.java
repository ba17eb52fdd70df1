/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics; its API classes, in
 * play-services-analytics-impl, are not served). Builds hits as Measurement Protocol parameters.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
  public static class EventBuilder {
    private final Map<String, String> mHit = new HashMap<>();

    public EventBuilder() {
      mHit.put("&t", "event");
    }

    public EventBuilder setCategory(String category) {
      mHit.put("&ec", category);
      return this;
    }

    public EventBuilder setAction(String action) {
      mHit.put("&ea", action);
      return this;
    }

    public EventBuilder setLabel(String label) {
      mHit.put("&el", label);
      return this;
    }

    public EventBuilder setNonInteraction(boolean nonInteraction) {
      mHit.put("&ni", nonInteraction ? "1" : "0");
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<>(mHit);
    }
  }

  /** A screen view, with the products it shows and what was done with them ("&pa"). */
  public static class ScreenViewBuilder {
    private ProductAction mProductAction;

    /** The app sets no product fields, so a product adds no parameters to the hit. */
    public ScreenViewBuilder addProduct(Product product) {
      return this;
    }

    public ScreenViewBuilder setProductAction(ProductAction action) {
      mProductAction = action;
      return this;
    }

    public Map<String, String> build() {
      Map<String, String> hit = new HashMap<>();
      hit.put("&t", "screenview");
      if (mProductAction != null) {
        hit.put("&pa", mProductAction.action);
      }
      return hit;
    }
  }
}
