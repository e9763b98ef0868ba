package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import n4.c_2

/**
 * 패스워드 변경시작기간 만료 응답
 */
data class ResetPwdExpResponse(
    @c_2("header")
    val header: HeaderData
)
