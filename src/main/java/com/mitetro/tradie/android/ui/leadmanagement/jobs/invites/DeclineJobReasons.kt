package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import android.os.Parcel
import android.os.Parcelable

import com.mitetro.tradie.android.pojo.TradieJobAssignment

/**
 * Parcelable so it can be passed between Android components. The read order in the Parcel
 * constructor must match the write order in writeToParcel.
 */
class DeclineJobReasons(jobAssignment: TradieJobAssignment, declineDetails: String) : Parcelable {
    val tradieJobAssignment: TradieJobAssignment = jobAssignment
    val details: String = declineDetails
    val reasonValues: MutableList<Int> = mutableListOf()

    /**
     * Reads the assignment, then details, then reasonValues. A null details string becomes "null"
     * through toString().
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(TradieJobAssignment::class.java.classLoader)!!,
            parcel.readString().toString()) {
        // reasonValues can only be filled after the primary constructor has run, so it is read
        // last.
        parcel.readList(reasonValues as MutableList<Any?>, Int::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(tradieJobAssignment, flags)
        parcel.writeString(details)
        parcel.writeList(reasonValues as List<Any?>)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeclineJobReasons> {
        override fun createFromParcel(parcel: Parcel): DeclineJobReasons {
            return DeclineJobReasons(parcel)
        }

        override fun newArray(size: Int): Array<DeclineJobReasons?> {
            return arrayOfNulls(size)
        }

    }
}
