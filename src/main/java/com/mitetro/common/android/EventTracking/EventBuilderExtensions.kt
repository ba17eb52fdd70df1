/*
 * Each function turns the typed category and action into strings with getCategoryString and
 * getActionString, drops null contexts with filterNotNullEventContexts, and calls the function of
 * the same name in the client tracking package. Those functions are imported under ByName aliases,
 * so the calls cannot resolve back to these overloads. Each tracked kind comes in a form with
 * property and value and a shorter form without them, except trackPressWidget, which has only the
 * shorter form. Each function returns what its by-name call returns.
 */
package com.mitetro.common.android.EventTracking

import com.mitetro.client.tracking.EventTracking.EventBuilder
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.track.EventAction
import com.mitetro.common.android.track.EventCategory
import com.mitetro.client.tracking.EventTracking.trackItem as trackItemByName
import com.mitetro.client.tracking.EventTracking.trackPressButton as trackPressButtonByName
import com.mitetro.client.tracking.EventTracking.trackPressField as trackPressFieldByName
import com.mitetro.client.tracking.EventTracking.trackPressIcon as trackPressIconByName
import com.mitetro.client.tracking.EventTracking.trackPressInMenu as trackPressInMenuByName
import com.mitetro.client.tracking.EventTracking.trackPressItem as trackPressItemByName
import com.mitetro.client.tracking.EventTracking.trackPressLabel as trackPressLabelByName
import com.mitetro.client.tracking.EventTracking.trackPressLink as trackPressLinkByName
import com.mitetro.client.tracking.EventTracking.trackPressWidget as trackPressWidgetByName

/*
 * The typed forms of the tracking functions of com.mitetro.client.tracking.EventTracking: the
 * category and action come as EventCategory and EventAction, and null contexts are left out. A
 * null property is sent as an empty string.
 */

fun filterNotNullEventContexts(vararg contexts: EventContext?): Array<EventContext> =
        contexts.filterNotNull().toTypedArray()

/**
 * filterNotNullEventContexts keeps order: contexts (a, null, b) reach the by-name call as a then
 * b, and contexts that are all null reach it as none. Each spread copies the array into the next
 * vararg.
 */
fun EventBuilder.trackItem(category: EventCategory, action: EventAction, nameOfTheItem: String,
                           property: String?, value: Double, vararg contexts: EventContext?) =
        trackItemByName(category.getCategoryString(), action.getActionString(), nameOfTheItem,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

/**
 * Without property and value, the by-name trackItem gets only category, action, item name and
 * contexts; what it does for the missing pair is up to that function.
 */
fun EventBuilder.trackItem(category: EventCategory, action: EventAction, nameOfTheItem: String,
                           vararg contexts: EventContext?) =
        trackItemByName(category.getCategoryString(), action.getActionString(), nameOfTheItem,
                *filterNotNullEventContexts(*contexts))

/**
 * value is a non-null Double passed on unchanged, so a caller with no value uses the shorter
 * overload rather than passing null.
 */
fun EventBuilder.trackPressButton(category: EventCategory, action: EventAction, buttonName: String,
                                  property: String?, value: Double, vararg contexts: EventContext?) =
        trackPressButtonByName(category.getCategoryString(), action.getActionString(), buttonName,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

/**
 * A call whose fourth argument is a context picks this overload, since the longer one needs a
 * String? and a Double in that position.
 */
fun EventBuilder.trackPressButton(category: EventCategory, action: EventAction, buttonName: String,
                                  vararg contexts: EventContext?) =
        trackPressButtonByName(category.getCategoryString(), action.getActionString(), buttonName,
                *filterNotNullEventContexts(*contexts))

/**
 * Example: labelName "Terms", property "footer", value 1.0 and contexts (null) reach the by-name
 * trackPressLabel as those three values with no contexts.
 */
fun EventBuilder.trackPressLabel(category: EventCategory, action: EventAction, labelName: String,
                                 property: String?, value: Double, vararg contexts: EventContext?) =
        trackPressLabelByName(category.getCategoryString(), action.getActionString(), labelName,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

/**
 * Called with no contexts, this passes an empty array, so the by-name trackPressLabel gets
 * category, action and labelName alone.
 */
fun EventBuilder.trackPressLabel(category: EventCategory, action: EventAction, labelName: String,
                                 vararg contexts: EventContext?) =
        trackPressLabelByName(category.getCategoryString(), action.getActionString(), labelName,
                *filterNotNullEventContexts(*contexts))

fun EventBuilder.trackPressIcon(category: EventCategory, action: EventAction, iconName: String,
                                property: String?, value: Double, vararg contexts: EventContext?) =
        trackPressIconByName(category.getCategoryString(), action.getActionString(), iconName,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

fun EventBuilder.trackPressIcon(category: EventCategory, action: EventAction, iconName: String,
                                vararg contexts: EventContext?) =
        trackPressIconByName(category.getCategoryString(), action.getActionString(), iconName,
                *filterNotNullEventContexts(*contexts))

/**
 * menuItemName and value pass through untouched; a non-null property such as "settings" is sent as
 * it is, and only a null property is replaced.
 */
fun EventBuilder.trackPressInMenu(category: EventCategory, action: EventAction, menuItemName: String,
                                  property: String?, value: Double, vararg contexts: EventContext?) =
        trackPressInMenuByName(category.getCategoryString(), action.getActionString(), menuItemName,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

fun EventBuilder.trackPressInMenu(category: EventCategory, action: EventAction, menuItemName: String,
                                  vararg contexts: EventContext?) =
        trackPressInMenuByName(category.getCategoryString(), action.getActionString(), menuItemName,
                *filterNotNullEventContexts(*contexts))

/**
 * With contexts (null, c), the by-name trackPressLink receives just c, after linkName, property
 * and value.
 */
fun EventBuilder.trackPressLink(category: EventCategory, action: EventAction, linkName: String,
                                property: String?, value: Double, vararg contexts: EventContext?) =
        trackPressLinkByName(category.getCategoryString(), action.getActionString(), linkName,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

/**
 * Contexts go through filterNotNullEventContexts even when none is null, so the by-name call
 * always receives a fresh array.
 */
fun EventBuilder.trackPressLink(category: EventCategory, action: EventAction, linkName: String,
                                vararg contexts: EventContext?) =
        trackPressLinkByName(category.getCategoryString(), action.getActionString(), linkName,
                *filterNotNullEventContexts(*contexts))

/**
 * textFieldName is the only name argument here; property is replaced only when it is null, and
 * value is never checked or changed.
 */
fun EventBuilder.trackPressField(category: EventCategory, action: EventAction, textFieldName: String,
                                 property: String?, value: Double, vararg contexts: EventContext?) =
        trackPressFieldByName(category.getCategoryString(), action.getActionString(), textFieldName,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

fun EventBuilder.trackPressField(category: EventCategory, action: EventAction, textFieldName: String,
                                 vararg contexts: EventContext?) =
        trackPressFieldByName(category.getCategoryString(), action.getActionString(), textFieldName,
                *filterNotNullEventContexts(*contexts))

/**
 * Example: property null, value 3.0 and no contexts call the by-name trackPressItem with the item
 * name, the replaced property, 3.0 and an empty array.
 */
fun EventBuilder.trackPressItem(category: EventCategory, action: EventAction, nameOfThePressedItem: String,
                                property: String?, value: Double, vararg contexts: EventContext?) =
        trackPressItemByName(category.getCategoryString(), action.getActionString(), nameOfThePressedItem,
                property ?: "", value, *filterNotNullEventContexts(*contexts))

fun EventBuilder.trackPressItem(category: EventCategory, action: EventAction, nameOfThePressedItem: String,
                                vararg contexts: EventContext?) =
        trackPressItemByName(category.getCategoryString(), action.getActionString(), nameOfThePressedItem,
                *filterNotNullEventContexts(*contexts))

/**
 * The one function here with no property-and-value overload; it passes on only widgetName and the
 * kept contexts after the category and action.
 */
fun EventBuilder.trackPressWidget(category: EventCategory, action: EventAction, widgetName: String,
                                  vararg contexts: EventContext?) =
        trackPressWidgetByName(category.getCategoryString(), action.getActionString(), widgetName,
                *filterNotNullEventContexts(*contexts))
