/*
 * Declares a file-private key name for the site id.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

private const val SITE_ID = "site_id"
