/*
 * Gson-mapped join-bonus object nested in Info; missing keys default empty or zero.
 */
package com.ixvotor.core.renewal.model.data.useinfo

import com.google.gson.annotations.SerializedName

data class JoinBonus(
    @SerializedName("img_url")
    val imgUrl: String = "",
    @SerializedName("valid")
    val valid: Int = 0
)
