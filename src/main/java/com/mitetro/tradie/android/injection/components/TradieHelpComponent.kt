/*
 * Exposes one HelpViewModel as a read-only property.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.help.HelpViewModel

interface TradieHelpComponent {

    val helpViewModel: HelpViewModel
}
