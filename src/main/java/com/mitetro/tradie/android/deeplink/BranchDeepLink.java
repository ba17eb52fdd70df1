package com.mitetro.tradie.android.deeplink;

/**
 * Marks deep link url patterns for Branch.io deep links handled in the app.
 */
public @interface BranchDeepLink {

    /**
     * @return The deep link url patterns.
     */
    String[] value();
}
