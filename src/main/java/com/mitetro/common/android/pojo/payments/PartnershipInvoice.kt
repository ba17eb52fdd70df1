/*
 * Models a JSON:API resource of type westpacPaymentInfo that holds bank details, quote and
 * variance figures, and an optional nested failure reason. Both classes implement Parcelable. The
 * nested FailedReason round-trips its two strings through a Parcel, while the outer class writes
 * only a marker int and is rebuilt with default values.
 */
package com.mitetro.common.android.pojo.payments

import android.os.Parcel
import android.os.Parcelable
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "westpacPaymentInfo")
class PartnershipInvoice : Resource(), Parcelable {
    var variance: Double = 0.toDouble()
    var acceptQuote: Double = 0.toDouble()
    var bankAccountName: String? = null
    var bankAccountNumber: String? = null
    var bsbNumber: String? = null
    var varianceReason: String? = null
    var paymentId: String? = null
    var tradieInvoiceId: String? = null
    var tradieAbn: String? = null
    var tradieName: String? = null

    /**
     * Stays null unless it is assigned or filled by JSON parsing, so callers must handle null.
     */
    var failed: FailedReason? = null

    @JsonApi(type = "failed")
    data class FailedReason(
            var title: String? = null,
            var recommendedAction: String? = null
    ): Resource(), Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes title and then recommendedAction, and the CREATOR reads them back in the same
         * order, so the two sides must change together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(recommendedAction)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<FailedReason> = object : Parcelable.Creator<FailedReason> {
                override fun createFromParcel(parcel: Parcel): FailedReason = FailedReason(
                        title = parcel.readString(),
                        recommendedAction = parcel.readString()
                )

                override fun newArray(size: Int): Array<FailedReason?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes just the int 1, not the fields. createFromParcel consumes it and returns a new
     * instance, so variance arrives as 0.0 and the strings arrive as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnershipInvoice> = object : Parcelable.Creator<PartnershipInvoice> {
            override fun createFromParcel(parcel: Parcel): PartnershipInvoice {
                parcel.readInt()
                return PartnershipInvoice()
            }
            override fun newArray(size: Int): Array<PartnershipInvoice?> = arrayOfNulls(size)
        }
    }
}
