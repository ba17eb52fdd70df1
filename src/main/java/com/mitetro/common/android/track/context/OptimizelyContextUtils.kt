package com.mitetro.common.android.track.context

class OptimizelyContextUtils {
    companion object {
        /**
         * The variation the original text is reported under.
         */
        private const val VARIATION_ORIGINAL = "original"

        /**
         * The text is the variation's; with isOriginal the user saw the original text, so the
         * variation is reported as "original".
         */
        fun initContext(experimentId: String, variation: String, isOriginal: Boolean): OptimizelyTextContext =
                OptimizelyTextContext(experimentId, if (isOriginal) VARIATION_ORIGINAL else variation, variation)
    }
}
