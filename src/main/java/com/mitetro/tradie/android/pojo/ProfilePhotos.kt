/*
 * Carries a list of ProfilePhoto through a Parcel: writeToParcel writes it as a typed list, and
 * CREATOR reads it back via the secondary constructor.
 */
package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable

data class ProfilePhotos(var photos: ArrayList<ProfilePhoto>) : Parcelable {
    /**
     * A null list read back becomes an empty list, so photos is not null after unparcelling.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(ProfilePhoto) ?: arrayListOf()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(photos)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfilePhotos> {
        override fun createFromParcel(parcel: Parcel): ProfilePhotos {
            return ProfilePhotos(parcel)
        }

        override fun newArray(size: Int): Array<ProfilePhotos?> {
            return arrayOfNulls(size)
        }
    }

}
