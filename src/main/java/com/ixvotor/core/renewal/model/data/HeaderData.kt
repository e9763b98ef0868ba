package com.ixvotor.core.renewal.model.data

import com.google.gson.annotations.SerializedName

/**
 * The header of every renewal API response: the result code (StatusCodeType values, 200 = success).
 */
data class HeaderData(
    @SerializedName("code")
    val code: Int = 0
)
