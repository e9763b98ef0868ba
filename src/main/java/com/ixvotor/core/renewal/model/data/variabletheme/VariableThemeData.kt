/*
 * Carries one themed section parsed by Gson: a title, content type, type and landing page as
 * strings, plus a list of ContentData items that defaults to empty.
 */
package com.ixvotor.core.renewal.model.data.variabletheme

import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.google.gson.annotations.SerializedName

data class VariableThemeData(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("contentType")
    val contentType: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("landingPage")
    val landingPage: String = "",
    @SerializedName("contents")
    val contents: List<ContentData> = listOf(),
)
