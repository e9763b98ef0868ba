/*
 * Keyword group that Gson maps from the JSON fields id, title and keywords; the JSON id is stored
 * in groupId.
 */
package com.ixvotor.core.renewal.model.domain

import com.google.gson.annotations.SerializedName

/**
 * 키워드 그룹 정보
 */
data class KeywordGroupData(
    @SerializedName("id")
    val groupId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("keywords")
    var keywords: List<KeywordData>
) {
    constructor() : this("", "", listOf())
}
