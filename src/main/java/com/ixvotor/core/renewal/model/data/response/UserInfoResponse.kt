package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.useinfo.AutoPaymentInfo
import com.ixvotor.core.renewal.model.data.useinfo.Info
import n4.c_2

/**
 * autoPaymentInfo is the only nullable field, so callers must handle its absence; header and info
 * are never null.
 */
data class UserInfoResponse(
    @c_2("header")
    val header: HeaderData,
    @c_2("auto_payment_info")
    val autoPaymentInfo: AutoPaymentInfo?,
    @c_2("info")
    val info: Info
)
