/*
 * Carries a list of dunning notifications through Android parcels. writeToParcel writes the
 * element count followed by each notification's own fields. CREATOR reads the count first and then
 * rebuilds that many notifications through DunningNotification.CREATOR, so both sides must keep
 * this count-then-items order.
 */
package com.mitetro.tradie.android.services.networking.dunning

import android.os.Parcel
import android.os.Parcelable
import com.mitetro.tradie.android.pojo.DunningNotification

data class DunningNotificationStatusData(val notifications: ArrayList<DunningNotification>): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DunningNotificationStatusData>  = object: Parcelable.Creator<DunningNotificationStatusData> {
            override fun createFromParcel(parcel: Parcel): DunningNotificationStatusData {
                return DunningNotificationStatusData(
                    arrayListOf<DunningNotification>().apply {
                        // The count written first decides how many notifications to read; for an
                        // empty list it is 0 and the loop adds nothing.
                        val numElements = parcel.readInt()

                        for (i in 0 until numElements) {
                            this.add(DunningNotification.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }
            override fun newArray(size: Int): Array<DunningNotificationStatusData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(notifications.size)

        for (notification in notifications) {
            // Items are written back to back with no separator, so reading depends on
            // DunningNotification consuming exactly what it wrote.
            notification.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


}
