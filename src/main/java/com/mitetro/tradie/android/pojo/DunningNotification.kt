/*
 * Holds a dunning notice's type, its show flag and its body text from JSON, and makes it
 * Parcelable. Each nullable enum or boolean is written with a leading int marker: 0 means null,
 * and 1 means a value follows. The parcel constructor reads that marker before it decides whether
 * to read the value.
 */
package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DunningNotification(
    @SerializedName("notificationType")
    var type: DunningType? = null,

    @SerializedName("showNotification")
    var show: Boolean? = false,

    @SerializedName("notificationBody")
    var body: String? = null
): Parcelable {

    /**
     * Kotlin evaluates these arguments left to right, which keeps the reads in writeToParcel
     * order. For example, show = true is stored as 1 then 1, and show = null as a single 0.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else DunningType.valueOf(source.readString()!!),
        if (source.readInt() == 0) null else source.readInt() != 0,
        source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        if (type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Writes the constant's name so that DunningType.valueOf can rebuild it on read.
            writeString(type?.name)
        }

        if (show == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if(show == true) 1 else 0)
        }

        writeString(body)
    }

    companion object CREATOR : Parcelable.Creator<DunningNotification> {
        override fun createFromParcel(parcel: Parcel): DunningNotification {
            return DunningNotification(parcel)
        }

        override fun newArray(size: Int): Array<DunningNotification?> {
            return arrayOfNulls(size)
        }
    }
}
