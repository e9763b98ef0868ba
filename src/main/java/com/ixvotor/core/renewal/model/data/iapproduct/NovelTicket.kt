package com.ixvotor.core.renewal.model.data.iapproduct

import n4.c_2

/**
 * Price, discount and period stay strings; nothing here parses them as numbers.
 */
data class NovelTicket(
    @c_2("amount")
    val amount: Int,
    @c_2("bill_discount")
    val billDiscount: String,
    @c_2("bill_period")
    val billPeriod: String,
    @c_2("bonus_amount")
    val bonusAmount: Int,
    @c_2("default")
    val default: Boolean,
    @c_2("is_billing")
    val isBilling: Boolean,
    @c_2("isuse")
    val isUse: Boolean,
    @c_2("name")
    val name: String,
    @c_2("price")
    val price: String,
    @c_2("product_id")
    val productId: String,
    @c_2("type")
    val type: String
) {
    /**
     * No-arg defaults: both amounts zero, all three flags false, every string empty.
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
