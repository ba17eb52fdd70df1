/*
 * Maps a certificate status id to its title, description and colour resources. from() matches the
 * id against the three known values and falls back to NONE for anything else.
 */
package com.mitetro.tradie.android.ui.account.covidsafe

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.mitetro.tradie.android.R

enum class CovidSafeStatus(val id: String, @StringRes val titleRes: Int, @StringRes val descRes: Int, @ColorRes val colorRes: Int) {
    PENDING("pending",
        R.string.covid_safe_badge_add_certificate_status_title,
        R.string.covid_safe_badge_add_certificate_status_pending,
        R.color.hipages_blue),
    APPROVED("approved",
        R.string.covid_safe_badge_add_certificate_status_title,
        R.string.covid_safe_badge_add_certificate_status_approved,
        R.color.hipages_green),
    REJECTED("rejected",
        R.string.covid_safe_badge_add_certificate_status_title,
        R.string.covid_safe_badge_add_certificate_status_rejected,
        R.color.hipages_red),
    /**
     * -1 is not a valid resource id, so NONE's resources must not be resolved.
     */
    NONE("", -1, -1, -1);

    companion object {
        /**
         * Matching is exact and case-sensitive, e.g. "Approved" gives NONE.
         */
        fun from(id: String): CovidSafeStatus = when(id) {
            PENDING.id -> PENDING
            APPROVED.id -> APPROVED
            REJECTED.id -> REJECTED
            else -> NONE
        }
    }
}
