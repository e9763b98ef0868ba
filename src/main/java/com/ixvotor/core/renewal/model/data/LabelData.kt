package com.ixvotor.core.renewal.model.data

import n4.SerializedName

/**
 * Each label type is "NONE" unless the serialized data supplies a value.
 */
data class LabelData(
    @SerializedName("freeCouponType")
    val freeCouponType: String = "NONE",
    @SerializedName("originalType")
    val originalType: String = "NONE",
    @SerializedName("deadlineType")
    val deadlineType: String = "NONE",
)
