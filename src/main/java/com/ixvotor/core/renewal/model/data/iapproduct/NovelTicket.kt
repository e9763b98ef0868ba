/*
 * Describes one ticket product deserialized by Gson, with billing terms (discount, period, billing
 * flag) and a usage flag beside the amounts; price, discount and period stay strings exactly as
 * sent.
 */
package com.ixvotor.core.renewal.model.data.iapproduct

import com.google.gson.annotations.SerializedName

data class NovelTicket(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("bill_discount")
    val billDiscount: String,
    @SerializedName("bill_period")
    val billPeriod: String,
    @SerializedName("bonus_amount")
    val bonusAmount: Int,
    @SerializedName("default")
    val default: Boolean,
    @SerializedName("is_billing")
    val isBilling: Boolean,
    @SerializedName("isuse")
    val isUse: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("type")
    val type: String
) {
    /**
     * Defaults follow the declaration order: zero amounts, false flags and empty strings. Gson
     * keeps them for keys missing from the JSON.
     */
    constructor() : this(
        0,
        "",
        "",
        0,
        false,
        false,
        false,
        "",
        "",
        "",
        ""
    )
}
