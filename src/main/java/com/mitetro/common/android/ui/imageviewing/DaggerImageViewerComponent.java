/*
 * Builds an ImageViewerComponent whose only provision creates a new ImageViewerViewModel on every
 * call, with no injected dependencies. The builder's module setters null-check their argument and
 * then discard it, so create() and builder().build() give equivalent components.
 */
package com.mitetro.common.android.ui.imageviewing;

import com.mitetro.common.android.injection.modules.CommonModule;

import dagger.internal.Preconditions;

public final class DaggerImageViewerComponent implements ImageViewerComponent {
    private DaggerImageViewerComponent(Builder builder) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ImageViewerComponent create() {
        return new Builder().build();
    }

    /**
     * No instance is cached, so two calls return two separate view models.
     */
    public ImageViewerViewModel getImageViewerViewModel() {
        return new ImageViewerViewModel();
    }

    public static final class Builder {
        private Builder() {
        }

        @Deprecated
        public Builder imageViewerModule(ImageViewerModule image_viewerModule) {
            Preconditions.checkNotNull(image_viewerModule);
            return this;
        }

        @Deprecated
        public Builder commonModule(CommonModule commonModule) {
            Preconditions.checkNotNull(commonModule);
            return this;
        }

        public ImageViewerComponent build() {
            return new DaggerImageViewerComponent(this);
        }
    }
}
