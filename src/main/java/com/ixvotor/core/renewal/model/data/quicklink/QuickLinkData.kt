package com.ixvotor.core.renewal.model.data.quicklink

import com.ixvotor.core.renewal.type.LabelType
import com.ixvotor.core.renewal.type.LandingType
import n4.c_2

/**
 * The imagePath property is bound to the key "imageUrl"; renaming the property leaves that key
 * unchanged.
 */
data class QuickLinkData(
    @c_2("id")
    val id: Int,
    @c_2("priority")
    val priority: Int,
    @c_2("title")
    val title: String,
    @c_2("labelType")
    val labelType: String,
    @c_2("landingPage")
    val landingPage: String,
    @c_2("landingType")
    val landingType: String,
    @c_2("imageUrl")
    val imagePath: ImagePathData
) {
    /**
     * Label and landing types default to the NONE entry's type string rather than an empty string.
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
