/*
 * Keys of the metadata map a TrackingAdapter takes in addMetaData.
 */
package com.mitetro.client.tracking.EventTracking.enums

enum class MetaDataKey {
    CATEGORY,
    ACTION,
    LABEL,
    PROPERTY,
    VALUE,
    SCREENVIEW,
    TRANSACTION_ID,
    NON_INTERACTION_EVENT
}
