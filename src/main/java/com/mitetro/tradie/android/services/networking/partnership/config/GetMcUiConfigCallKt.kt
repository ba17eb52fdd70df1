/*
 * Holds the form key names for the members and include-pages values.
 */
package com.mitetro.tradie.android.services.networking.partnership.config

internal const val PARAM_MEMBERS: String = "members"
internal const val PARAM_INCLUDE_PAGES: String = "include-pages"
