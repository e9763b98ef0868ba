/*
 * Pairs one section type with its ranked content items, kept in a mutable ArrayList.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.ixvotor.core.type.SectionType
import java.util.ArrayList

data class GenreRankingData(
    val sectionType: SectionType,
    val rankingList: ArrayList<ContentData>,
)
