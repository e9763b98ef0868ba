package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.quicklink.QuickLinkData
import n4.c_2

/**
 * Neither header nor quickLinks has a default value, so both must be supplied.
 */
data class QuickLinksResponse(
    @c_2("header")
    val header: HeaderData,
    @c_2("quickLinks")
    val quickLinks: List<QuickLinkData>
)
