/*
 * Carries a profile photo through a Parcel, writing and reading its five fields in the same order.
 * The nullable id and featured flag go through ParsingUtils helpers rather than plain parcel
 * calls.
 */
package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable

import com.mitetro.common.android.utils.ParsingUtils

data class ProfilePhoto(val id: Int? = null, var url: String, var description: String, val featured: Boolean? = null, val sort: Int) : Parcelable {


    constructor(parcel: Parcel) : this(ParsingUtils.readInt(parcel),
            parcel.readString().toString(),
            parcel.readString().toString(),
            ParsingUtils.readBoolean(parcel),
            parcel.readInt())

    /**
     * A photo built from a URL alone gets id 0, featured false, sort 0 and an empty description.
     */
    constructor(url: String) : this(0, url, "", false, 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParsingUtils.writeInt(parcel, id)
        parcel.writeString(url)
        parcel.writeString(description)
        ParsingUtils.writeBoolean(parcel, featured)
        parcel.writeInt(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the Parcelable creator it requires, and
     * it rebuilds each photo through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ProfilePhoto> {
        override fun createFromParcel(parcel: Parcel): ProfilePhoto {
            return ProfilePhoto(parcel)
        }

        override fun newArray(size: Int): Array<ProfilePhoto?> {
            return arrayOfNulls(size)
        }
    }


}
