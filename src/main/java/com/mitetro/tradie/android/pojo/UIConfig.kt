package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * messageCentre is set through Gson's "MC" key, or read back from a parcel.
 */
class UIConfig() : Parcelable {

    @SerializedName("MC")
    var messageCentre: UIConfigMC? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    // A presence int, then the message centre config when there is one
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (messageCentre == null) 0 else 1)
        messageCentre?.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<UIConfig> {
        override fun createFromParcel(parcel: Parcel): UIConfig {
            // Reads in the order writeToParcel writes: the presence int, then the config.
            return UIConfig().apply {
                if (parcel.readInt() != 0) messageCentre = UIConfigMC.CREATOR.createFromParcel(parcel)
            }
        }

        override fun newArray(size: Int): Array<UIConfig?> {
            return arrayOfNulls(size)
        }
    }
}
