/*
 * Stand-in for the Sendbird UIKit v2 (not served): one entry of a dialog's list, its text resource and icon.
 */
package com.sendbird.uikit.model;

public class DialogListItem {
    private final int key;
    private final int icon;

    public DialogListItem(int key, int icon) {
        this.key = key;
        this.icon = icon;
    }

    public int getKey() {
        return key;
    }

    public int getIcon() {
        return icon;
    }
}
