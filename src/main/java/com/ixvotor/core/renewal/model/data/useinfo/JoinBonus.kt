package com.ixvotor.core.renewal.model.data.useinfo

import n4.c_2

/**
 * Info.joinBonus defaults to JoinBonus(): an empty imgUrl and valid 0.
 */
data class JoinBonus(
    @c_2("img_url")
    val imgUrl: String = "",
    @c_2("valid")
    val valid: Int = 0
)
