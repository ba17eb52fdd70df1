/*
 * Carries a conversation's id, site id, contact name and contact id between Android components by
 * flattening them into a Parcel and rebuilding them through the CREATOR companion.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import android.os.Parcel
import android.os.Parcelable

data class ConversationInfo(
    val conversationId: String,
    val siteId: Int,
    val contactName: String,
    val contactId: Int
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them (string, int, string, int);
     * reordering either side mixes values up, and a null string read fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationId)
        parcel.writeInt(siteId)
        parcel.writeString(contactName)
        parcel.writeInt(contactId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConversationInfo> {
        override fun createFromParcel(parcel: Parcel): ConversationInfo {
            return ConversationInfo(parcel)
        }

        override fun newArray(size: Int): Array<ConversationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
