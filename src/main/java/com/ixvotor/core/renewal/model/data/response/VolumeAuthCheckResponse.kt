package com.ixvotor.core.renewal.model.data.response

import com.google.gson.JsonObject
import com.ixvotor.core.renewal.model.data.HeaderData
import com.google.gson.annotations.SerializedName

/**
 * prodData stays a Gson JsonObject rather than a typed class, so whoever reads it must pick its fields
 * out by hand.
 */
data class VolumeAuthCheckResponse(
    @SerializedName("header")
    val header: HeaderData,

    @SerializedName("prod_data")
    val prodData: JsonObject
)
