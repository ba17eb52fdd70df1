package com.mitetro.common.android.ui;

/**
 * A fragment that wants to handle the back button before its activity does.
 */
public interface OnBackPressedListener {
    /**
     * @return true when the press was used up here, so the activity does not go back.
     */
    boolean onBackPressed();
}
