/*
 * Carries only the common header, so the reply's whole outcome is read from there.
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.google.gson.annotations.SerializedName

data class VolumeAuthorizationResponse(
    @SerializedName("header")
    val header: HeaderData
)
