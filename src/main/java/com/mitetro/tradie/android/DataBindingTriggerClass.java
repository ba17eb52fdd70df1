package com.mitetro.tradie.android;

/**
 * class to trigger data binding class generation for this module.
 */
public class DataBindingTriggerClass {
}
