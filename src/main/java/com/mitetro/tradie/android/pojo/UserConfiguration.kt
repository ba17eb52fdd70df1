/*
 * Carries four account flags that Gson maps from the JSON keys named in the annotations, and lets
 * them pass between Android components as a Parcelable. The parcel constructor reads the flags
 * back in the same order that writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.utils.ParsingUtils

data class UserConfiguration(
    @SerializedName("canEditProfile")
    val canEditProfile: Boolean,
    @SerializedName("canSeeProductUsageScreen")
    val shouldShowUsage: Boolean,
    @SerializedName("canSeeOnboardingScreen")
    val shouldShowOnBoarding: Boolean,
    @SerializedName("hasValidAbn")
    val hasValidABN: Boolean
) : Parcelable {
    /**
     * A parcel holds no field names, so the read order must match writeToParcel exactly; swapping
     * two lines would silently swap flag values.
     */
    constructor(parcel: Parcel) : this(
        ParsingUtils.readBoolean(parcel),
        ParsingUtils.readBoolean(parcel),
        ParsingUtils.readBoolean(parcel),
        ParsingUtils.readBoolean(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParsingUtils.writeBoolean(parcel, canEditProfile)
        ParsingUtils.writeBoolean(parcel, shouldShowUsage)
        ParsingUtils.writeBoolean(parcel, shouldShowOnBoarding)
        ParsingUtils.writeBoolean(parcel, hasValidABN)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserConfiguration> {
        override fun createFromParcel(source: Parcel): UserConfiguration {
            return UserConfiguration(source)
        }

        override fun newArray(size: Int): Array<UserConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
