/*
 * Gson model for a banner, with a nested label object and a nested metric object.
 */
package com.ixvotor.core.renewal.model.data.banner

import com.ixvotor.core.renewal.model.data.BannerMetricData
import com.ixvotor.core.renewal.model.data.LabelData
import com.google.gson.annotations.SerializedName

data class BannerData(
    @SerializedName("title")
    val title: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("landingPage")
    val landingPage: String,
    @SerializedName("landingType")
    val landingType: String,
    @SerializedName("isAdult")
    val isAdult: Boolean,
    @SerializedName("label")
    val label: LabelData,
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("metric")
    val metric: BannerMetricData
) {
    /**
     * Gson builds objects through this no-arg constructor, so fields missing from the JSON keep
     * these empty, false or zero defaults instead of nulls.
     */
    constructor() : this("", "", "", "", false, LabelData(), 0, "", BannerMetricData("", ""))
}
