/*
 * Gathers the home data in one value: banners, quick links, reading lists, coupons, rankings,
 * themes and recommendations.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.common.volume.ContentData
import java.util.ArrayList

/**
 * Nullable fields may be missing; couponList and recommendationList are non-null objects.
 */
data class HomeData(
    val isFavoriteGenreExists: Boolean,
    val textBannerDataList: ArrayList<TextBannerData>?,
    val mainBannerList: List<MainBannerData>,
    val quickLinkList: List<QuickLinkRootData>,
    val recentReadsList: List<ContentData>?,
    val updatedVolumeList: List<ContentData>?,
    val favoriteAuthorsNewReleaseList: List<ContentData>?,
    val couponList: CouponList,
    val rankingList: GenreRankingList?,
    val miniBannerList: List<MainBannerData>,
    val variableThemeList: List<ThemeProductData>,
    val recommendationList: RecommendationList,
)
