/*
 * Holds a recommended-contents reply: a header, the screenName string, and ContentData entries
 * under JSON key "contents", which default to an empty list.
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.ixvotor.core.renewal.model.data.HeaderData
import com.google.gson.annotations.SerializedName

data class RecommendedVolumesResponse(
    @SerializedName("header")
    val header: HeaderData,
    @SerializedName("screenName")
    val screenName: String,
    @SerializedName("contents")
    val contents: List<ContentData> = listOf()
)
