/*
 * Models a JSON:API payments resource with amounts, status, currency and timestamps, plus a to-one
 * link to a PartnershipInvoice. The link is stored privately and resolved against the owning
 * document each time it is read. Parcelling writes one marker int, so an unparcelled instance
 * holds only default values.
 */
package com.mitetro.common.android.pojo.payments

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "payments")
class PaymentInvoice : Resource(), Parcelable {
    var statusId: Int = 0
    var subtotal: Double = 0.toDouble()
    var tax: Double = 0.toDouble()
    var total: Double = 0.toDouble()
    var descriptionOfWork: String? = null
    var rejectReason: String? = null
    var status: String = ""
    var currency: String = ""
    /**
     * Defaults to the time the object is constructed until parsing assigns a value.
     */
    var createdAt = Date()
    var updatedAt = Date()

    private var westpacPaymentInfo: HasOne<PartnershipInvoice>? = null
    /**
     * Resolves the relationship against the resource's document on every read, and is null
     * whenever westpacPaymentInfo is null.
     */
    val partnershipPaymentInfo: PartnershipInvoice?
        get() = westpacPaymentInfo?.get(document)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentInvoice> = object : Parcelable.Creator<PaymentInvoice> {
            override fun createFromParcel(parcel: Parcel): PaymentInvoice {
                parcel.readInt()
                return PaymentInvoice()
            }
            override fun newArray(size: Int): Array<PaymentInvoice?> = arrayOfNulls(size)
        }
    }
}
