package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.banner.BannerData
import com.google.gson.annotations.SerializedName

/**
 * 텍스트 배너 리스트 응답
 */
data class TextBannerListResponse(
    @SerializedName("header")
    val header: HeaderData,
    @SerializedName("textBanners")
    val banners: List<BannerData> = listOf(),
)
