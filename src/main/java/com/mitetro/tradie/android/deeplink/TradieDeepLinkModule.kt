/*
 * Declares an empty class with no members or annotations.
 */
package com.mitetro.tradie.android.deeplink

class TradieDeepLinkModule
