package com.ixvotor.core.renewal.model.common.volume

import n4.c_2

/**
 * Unset values are no = -1 and an empty title.
 */
data class LastReadVolumeData(
    @c_2("no")
    val no: Int = -1,

    @c_2("title")
    val title: String = "",
)
