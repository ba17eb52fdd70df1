/*
 * Carries a job assignment and two plugin ids for a dialog's positive and negative buttons through
 * a Parcel. writeToParcel and the Parcel constructor must keep the same order: assignment,
 * positive id, negative id.
 */
package com.mitetro.tradie.android.ui.leadmanagement

import android.os.Parcel
import android.os.Parcelable
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class LeadDialogExtra(val assignment: TradieJobAssignment, val positiveBtnPluginId: Int, val negativeBtnPluginId: Int) : Parcelable
{
    // Throws if the parcel yields a null assignment, because the property is non-null.
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(TradieJobAssignment::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt())
    {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeParcelable(assignment, flags)
        parcel.writeInt(positiveBtnPluginId)
        parcel.writeInt(negativeBtnPluginId)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeadDialogExtra>
    {
        override fun createFromParcel(parcel: Parcel): LeadDialogExtra
        {
            return LeadDialogExtra(parcel)
        }

        override fun newArray(size: Int): Array<LeadDialogExtra?>
        {
            return arrayOfNulls(size)
        }
    }


}
