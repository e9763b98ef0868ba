/*
 * Pairs a mutable integer type with an optional keyword group and an optional content item.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.common.volume.ContentData

data class UserRecommendData(
    var type: Int = 0,
    val keywordGroups: KeywordGroupData?,
    val content: ContentData?
)
