/*
 * Holds one in-app product entry deserialized by Gson, with each property bound to its snake_case
 * JSON key.
 */
package com.ixvotor.core.renewal.model.data.iapproduct

import com.google.gson.annotations.SerializedName

data class GoogleIabProduct(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("bonus_amount")
    val bonusAmount: Int,
    @SerializedName("default")
    val default: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("product_id")
    val productId: String
) {
    /**
     * Gives Gson zeros, false and empty strings to start from, so keys absent from the JSON keep
     * these values rather than null.
     */
    constructor() : this(0, 0, false, "", "", "")
}
