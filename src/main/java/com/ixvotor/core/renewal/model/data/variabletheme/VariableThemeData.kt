package com.ixvotor.core.renewal.model.data.variabletheme

import com.ixvotor.core.renewal.model.common.volume.ContentData
import n4.c_2

/**
 * With every default, the theme has blank strings and an empty contents list.
 */
data class VariableThemeData(
    @c_2("title")
    val title: String = "",
    @c_2("contentType")
    val contentType: String = "",
    @c_2("type")
    val type: String = "",
    @c_2("landingPage")
    val landingPage: String = "",
    @c_2("contents")
    val contents: List<ContentData> = listOf(),
)
