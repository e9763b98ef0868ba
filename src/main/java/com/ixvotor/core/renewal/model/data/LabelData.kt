/*
 * Holds three label type strings read by Gson; each defaults to "NONE" when absent from JSON.
 */
package com.ixvotor.core.renewal.model.data

import com.google.gson.annotations.SerializedName

data class LabelData(
    @SerializedName("freeCouponType")
    val freeCouponType: String = "NONE",
    @SerializedName("originalType")
    val originalType: String = "NONE",
    @SerializedName("deadlineType")
    val deadlineType: String = "NONE",
)
