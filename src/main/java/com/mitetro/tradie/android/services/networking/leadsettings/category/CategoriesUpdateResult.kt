/*
 * Parcelable summary of a category update, with the subcategories that still need a licence and
 * counts of added and removed categories.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import android.os.Parcel
import android.os.Parcelable
import com.mitetro.common.android.pojo.SubCategory

data class CategoriesUpdateResult(val licenceNeeded : ArrayList<SubCategory>,
                                  val added : Int,
                                  val removed : Int) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them: list, added, then removed. If the
     * list reads back as null, it becomes an empty list.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(SubCategory.CREATOR) ?: ArrayList(),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(licenceNeeded)
        parcel.writeInt(added)
        parcel.writeInt(removed)
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CategoriesUpdateResult> {
        override fun createFromParcel(parcel: Parcel) = CategoriesUpdateResult(parcel)

        override fun newArray(size: Int): Array<CategoriesUpdateResult?> = arrayOfNulls(size)
    }
}
