/*
 * Exposes a single TradieNotificationPrefsViewModel property and nothing else.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.preferencecentre.TradieNotificationPrefsViewModel

interface TradieNotificationPrefsComponent {

    val tradieNotificationPrefsViewModel: TradieNotificationPrefsViewModel
}
