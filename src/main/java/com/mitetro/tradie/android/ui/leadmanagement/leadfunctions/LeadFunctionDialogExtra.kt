/*
 * Parcelable pairing a job assignment with a lead-function plugin type, carried with a dialog and
 * handed back to plugins in their click callbacks.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import android.os.Parcel
import android.os.Parcelable

import com.mitetro.tradie.android.pojo.TradieJobAssignment

class LeadFunctionDialogExtra(val assignment: TradieJobAssignment, val leadFunctionPluginType: LeadFunctionPluginType) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. The assignment is asserted non-null,
     * and the type is rebuilt from its ordinal index.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(TradieJobAssignment::class.java.classLoader)!!,
            LeadFunctionPluginType.values()[parcel.readInt()]
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(assignment, flags)
        // The type is stored as an ordinal, so reordering the enum constants changes which type a
        // parcelled value maps back to.
        parcel.writeInt(leadFunctionPluginType.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeadFunctionDialogExtra> {
        override fun createFromParcel(parcel: Parcel): LeadFunctionDialogExtra {
            return LeadFunctionDialogExtra(parcel)
        }

        override fun newArray(size: Int): Array<LeadFunctionDialogExtra?> {
            return arrayOfNulls(size)
        }
    }


}
