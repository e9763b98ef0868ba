/*
 * Holds a theme-list reply for Gson: the common header plus the "themes" array, each element read
 * as VariableThemeData.
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.variabletheme.VariableThemeData
import com.google.gson.annotations.SerializedName

data class VariableThemeListResponse(
    @SerializedName("header")
    val header: HeaderData,

    @SerializedName("themes")
    val themes: List<VariableThemeData> = emptyList()
)
