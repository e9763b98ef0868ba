package com.ixvotor.core.renewal.model.domain

/**
 * 추천 목록
 * 추천하는 제목과 추천 목록
 *
 * @property title 제목
 * @property list 추천 목록
 */
data class RecommendationList(
    val title: String,
    val list: List<UserRecommendData>,
)
