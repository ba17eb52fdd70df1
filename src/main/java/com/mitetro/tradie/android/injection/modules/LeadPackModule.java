/*
 * Declares an empty class with no fields or methods.
 */
package com.mitetro.tradie.android.injection.modules;

public class LeadPackModule {

}
