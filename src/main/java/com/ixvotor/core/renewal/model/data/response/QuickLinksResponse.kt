/*
 * Holds a quick-links reply: a HeaderData header and the QuickLinkData list read from JSON keys
 * "header" and "quickLinks".
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.quicklink.QuickLinkData
import com.google.gson.annotations.SerializedName

data class QuickLinksResponse(
    @SerializedName("header")
    val header: HeaderData,
    @SerializedName("quickLinks")
    val quickLinks: List<QuickLinkData>
)
