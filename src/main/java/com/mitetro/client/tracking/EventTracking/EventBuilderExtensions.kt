/*
 * Wraps EventBuilder in one-call helpers that route an event to the BEHAVIORAL destination group,
 * fill its metadata, attach any context eventers and send it at once. The metadata is category,
 * action and label, optionally with property and value, or else a screen name. The widget-specific
 * helpers only build a label text and delegate to the matching trackAll overload, while
 * trackTabView delegates to trackScreenView. Because these helpers never reset first, any metadata
 * or contexts already added to the same builder are sent along with them, and buildAndSend then
 * clears everything.
 */
package com.mitetro.client.tracking.EventTracking

import android.text.TextUtils

import com.mitetro.client.tracking.EventTracking.enums.EventDestinationGroup
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey

//Sends the event to the behavioral destination group.
fun EventBuilder.trackAll(category: String, action: String, label: String)
{
    // Replaces any group set earlier on the builder, so destinations of a previous group are not
    // kept.
    setEventDestinationGroup(EventDestinationGroup.BEHAVIORAL)
            .addMetaData(MetaDataKey.CATEGORY, category)
            .addMetaData(MetaDataKey.ACTION, action)
            .addMetaData(MetaDataKey.LABEL, label)
    buildAndSend()
}

fun EventBuilder.trackAll(eventCategory: String, eventAction: String, label: String, vararg context: ContextEventer) {
    setEventDestinationGroup(EventDestinationGroup.BEHAVIORAL)
            .addMetaData(MetaDataKey.CATEGORY, eventCategory)
            .addMetaData(MetaDataKey.ACTION, eventAction)
            .addMetaData(MetaDataKey.LABEL, label)

    // Contexts are appended in the order given, after any added to the builder earlier; an empty
    // vararg adds none.
    context.forEach {ContextEventer->
        ContextEventer?.let{
            addContext(ContextEventer)
        }
    }
    buildAndSend()
}

fun EventBuilder.trackAll(eventCategory : String, eventAction : String, label : String, property: String, value:Double, vararg context: ContextEventer){
    // The whole chain runs before any context is added; value is stored as Double text, so 5.0 is
    // sent as "5.0" and VALUE_NOT_SET as "-1.0".
    setEventDestinationGroup(EventDestinationGroup.BEHAVIORAL)
            .addMetaData(MetaDataKey.CATEGORY, eventCategory.toString())
            .addMetaData(MetaDataKey.ACTION,eventAction.toString())
            .addMetaData(MetaDataKey.LABEL,label)
            .addMetaData(MetaDataKey.PROPERTY,property)
            .addMetaData(MetaDataKey.VALUE,value.toString())

    context.forEach {ContextEventer->
        ContextEventer?.let{
            addContext(ContextEventer)
        }
    }
    buildAndSend()
}

fun EventBuilder.trackScreenView(screenName: String, vararg context: ContextEventer)
{
    // A screen view carries only the SCREENVIEW key, with no category, action or label unless
    // those were added to the builder beforehand.
    setEventDestinationGroup(EventDestinationGroup.BEHAVIORAL).addMetaData(MetaDataKey.SCREENVIEW, screenName)

    context.forEach {ContextEventer->
        ContextEventer?.let{
            addContext(ContextEventer)
        }
    }
    buildAndSend()
}

fun EventBuilder.trackPressButton(eventCategory: String, eventAction: String, buttonName: String, property: String, value: Double, vararg context: ContextEventer)
{
    // The label is assembled by concatenation, so buttonName "Home" yields "Press Home Button";
    // the spread operator passes the contexts on as separate vararg elements.
    trackAll(eventCategory, eventAction, "Press " + buttonName + " Button",property, value, *context)
}

fun EventBuilder.trackPressButton(eventCategory: String, eventAction: String, buttonName: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + buttonName + " Button", *contexts)
}

fun EventBuilder.trackPressLabel(eventCategory: String, eventAction: String, labelName: String,property: String, value: Double, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + labelName + " Label",property, value, *contexts)
}


fun EventBuilder.trackPressLabel(eventCategory: String, eventAction: String, labelName: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + labelName + " Label", *contexts)
}

fun EventBuilder.trackPressIcon(eventCategory: String, eventAction: String, iconName: String,property: String, value: Double, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + iconName + " Icon",property, value, *contexts)
}


fun EventBuilder.trackPressIcon(eventCategory: String, eventAction: String, iconName: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + iconName + " Icon", *contexts)
}

fun EventBuilder.trackPressInMenu(eventCategory: String, eventAction: String, menuItemName: String,property: String, value: Double, vararg contexts: ContextEventer)
{
    // The name sits between "Press" and a fixed suffix, so "Settings" becomes "Press Settings in
    // Menu".
    trackAll(eventCategory, eventAction, "Press " + menuItemName + " in Menu",property, value, *contexts)
}

fun EventBuilder.trackPressInMenu(eventCategory: String, eventAction: String, menuItemName: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + menuItemName + " in Menu", *contexts)
}

fun EventBuilder.trackPressLink(eventCategory: String, eventAction: String, linkName: String,property: String, value: Double, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + linkName + " Link",property, value, *contexts)
}

fun EventBuilder.trackPressLink(eventCategory: String, eventAction: String, linkName: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + linkName + " Link", *contexts)
}

fun EventBuilder.trackPressField(eventCategory: String, eventAction: String, textFieldName: String, property: String, value: Double, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + textFieldName + " Field", property, value, *contexts)
}



fun EventBuilder.trackPressField(eventCategory: String, eventAction: String, textFieldName: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + textFieldName + " Field", *contexts)
}

fun EventBuilder.trackPressItem(eventCategory: String, eventAction: String, nameOfThePressedItem: String, property: String, value: Double, vararg contexts: ContextEventer)
{
    // Unlike the other press helpers, no type word is appended, so "Save" becomes "Press Save".
    trackAll(eventCategory, eventAction, "Press " + nameOfThePressedItem, property, value, *contexts)
}

fun EventBuilder.trackPressItem(eventCategory: String, eventAction: String, nameOfThePressedItem: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, "Press " + nameOfThePressedItem, *contexts)
}

fun EventBuilder.trackItem(eventCategory: String, eventAction: String, nameOfTheItem: String, property: String, value: Double, vararg contexts: ContextEventer)
{
    // The item name is used unchanged as the label, with no "Press" prefix.
    trackAll(eventCategory, eventAction, nameOfTheItem, property, value, *contexts)
}


fun EventBuilder.trackItem(eventCategory: String, eventAction: String, nameOfTheItem: String, vararg contexts: ContextEventer)
{
    trackAll(eventCategory, eventAction, nameOfTheItem, *contexts)
}

fun EventBuilder.trackTabView(tabName: String, vararg contexts: ContextEventer)
{
    // TextUtils.isEmpty tests only for zero length, so "" is sent as "unknown tab" while a name
    // made of spaces passes through unchanged.
    trackScreenView(if (TextUtils.isEmpty(tabName)) "unknown tab" else tabName, *contexts)
}

fun EventBuilder.trackPressWidget(eventCategory: String, eventAction: String, widgetName: String, vararg contexts: ContextEventer)
{
    // "Home" yields "Press Home Widget"; among these helpers this is the only press helper without
    // an overload taking property and value.
    trackAll(eventCategory, eventAction, "Press " + widgetName + " Widget", *contexts)
}
