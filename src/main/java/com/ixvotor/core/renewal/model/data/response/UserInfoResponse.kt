/*
 * Gson maps a user-info reply into three parts: the common header, the info body, and auto-payment
 * settings, which are nullable because that key may be absent.
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.useinfo.AutoPaymentInfo
import com.ixvotor.core.renewal.model.data.useinfo.Info
import com.google.gson.annotations.SerializedName

data class UserInfoResponse(
    @SerializedName("header")
    val header: HeaderData,
    @SerializedName("auto_payment_info")
    val autoPaymentInfo: AutoPaymentInfo?,
    @SerializedName("info")
    val info: Info
)
