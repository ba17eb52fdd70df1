/*
 * Declares one accessor that supplies the ABN paywall view model.
 */
package com.mitetro.tradie.android.ui.paywall.abnpaywall

interface AbnPayWallComponent {

    fun getAbnPayWallViewModel(): AbnPayWallViewModel
}
