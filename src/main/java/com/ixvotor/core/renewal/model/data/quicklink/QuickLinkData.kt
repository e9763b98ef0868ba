/*
 * Describes one quick link deserialized by Gson. Label and landing kinds stay raw strings, and the
 * nested images are read from the JSON key imageUrl.
 */
package com.ixvotor.core.renewal.model.data.quicklink

import com.ixvotor.core.renewal.type.LabelType
import com.ixvotor.core.renewal.type.LandingType
import com.google.gson.annotations.SerializedName

data class QuickLinkData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("labelType")
    val labelType: String,
    @SerializedName("landingPage")
    val landingPage: String,
    @SerializedName("landingType")
    val landingType: String,
    @SerializedName("imageUrl")
    val imagePath: ImagePathData
) {
    /**
     * Kind fields default to the type strings of the NONE enum entries, and images to an empty
     * ImagePathData, so absent keys leave no nulls.
     */
    constructor() : this(
        id = 0,
        priority = 0,
        title = "",
        labelType = LabelType.NONE.type,
        landingPage = "",
        landingType = LandingType.NONE.type,
        imagePath = ImagePathData()
    )
}
