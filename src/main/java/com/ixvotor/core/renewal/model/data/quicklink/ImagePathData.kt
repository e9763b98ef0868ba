/*
 * Holds light- and dark-theme image paths from JSON, both defaulting to empty strings.
 */
package com.ixvotor.core.renewal.model.data.quicklink

import com.google.gson.annotations.SerializedName

data class ImagePathData(
    @SerializedName("lightMode")
    val lightMode: String,
    @SerializedName("darkMode")
    val darkMode: String
) {
    constructor() : this("", "")
}
