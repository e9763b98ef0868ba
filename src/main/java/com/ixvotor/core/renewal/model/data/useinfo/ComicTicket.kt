/*
 * Describes one ticket product as Gson reads it from JSON.
 */
package com.ixvotor.core.renewal.model.data.useinfo

import com.google.gson.annotations.SerializedName

/**
 * Quantities (amount, bonusAmount) arrive as Int while price and billDiscount stay strings, so
 * price arithmetic needs parsing first; absent keys leave zero, empty or false.
 */
data class ComicTicket(
    @SerializedName("amount")
    val amount: Int = 0,
    @SerializedName("bill_discount")
    val billDiscount: String = "",
    @SerializedName("bill_period")
    val billPeriod : String = "",
    @SerializedName("bonus_amount")
    val bonusAmount: Int = 0,
    @SerializedName("default")
    val default: Boolean = false,
    @SerializedName("is_billing")
    val isBilling : Boolean = false,
    @SerializedName("isuse")
    val isUse: Boolean = false,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("product_id")
    val productId: String = "",
    @SerializedName("type")
    val type: String = ""
)
