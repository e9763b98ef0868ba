package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.ixvotor.core.renewal.model.data.HeaderData
import n4.c_2

/**
 * Header and screenName are required. Only contents has a default, an empty list.
 */
data class RecommendedVolumesResponse(
    @c_2("header")
    val header: HeaderData,
    @c_2("screenName")
    val screenName: String,
    @c_2("contents")
    val contents: List<ContentData> = listOf()
)
