/*
 * Exposes the NewAbnViewModel that the new-ABN screen obtains.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn

interface NewAbnComponent {
    val newAbnViewModel: NewAbnViewModel
}
