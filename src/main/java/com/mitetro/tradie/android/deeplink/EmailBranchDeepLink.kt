package com.mitetro.tradie.android.deeplink

/**
 * Kept at runtime so the values can be read by reflection while the app runs.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class EmailBranchDeepLink(
        /**
         * Map referringLink (usually the email) to a BranchDeepLink
         * @see BranchDeepLink for more information
         */
        vararg val value: String)
