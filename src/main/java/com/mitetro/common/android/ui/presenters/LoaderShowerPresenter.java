package com.mitetro.common.android.ui.presenters;

/**
 * A view that can show and hide a loading indicator while its presenter waits.
 */
public interface LoaderShowerPresenter {
    void showLoader();

    void hideLoader();
}
