package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * The look of a message row in each sending state: its bubble background and its text colours.
 * Rows delegate it to a theme (MessageCentreThemeMy, MessageCentreThemeOther, ...).
 */
public interface MessageCentreThemer {

    @DrawableRes
    int getDefaultBackgroundRes();

    @DrawableRes
    int getErrorSendingBackgroundRes();

    @DrawableRes
    int getSendingBackgroundRes();

    @ColorRes
    int getStatusTextColorRes();

    @ColorRes
    int getTextColorRes();
}
