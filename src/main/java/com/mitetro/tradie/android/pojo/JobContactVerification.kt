/*
 * Records a job contact's verification status and whether a mobile number, an email address and
 * the app are present. The same object maps to JSON, to database columns and to a Parcel. Identity
 * rests on id alone, because equals and hashCode ignore every other field. As a result, two
 * records with the same id but different flags count as one in a set.
 */
package com.mitetro.tradie.android.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.utils.ParsingUtils
import com.stonecraft.datastore.DbColumnName

import java.util.Objects

class JobContactVerification : Parcelable {

    @DbColumnName("ID")
    var id: String? = null

    @SerializedName("status")
    @DbColumnName("STATUS")
    var status: String? = null

    @SerializedName("mobile")
    @DbColumnName("HAS_MOBILE")
    var hasMobile: Boolean? = null

    @SerializedName("email")
    @DbColumnName("HAS_EMAIL")
    var hasEmail: Boolean? = null

    @SerializedName("app")
    @DbColumnName("HAS_APP")
    var hasApp: Boolean? = null

    /**
     * The no-argument constructor leaves every field null.
     */
    constructor()

    constructor(id: String, status: String, hasMobile: Boolean?, hasEmail: Boolean?, hasApp: Boolean?) {
        this.id = id
        this.status = status
        this.hasMobile = hasMobile
        this.hasEmail = hasEmail
        this.hasApp = hasApp
    }

    /**
     * Order must match writeToParcel: id, status, then the mobile, email and app flags.
     */
    constructor(parcel: Parcel) {
        id = parcel.readString()
        status = parcel.readString()
        hasMobile = ParsingUtils.readBoolean(parcel)
        hasEmail = ParsingUtils.readBoolean(parcel)
        hasApp = ParsingUtils.readBoolean(parcel)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(status)
        ParsingUtils.writeBoolean(dest, hasMobile)
        ParsingUtils.writeBoolean(dest, hasEmail)
        ParsingUtils.writeBoolean(dest, hasApp)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        // Hashes only id, which matches equals. Two records with a null id get the same hash and
        // compare equal.
        return Objects.hash(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals this one, even
        // when the ids match.
        if (other == null || JobContactVerification::class.java != other.javaClass) return false
        return id == (other as JobContactVerification).id
    }

    companion object CREATOR : Parcelable.Creator<JobContactVerification> {
        override fun createFromParcel(parcel: Parcel): JobContactVerification {
            return JobContactVerification(parcel)
        }

        override fun newArray(size: Int): Array<JobContactVerification?> {
            return arrayOfNulls(size)
        }

        /**
         * Known status values. Because status is a plain String, other text is still accepted.
         */
        const val STATUS_SUPPLIED = "Supplied"
        const val STATUS_VERIFIED = "Verified"
        const val STATUS_NOT_SUPPLIED = "Not supplied"
    }
}
