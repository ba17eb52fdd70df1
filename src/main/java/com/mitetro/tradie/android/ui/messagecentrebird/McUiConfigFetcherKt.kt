/*
 * Holds the page key sent when requesting the message centre UI config.
 */
@file:JvmName("McUiConfigFetcherKt")

package com.mitetro.tradie.android.ui.messagecentrebird

internal const val MC_UI_CONFIG_KEY = "MC"
