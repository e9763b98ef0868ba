/*
 * Holds a thumbnail's type and URL from JSON, both defaulting to empty. As a plain class, it has
 * no value equality.
 */
package com.ixvotor.core.renewal.model.data.quicklink

import com.google.gson.annotations.SerializedName

class ThumbnailPathData(
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: String
) {
    constructor() : this("", "")
}
