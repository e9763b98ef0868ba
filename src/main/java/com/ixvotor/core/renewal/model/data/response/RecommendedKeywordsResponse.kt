/*
 * Holds a recommended-keywords reply: a header plus KeywordGroupData groups under JSON key
 * "keywordGroups", empty by default when built in code.
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.domain.KeywordGroupData
import com.google.gson.annotations.SerializedName

data class RecommendedKeywordsResponse(
    @SerializedName("header")
    val header: HeaderData,
    @SerializedName("keywordGroups")
    val keywordGroups: List<KeywordGroupData> = listOf(),
)
