/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics; its API classes, in
 * play-services-analytics-impl, are not served). A product in an ecommerce hit; the app sets none of
 * its fields.
 */
package com.google.android.gms.analytics.ecommerce;

public class Product {
}
