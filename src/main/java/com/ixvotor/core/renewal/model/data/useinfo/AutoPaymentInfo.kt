/*
 * Holds auto-payment settings; isUse is an Int flag rather than Boolean, and absent keys fall back
 * to zero or empty.
 */
package com.ixvotor.core.renewal.model.data.useinfo

import com.google.gson.annotations.SerializedName

data class AutoPaymentInfo(
    @SerializedName("is_use")
    val isUse: Int = 0,
    @SerializedName("money")
    val money: Int = 0,
    @SerializedName("trigger_value")
    val triggerValue: Int = 0,
    @SerializedName("type")
    val type: String = "",
)
