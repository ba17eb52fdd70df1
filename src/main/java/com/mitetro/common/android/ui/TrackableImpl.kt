/*
 * Implements Trackable by forwarding each UI interaction call to a matching extension function on
 * EventBuilder, which is fetched from the application's AppServicesComponent. Each method first
 * runs its contexts through validateNonNullArray, then spreads the validated array into the
 * extension call. Most methods come in pairs: a long form that also carries a property string and
 * a numeric metadata value, and a short form that carries only a name. The class keeps no state of
 * its own and looks the builder up again on every call, so HipApplication must be able to supply
 * its app context before any method runs. Attribution events take a separate route that configures
 * the builder directly and sends it.
 */
package com.mitetro.common.android.ui

import android.text.TextUtils
import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.client.tracking.EventTracking.EventBuilder
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.client.tracking.EventTracking.enums.EventDestinationGroup
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey
import com.mitetro.client.tracking.EventTracking.trackTabView
import com.mitetro.common.android.EventTracking.trackItem
import com.mitetro.common.android.EventTracking.trackPressButton
import com.mitetro.common.android.EventTracking.trackPressField
import com.mitetro.common.android.EventTracking.trackPressIcon
import com.mitetro.common.android.EventTracking.trackPressInMenu
import com.mitetro.common.android.EventTracking.trackPressItem
import com.mitetro.common.android.EventTracking.trackPressLabel
import com.mitetro.common.android.EventTracking.trackPressLink
import com.mitetro.common.android.EventTracking.trackPressWidget
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.injection.components.AppServicesComponent
import com.mitetro.common.android.track.EventAction
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.Trackable
import com.mitetro.common.android.utils.validateNonNullArray

/**
 * Stateless adapter: every method reaches EventBuilder only through the eventBuilder getter at the
 * bottom, so behaviour depends on whatever builder the application component holds at call time.
 */
class TrackableImpl : Trackable {

    // Every tracking call copies the given contexts into a new array and validates that none of them is null
    override fun trackPressIcon(
            eventCategory: EventCategory,
            eventAction: EventAction,
            iconName: String,
            property: String,
            metaDataValue: Double,
            vararg context: EventContext
    ) {
        // Although the vararg is typed as non-null EventContext, a Java caller can still put nulls
        // into the array, so validation runs before the spread operator re-expands the array into
        // the extension's own vararg.
        val validContexts = context.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        // Property and metaDataValue pass through unchanged here, unlike the button and label
        // forms, which accept a nullable property and substitute an empty string.
        eventBuilder.trackPressIcon(eventCategory, eventAction, iconName, property, metaDataValue, *validContexts)
    }

    /**
     * Short form: no property or metadata value is passed, so the extension's own shorter overload
     * decides what, if anything, fills those fields.
     */
    override fun trackPressIcon(eventCategory: EventCategory, eventAction: EventAction, iconName: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressIcon(eventCategory, eventAction, iconName, *validContexts)
    }

    override fun trackPressLink(
            eventCategory: EventCategory,
            eventAction: EventAction,
            linkName: String,
            property: String,
            metaDataValue: Double,
            vararg context: EventContext
    ) {
        val validContexts = context.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressLink(eventCategory, eventAction, linkName, property, metaDataValue, *validContexts)
    }

    override fun trackPressLink(eventCategory: EventCategory, eventAction: EventAction, linkName: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressLink(eventCategory, eventAction, linkName, *validContexts)
    }

    override fun trackItem(
            eventCategory: EventCategory,
            eventAction: EventAction,
            label: String,
            property: String,
            metaDataValue: Double,
            vararg context: EventContext
    ) {
        val validContexts = context.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackItem(eventCategory, eventAction, label, property, metaDataValue, *validContexts)
    }

    override fun trackItem(eventCategory: EventCategory, eventAction: EventAction, nameOfTheItem: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackItem(eventCategory, eventAction, nameOfTheItem, *validContexts)
    }

    override fun trackPressButton(
            eventCategory: EventCategory,
            eventAction: EventAction,
            buttonName: String,
            property: String?,
            metaDataValue: Double,
            vararg context: EventContext
    ) {
        val validContexts = context.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        // A null property becomes an empty string so the extension always receives a non-null
        // String; for example, trackPressButton(c, a, "Save", null, 1.0) forwards property "".
        eventBuilder.trackPressButton(eventCategory, eventAction, buttonName, property
                ?: "", metaDataValue, *validContexts)
    }

    /**
     * Short form mirrors the long one but skips the null-to-empty substitution because there is no
     * property argument.
     */
    override fun trackPressButton(eventCategory: EventCategory, eventAction: EventAction, buttonName: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressButton(eventCategory, eventAction, buttonName, *validContexts)
    }

    override fun trackPressField(
            eventCategory: EventCategory,
            eventAction: EventAction,
            textFieldName: String,
            property: String,
            metaDataValue: Double,
            vararg contexts: EventContext
    ) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        // Field presses forward every argument unchanged, including an empty property string if
        // the caller supplies one.
        eventBuilder.trackPressField(eventCategory, eventAction, textFieldName, property, metaDataValue, *validContexts)
    }

    override fun trackPressField(eventCategory: EventCategory, eventAction: EventAction, textFieldName: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressField(eventCategory, eventAction, textFieldName, *validContexts)
    }

    override fun trackPressInMenu(
            eventCategory: EventCategory,
            eventAction: EventAction,
            menuItemName: String,
            property: String,
            metaDataValue: Double,
            vararg contexts: EventContext
    ) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        // Menu presses follow the same pattern as fields: validate the contexts, then forward
        // every argument unchanged.
        eventBuilder.trackPressInMenu(eventCategory, eventAction, menuItemName, property, metaDataValue, *validContexts)
    }

    override fun trackPressInMenu(eventCategory: EventCategory, eventAction: EventAction, menuItemName: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressInMenu(eventCategory, eventAction, menuItemName, *validContexts)
    }

    override fun trackPressItem(
            eventCategory: EventCategory,
            eventAction: EventAction,
            nameOfThePressedItem: String,
            property: String,
            metaDataValue: Double,
            vararg context: EventContext
    ) {
        val validContexts = context.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        // Only this long form prepends "Press " to the item name, so "Cart" is sent as "Press
        // Cart", while the short overload below forwards "Cart" as given.
        eventBuilder.trackPressItem(eventCategory, eventAction, "Press $nameOfThePressedItem", property, metaDataValue, *validContexts)
    }

    override fun trackPressItem(eventCategory: EventCategory, eventAction: EventAction, nameOfThePressedItem: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        // Name passes through without the "Press " prefix the long overload adds.
        eventBuilder.trackPressItem(eventCategory, eventAction, nameOfThePressedItem, *validContexts)
    }

    override fun trackPressLabel(
            eventCategory: EventCategory,
            eventAction: EventAction,
            labelName: String,
            property: String?,
            metaDataValue: Double,
            vararg context: EventContext
    ) {
        val validContexts = context.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        // Same null handling as trackPressButton: a missing property is sent as "".
        eventBuilder.trackPressLabel(eventCategory, eventAction, labelName, property
                ?: "", metaDataValue, *validContexts)
    }

    override fun trackPressLabel(eventCategory: EventCategory, eventAction: EventAction, labelName: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressLabel(eventCategory, eventAction, labelName, *validContexts)
    }

    /**
     * Widgets have only this short form; there is no overload carrying a property or metadata
     * value.
     */
    override fun trackPressWidget(eventCategory: EventCategory, eventAction: EventAction, widgetName: String, vararg contexts: EventContext) {
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackPressWidget(eventCategory, eventAction, widgetName, *validContexts)
    }

    override fun trackTabView(tabName: String, vararg contexts: EventContext) {
        // TextUtils.isEmpty is true for null or zero length, so "" is sent as "unknown tab"; a
        // name made only of spaces is not empty and passes through unchanged.
        val sanitizedName = if (TextUtils.isEmpty(tabName)) "unknown tab" else tabName
        val validContexts = contexts.toList().toTypedArray().validateNonNullArray(EventContext::class.java)
        eventBuilder.trackTabView(sanitizedName, *validContexts)
    }

    override fun trackAttributionEvent(label: String) {
        // Defers to the default body declared on Trackable rather than calling the two-argument
        // overload here directly.
        super.trackAttributionEvent(label)
    }

    override fun trackAttributionEvent(label: String, context: CustomMapContext?) {
        // Unlike the press methods, attribution does not go through a tracking extension; it sets
        // the ATTRIBUTION destination group and the LABEL metadata on the builder itself, chaining
        // on the builder each call returns.
        val builder = eventBuilder
                .setEventDestinationGroup(EventDestinationGroup.ATTRIBUTION)
                .addMetaData(MetaDataKey.LABEL, label)
        // The context is optional: when it is null, the event is sent with only the destination
        // group and label.
        if (context != null) builder.addContext(context)
        // Sending must come last so that the destination group, the label and any added context
        // are already on the builder when it is built.
        builder.buildAndSend()
    }

    private val appServicesComponent: AppServicesComponent
        get() = HipApplication.getAppContext().appServicesComponent

    /**
     * Custom getter with no backing field, so every access walks HipApplication to the component
     * again and picks up the current eventBuilder instead of a cached reference.
     */
    private val eventBuilder: EventBuilder
        get() = HipApplication.getAppContext().appServicesComponent.eventBuilder

}
