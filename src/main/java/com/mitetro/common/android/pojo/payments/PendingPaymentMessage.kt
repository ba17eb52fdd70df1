/*
 * Holds a pending-payment message's title, description and button text as a data class that
 * round-trips through a Parcel.
 */
package com.mitetro.common.android.pojo.payments

import android.os.Parcel
import android.os.Parcelable

data class PendingPaymentMessage(
        val title: String?,
        val description: String?,
        val button: String?): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the three strings in field order, and createFromParcel reads them in that same order.
     * Null values survive because writeString and readString accept null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(title)
            writeString(description)
            writeString(button)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingPaymentMessage> = object : Parcelable.Creator<PendingPaymentMessage> {
            override fun createFromParcel(parcel: Parcel): PendingPaymentMessage = PendingPaymentMessage(
                    title = parcel.readString(),
                    description = parcel.readString(),
                    button = parcel.readString())

            override fun newArray(size: Int): Array<PendingPaymentMessage?> = arrayOfNulls(size)
        }
    }
}
