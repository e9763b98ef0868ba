package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.domain.KeywordGroupData
import n4.c_2

/**
 * Header is required. KeywordGroups defaults to an empty list when it is omitted.
 */
data class RecommendedKeywordsResponse(
    @c_2("header")
    val header: HeaderData,
    @c_2("keywordGroups")
    val keywordGroups: List<KeywordGroupData> = listOf(),
)
