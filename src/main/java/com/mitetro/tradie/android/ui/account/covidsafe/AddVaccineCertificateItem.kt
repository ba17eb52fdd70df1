/*
 * Account list entry for adding a vaccine certificate, labelled by its string resource.
 */
package com.mitetro.tradie.android.ui.account.covidsafe

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountFragment

class AddVaccineCertificateItem : AccountFragment.AccountItem(R.string.covid_safe_badge_add_certificate, "")
