package com.ixvotor.core.renewal.model.data.useinfo

import n4.c_2

/**
 * price and billDiscount are Strings while amount and bonusAmount are Ints, so they must be parsed
 * before any arithmetic.
 */
data class ComicTicket(
    @c_2("amount")
    val amount: Int = 0,
    @c_2("bill_discount")
    val billDiscount: String = "",
    @c_2("bill_period")
    val billPeriod : String = "",
    @c_2("bonus_amount")
    val bonusAmount: Int = 0,
    @c_2("default")
    val default: Boolean = false,
    @c_2("is_billing")
    val isBilling : Boolean = false,
    @c_2("isuse")
    val isUse: Boolean = false,
    @c_2("name")
    val name: String = "",
    @c_2("price")
    val price: String = "",
    @c_2("product_id")
    val productId: String = "",
    @c_2("type")
    val type: String = ""
)
