package com.mitetro.tradie.android.deeplink;

/**
 * Marks deep link url patterns handled in the app.
 */
public @interface TradieDeepLink {

    /**
     * @return The deep link url patterns.
     */
    String[] value();
}
