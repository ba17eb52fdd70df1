/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics; its API classes, in
 * play-services-analytics-impl, are not served). What was done with the products of an ecommerce hit.
 */
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
  public final String action;

  public ProductAction(String action) {
    this.action = action;
  }
}
