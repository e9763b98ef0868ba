package com.ixvotor.core.renewal.model.data.iapproduct

import n4.c_2

data class GoogleIabProduct(
    @c_2("amount")
    val amount: Int,
    @c_2("bonus_amount")
    val bonusAmount: Int,
    @c_2("default")
    val default: Boolean,
    @c_2("name")
    val name: String,
    @c_2("price")
    val price: String,
    @c_2("product_id")
    val productId: String
) {
    /**
     * No-arg constructor fills zero amounts, false default and empty strings.
     */
    constructor() : this(0, 0, false, "", "", "")
}
