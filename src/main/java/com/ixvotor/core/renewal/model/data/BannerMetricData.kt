/*
 * Gson maps the ep_event_banner and ep_event_content keys onto these two banner event strings.
 */
package com.ixvotor.core.renewal.model.data

import com.google.gson.annotations.SerializedName

data class BannerMetricData(
    @SerializedName("ep_event_banner")
    val epEventBanner: String = "",

    @SerializedName("ep_event_content")
    val epEventContent: String = ""
)
