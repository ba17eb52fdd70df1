/*
 * Holds an ABN's status and site name as Gson reads them from JSON, and lets the value pass
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must handle
 * the four fields in the same order.
 */
package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.utils.ParsingUtils

data class AbnStatus(
    @SerializedName("abn") val abn: String,
    @SerializedName("status") val status: String,
    @SerializedName("idStatus") val statusId: Int,
    @SerializedName("siteName") val siteName: String
 )  : Parcelable {

    /**
     * Reads abn, status, statusId and siteName in exactly the order writeToParcel writes them.
     * Moving a read or a write on either side would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        ParsingUtils.readInt(parcel).toInt(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(abn)
        parcel.writeString(status)
        ParsingUtils.writeInt(parcel, statusId)
        parcel.writeString(siteName)
    }
    override fun describeContents(): Int  = 0
    companion object CREATOR : Parcelable.Creator<AbnStatus> {
        override fun createFromParcel(parcel: Parcel): AbnStatus {
            return AbnStatus(parcel)
        }
        override fun newArray(size: Int): Array<AbnStatus?> {
            return  arrayOfNulls(size)
        }
    }
}
