package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.common.volume.ContentData

/**
 * 개인화 섹션 데이터
 */
data class PersonalizedSectionData(
    val recentReadsList: List<ContentData>,
    val updatedVolumeList: List<ContentData>,
    val favoriteAuthorsNewReleaseList: List<ContentData>,
    val rankingList: GenreRankingList,
)
