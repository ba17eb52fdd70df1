/*
 * Exposes a single PauseInfoViewModel as a read-only property.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.account.pause.PauseInfoViewModel

interface PauseInfoComponent {

    val pauseInfoViewModel: PauseInfoViewModel
}
