/*
 * Declares an empty marker annotation with default retention and no target restriction.
 */
package com.mitetro.tradie.android.injection.annotations;

public @interface JobFilter {
}
