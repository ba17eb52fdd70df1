/*
 * A postcode and suburb pair that can be passed between Android components through a Parcel.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

import android.os.Parcel
import android.os.Parcelable

data class LeadHome (val postcode: Int, val suburb: String): Parcelable {

    /**
     * Fields must be read in the same order writeToParcel writes them: int first, then string. A
     * null string read back becomes the text "null".
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString().toString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(postcode)
        parcel.writeString(suburb)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator under the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<LeadHome> {
        override fun createFromParcel(parcel: Parcel): LeadHome {
            return LeadHome(parcel)
        }

        override fun newArray(size: Int): Array<LeadHome?> {
            return arrayOfNulls(size)
        }
    }

}
