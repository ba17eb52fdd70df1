/*
 * Models licences grouped under one state id, as Gson parses them from JSON. Each Licence field
 * carries both a JSON key and a DbColumnName, so one object serves both the parser and the
 * datastore mapping.
 */
package com.mitetro.tradie.android.pojo

import com.google.gson.annotations.SerializedName
import com.stonecraft.datastore.DbColumnName

class CategoryLicence {

    /**
     * Numeric state id for this group of licences. It stays 0 until it is set.
     */
    @SerializedName("state_id")
    var stateId = 0

    @SerializedName("licenses")
    var licences: List<Licence> =  mutableListOf()

    class Licence(
        @SerializedName("id") @DbColumnName("ID") var id: String = "",

        @SerializedName("license_number") @DbColumnName("NUMBER") var licenseNumber: String = "",

        @SerializedName("state_name") @DbColumnName("STATE_NAME") var stateName: String = "",

        @SerializedName("state_code") @DbColumnName("STATE_CODE") var stateCode: String = "",

        @SerializedName("license_body") @DbColumnName("BODY") var licenceBody: String = "",

        @SerializedName("license_verified_by") @DbColumnName("VERIFIED_BY") var licenceVerifiedBy: String? = null,

        @SerializedName("license_verified_by_date") @DbColumnName("LICENSE_VERIFIED_BY_DATE") var licenceVerifiedByDate: String? = null,

        @SerializedName("site_name") @DbColumnName("SITE_NAME") var siteName: String = "",

        @SerializedName("site_id") @DbColumnName("SITE_ID") var siteId: String = "",

        @SerializedName("verified") @DbColumnName("VERIFIED") var verified: String = "") {

        // Only the exact string "1" counts as verified, so values such as "0" or "true" give
        // false.
        fun isVerified(): Boolean {
            return "1" == verified
        }

    }

}
