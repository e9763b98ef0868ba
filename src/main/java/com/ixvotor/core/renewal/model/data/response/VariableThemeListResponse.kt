package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.variabletheme.VariableThemeData
import n4.c_2

/**
 * themes defaults to an empty list when not passed, so callers can iterate it without a null
 * check.
 */
data class VariableThemeListResponse(
    @c_2("header")
    val header: HeaderData,

    @c_2("themes")
    val themes: List<VariableThemeData> = emptyList()
)
