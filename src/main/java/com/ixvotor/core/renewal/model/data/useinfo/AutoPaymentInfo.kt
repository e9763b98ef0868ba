package com.ixvotor.core.renewal.model.data.useinfo

import n4.c_2

/**
 * isUse is an Int, not a Boolean like the flags in ComicTicket, so it must be compared as a
 * number.
 */
data class AutoPaymentInfo(
    @c_2("is_use")
    val isUse: Int = 0,
    @c_2("money")
    val money: Int = 0,
    @c_2("trigger_value")
    val triggerValue: Int = 0,
    @c_2("type")
    val type: String = "",
)
