package com.mitetro.common.android.ui.imageviewing;

/**
 * Entry point for obtaining the image viewer's view model.
 */
public interface ImageViewerComponent {

    ImageViewerViewModel getImageViewerViewModel();
}
