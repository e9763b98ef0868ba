package com.ixvotor.core.renewal.model.common.volume

import com.ixvotor.core.renewal.type.LabelType
import n4.c_2

/**
 * type defaults to LabelType.NONE's string. count is stored as text.
 */
data class CouponData(
    @c_2("type")
    val type: String = LabelType.NONE.type,

    @c_2("count")
    val count: String = "",
)
