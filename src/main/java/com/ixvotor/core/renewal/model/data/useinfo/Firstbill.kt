package com.ixvotor.core.renewal.model.data.useinfo

import n4.c_2

/**
 * valid is an Int, not a Boolean, and defaults to 0 when not passed.
 */
data class Firstbill(
    @c_2("img_url")
    val imgUrl: String = "",
    @c_2("valid")
    val valid: Int = 0
)
