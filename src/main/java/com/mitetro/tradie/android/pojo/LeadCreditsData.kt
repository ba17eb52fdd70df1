/*
 * Holds a lead credits response that Gson fills through the SerializedName keys, which need not
 * match the property names; for example, valueCapPlan is read from value_cap_unit_price.
 */
package com.mitetro.tradie.android.pojo

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality and copy cover all eight fields.
 */
data class LeadCreditsData(

        @SerializedName("account_type")
        val accountType: String,

        @SerializedName("credit_to_spend")
        val creditToSpend: Int,

        @SerializedName("value_cap_unit_price")
        val valueCapPlan: String,

        @SerializedName("value_product_id")
        val valueProductId: Int,

        @SerializedName("allowed_overflow_this_month")
        val allowedOverflowThisMonth: Int,

        @SerializedName("value_cap_end_date")
        val valueCapEndDate: String,

        @SerializedName("value_cap_version")
        val valueCapVersion: Int,

        @SerializedName("is_credit_balance_enabled")
        val isCreditBalanceEnabled: Boolean


) {

}
