package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.google.gson.annotations.SerializedName

/**
 * 패스워드 변경시작기간 만료 응답
 */
data class ResetPwdExpResponse(
    @SerializedName("header")
    val header: HeaderData
)
