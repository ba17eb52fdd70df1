/*
 * Declares the tracking operations a GUI element offers, grouped into families by the kind of
 * interaction, plus attribution events. Most events are described by an EventCategory and an
 * EventAction, which supply the category and action strings, together with a free-text label and
 * any number of EventContext objects passed as varargs. Most families have a short form and a
 * longer form that also takes a subLabel and a numeric value. Implementers must provide every
 * abstract overload. trackAttributionEvent with only a label is the one method that has a body
 * here.
 */
package com.mitetro.common.android.track

import com.mitetro.client.tracking.EventTracking.CustomMapContext
import com.mitetro.client.tracking.EventTracking.EventContext

/**
 * Allows GUI items to be considered on a tracking map
 */
interface Trackable {

    /**
     * Takes only a tab name and contexts, with no category, action or label.
     */
    fun trackTabView(tabName: String, vararg contextEventers: EventContext)

    /**
     * Callers may pass no contexts at all; the vararg then arrives as an empty array.
     */
    fun trackPressButton(category: EventCategory,
                           action: EventAction, label: String, vararg contextEventers: EventContext)

    /**
     * The longer overloads add a subLabel (nullable for buttons and labels) and a numeric value to
     * the same category, action and label.
     */
    fun trackPressButton(category: EventCategory, action: EventAction,
                         label: String, subLabel: String?, value: Double, vararg contextEventers: EventContext)

    fun trackPressItem(category: EventCategory,
                         action: EventAction, label: String, vararg contextEventers: EventContext)

    /**
     * Unlike the button and label long forms, subLabel is non-null here and in the icon, menu,
     * field, link and trackItem long forms, so Kotlin callers must pass a string.
     */
    fun trackPressItem(category: EventCategory, action: EventAction,
                       label: String, subLabel: String, value: Double, vararg contextEventers: EventContext)

    fun trackPressIcon(category: EventCategory,
                         action: EventAction, label: String, vararg contextEventers: EventContext)

    fun trackPressIcon(category: EventCategory, action: EventAction,
                       label: String, subLabel: String, value: Double, vararg contextEventers: EventContext)

    fun trackPressLabel(category: EventCategory,
                          action: EventAction, label: String, vararg contextEventers: EventContext)

    fun trackPressLabel(category: EventCategory, action: EventAction,
                        label: String, subLabel: String?, value: Double, vararg contextEventers: EventContext)

    fun trackPressInMenu(category: EventCategory,
                           action: EventAction, label: String, vararg contextEventers: EventContext)

    fun trackPressInMenu(category: EventCategory, action: EventAction,
                         label: String, subLabel: String, value: Double,
                         vararg contextEventers: EventContext)

    fun trackPressField(category: EventCategory,
                          action: EventAction, label: String, vararg contextEventers: EventContext)

    fun trackPressField(category: EventCategory, action: EventAction,
                        label: String, subLabel: String, value: Double,
                        vararg contextEventers: EventContext)

    /**
     * Widgets have only the short form, with no overload that takes a subLabel and value.
     */
    fun trackPressWidget(category: EventCategory,
                           action: EventAction, label: String, vararg contextEventers: EventContext)

    /**
     * Forwards to the two-argument form with a null context, so implementers override only that
     * form.
     */
    fun trackAttributionEvent(label: String) = trackAttributionEvent(label, null)

    /**
     * Takes one optional CustomMapContext instead of EventContext varargs, and no category or
     * action.
     */
    fun trackAttributionEvent(label: String, ctx: CustomMapContext?)

    fun trackPressLink(category: EventCategory,
                         action: EventAction, label: String, vararg contextEventers: EventContext)

    fun trackPressLink(category: EventCategory, action: EventAction,
                       label: String, subLabel: String, value: Double, vararg contextEventers: EventContext)

    fun trackItem(category: EventCategory,
                    action: EventAction, label: String, vararg contextEventers: EventContext)

    fun trackItem(category: EventCategory, action: EventAction,
                  label: String, subLabel: String, value: Double, vararg contextEventers: EventContext)
}
