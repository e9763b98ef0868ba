package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import n4.c_2

/**
 * Carries only the header, so any result of the request must be read from there.
 */
data class VolumeAuthorizationResponse(
    @c_2("header")
    val header: HeaderData
)
