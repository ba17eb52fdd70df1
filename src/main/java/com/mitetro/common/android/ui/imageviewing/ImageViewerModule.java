package com.mitetro.common.android.ui.imageviewing;

/**
 * Declared for ImageViewerComponent; it provides nothing, the view model is built directly.
 */
public class ImageViewerModule {
}
