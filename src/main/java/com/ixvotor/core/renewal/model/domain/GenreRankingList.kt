/*
 * Holds genre rankings and the last-read section, which defaults to UNKNOWN.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.type.SectionType

data class GenreRankingList(
    val lastReadSectionType: SectionType = SectionType.UNKNOWN,
    val rankingList: List<GenreRankingData> = listOf(),
)
