/*
 * Gson model of a coupon: type defaults to the LabelType.NONE value, and count is kept as a
 * string.
 */
package com.ixvotor.core.renewal.model.common.volume

import com.ixvotor.core.renewal.type.LabelType
import com.google.gson.annotations.SerializedName

data class CouponData(
    @SerializedName("type")
    val type: String = LabelType.NONE.type,

    @SerializedName("count")
    val count: String = "",
)
