package com.ixvotor.core.renewal.model.data.useinfo

import n4.c_2

/**
 * Dates stay plain Strings with an empty default, so callers parse them and handle the empty case.
 */
data class BonusInfo(
    @c_2("appmoney_desc")
    val appmoneyDesc: String = "",
    @c_2("end_date")
    val endDate: String = "",
    @c_2("fixed_desc")
    val fixedDesc: String = "",
    @c_2("isbonus")
    val isbonus: Boolean = false,
    @c_2("start_date")
    val startDate: String = ""
)
