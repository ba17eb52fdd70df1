/*
 * Carries seven Details display settings, each a nullable content string and a nullable hide flag,
 * through a Parcel; UIConfig writes it after its own presence int. The parcel has no marker for
 * the field count, so writeToParcel and createFromParcel must list the fields in the same order.
 */
package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable

class UIConfigMC(
        val conversationHeader: Details,
        val conversationPhoneButton: Details,
        val conversationPaymentButton: Details,
        val jobBannerPhone: Details,
        val jobInfoPhone: Details,
        val jobInfoEmail: Details,
        val jobInfoContactName: Details
) : Parcelable {

    data class Details(val content: String?, val hide: Boolean?) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(content)
            // A null hide writes a single 0. Otherwise the block writes 1 before its result
            // reaches the outer writeInt, so true writes 1 then 1 and false writes 1 then 0.
            // createFromParcel reads the first int to detect null, then the second for the value.
            out.writeInt(if (hide == null) 0 else { out.writeInt(1); if (hide) 1 else 0 })
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Details> {
            override fun createFromParcel(parcel: Parcel): Details {
                return Details(parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Details?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        conversationHeader.writeToParcel(out, flags)
        conversationPhoneButton.writeToParcel(out, flags)
        conversationPaymentButton.writeToParcel(out, flags)
        jobBannerPhone.writeToParcel(out, flags)
        jobInfoPhone.writeToParcel(out, flags)
        jobInfoEmail.writeToParcel(out, flags)
        jobInfoContactName.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<UIConfigMC> {
        override fun createFromParcel(parcel: Parcel): UIConfigMC {
            // Kotlin evaluates these arguments left to right, so each read lines up with the write
            // order in writeToParcel; adding or reordering a field means changing both sides.
            return UIConfigMC(Details.CREATOR.createFromParcel(parcel),
                    Details.CREATOR.createFromParcel(parcel),
                    Details.CREATOR.createFromParcel(parcel),
                    Details.CREATOR.createFromParcel(parcel),
                    Details.CREATOR.createFromParcel(parcel),
                    Details.CREATOR.createFromParcel(parcel),
                    Details.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UIConfigMC?> {
            return arrayOfNulls(size)
        }
    }
}
