/*
 * Wraps a single status string so it can travel between Android components as a Parcelable;
 * writeToParcel writes only that string and CREATOR reads it back from the same position.
 */
package com.mitetro.tradie.android.services.networking.covidsafe

import android.os.Parcel
import android.os.Parcelable

data class CovidSafeStatusData(val status: String): Parcelable {

    companion object {
        @JvmField val CREATOR : Parcelable.Creator<CovidSafeStatusData>  = object: Parcelable.Creator<CovidSafeStatusData> {
            override fun createFromParcel(parcel: Parcel): CovidSafeStatusData {
                // The non-null assertion throws NullPointerException if the parcel holds a null
                // string here.
                return CovidSafeStatusData(parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<CovidSafeStatusData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }


}
