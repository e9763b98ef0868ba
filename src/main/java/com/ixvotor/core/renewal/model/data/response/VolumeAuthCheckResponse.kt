package com.ixvotor.core.renewal.model.data.response

import com.google.gson.j_2
import com.ixvotor.core.renewal.model.data.HeaderData
import n4.c_2

/**
 * prodData stays a Gson j_2 rather than a typed class, so whoever reads it must pick its fields
 * out by hand.
 */
data class VolumeAuthCheckResponse(
    @c_2("header")
    val header: HeaderData,

    @c_2("prod_data")
    val prodData: j_2
)
