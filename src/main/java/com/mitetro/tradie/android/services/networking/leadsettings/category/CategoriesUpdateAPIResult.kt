/*
 * Raw category update reply holding lists of ids. Any list is null when its key is missing.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.google.gson.annotations.SerializedName

data class CategoriesUpdateAPIResult(
        @SerializedName("license_needed")
        val licenceNeeded : List<Int>?,
        @SerializedName("fail_adds")
        val failedToAdd : List<Int>?,
        @SerializedName("fail_removes")
        val failedToRemove : List<Int>?)
