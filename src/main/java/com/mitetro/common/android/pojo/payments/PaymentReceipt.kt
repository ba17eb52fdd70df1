/*
 * Models a JSON:API offline-payments resource with the payment method, sender and recipient ids,
 * amount, tax, stage and status. Equality covers these payment fields and updatedAt but ignores
 * createdAt and requestedAt. hashCode uses the same fields, so equal receipts hash alike.
 * Parcelling writes one marker int and rebuilds a default instance.
 */
package com.mitetro.common.android.pojo.payments

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "offline-payments")
class PaymentReceipt : Resource(), Parcelable {
    var statusId: Int = 0
    var method: Int = 0
    var fromUser: Int = 0
    var toUser: Int = 0
    var tax: Double = 0.0
    var amount: Double = 0.toDouble()
    var status: String = ""
    var stage: String = ""
    var currency: String = ""
    var requestedAt = Date()
    var createdAt = Date()
    var updatedAt = Date()

    fun getMethodType(): PaymentMethodType = PaymentMethodType.get(method)

    /**
     * The amount with tax subtracted, so an amount of 110.0 with a tax of 10.0 gives 100.0.
     */
    fun getSubtotal() = amount - tax

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentReceipt> = object : Parcelable.Creator<PaymentReceipt> {
            override fun createFromParcel(parcel: Parcel): PaymentReceipt {
                parcel.readInt()
                return PaymentReceipt()
            }
            override fun newArray(size: Int): Array<PaymentReceipt?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is PaymentReceipt) {
            // getSubtotal is derived from amount and tax, which are compared directly. updatedAt
            // counts as equal when compareTo returns 0, which means the same millisecond time.
            return other.status == this.status &&
                    other.statusId == this.statusId &&
                    other.stage == this.stage &&
                    other.amount == this.amount &&
                    other.method == this.method &&
                    other.getMethodType() == this.getMethodType() &&
                    other.fromUser == this.fromUser &&
                    other.toUser == this.toUser &&
                    other.tax == this.tax &&
                    other.getSubtotal() == this.getSubtotal() &&
                    other.currency == this.currency &&
                    other.updatedAt.compareTo(this.updatedAt) == 0
        }
        return false
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + statusId
        result = 31 * result + stage.hashCode()
        // Adding 0.0 turns -0.0 into 0.0. Amounts that == treats as equal then also hash the same,
        // since -0.0 + 0.0 is 0.0.
        result = 31 * result + (amount + 0.0).hashCode()
        result = 31 * result + method
        result = 31 * result + fromUser
        result = 31 * result + toUser
        result = 31 * result + (tax + 0.0).hashCode()
        result = 31 * result + currency.hashCode()
        // Hashes the millisecond time, which matches the compareTo check in equals.
        result = 31 * result + updatedAt.time.hashCode()
        return result
    }
}
