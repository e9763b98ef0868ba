package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.banner.BannerData
import n4.c_2

/**
 * 텍스트 배너 리스트 응답
 */
data class TextBannerListResponse(
    @c_2("header")
    val header: HeaderData,
    @c_2("textBanners")
    val banners: List<BannerData> = listOf(),
)
