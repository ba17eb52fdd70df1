/*
 * Stand-in for the Sendbird UIKit v2 (not served): builds the kit's list and warning dialogs.
 */
package com.sendbird.uikit.utils;

import android.view.View;

import com.sendbird.uikit.fragments.SendBirdDialogFragment;
import com.sendbird.uikit.interfaces.OnItemClickListener;
import com.sendbird.uikit.model.DialogListItem;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** The listener gets the chosen item's key (its text resource). */
    public static SendBirdDialogFragment buildItemsBottom(DialogListItem[] items, OnItemClickListener<Integer> listener) {
        return SendBirdDialogFragment.items(items, listener);
    }

    public static SendBirdDialogFragment buildWarning(String title, int width, String negativeText,
                                                      View.OnClickListener negative, String positiveText,
                                                      View.OnClickListener positive) {
        return SendBirdDialogFragment.warning(title, width, negativeText, negative, positiveText, positive);
    }
}
