/*
 * Pairs a job assignment with a favourite flag as one value.
 */
package com.mitetro.tradie.android.pojo

data class StarjobPayload (val jobAssignment : TradieJobAssignment, val isfavorite : Boolean)
