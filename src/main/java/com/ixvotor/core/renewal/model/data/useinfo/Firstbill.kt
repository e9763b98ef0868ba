/*
 * Holds an image URL and an Int valid flag, each keeping its default when absent.
 */
package com.ixvotor.core.renewal.model.data.useinfo

import com.google.gson.annotations.SerializedName

data class Firstbill(
    @SerializedName("img_url")
    val imgUrl: String = "",
    @SerializedName("valid")
    val valid: Int = 0
)
