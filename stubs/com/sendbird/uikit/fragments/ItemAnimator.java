/*
 * Stand-in for the Sendbird UIKit v2 (not served): the message list's item animator, which doesn't animate a row
 * whose content changes (a status or receipt update) so it doesn't flicker.
 */
package com.sendbird.uikit.fragments;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ItemAnimator extends DefaultItemAnimator {
    public ItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
