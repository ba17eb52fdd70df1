package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * messageCentre is set only through Gson's "MC" key.
 */
class UIConfig() : Parcelable {

    @SerializedName("MC")
    var messageCentre: UIConfigMC? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parcelled; the message centre config is not carried across
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<UIConfig> {
        override fun createFromParcel(parcel: Parcel): UIConfig {
            // Reads the marker int so the parcel position stays in step with writeToParcel. The
            // result always has a null messageCentre.
            parcel.readInt()
            return UIConfig()
        }

        override fun newArray(size: Int): Array<UIConfig?> {
            return arrayOfNulls(size)
        }
    }
}
