package com.ixvotor.core.renewal.model.data.response

import com.google.gson.annotations.SerializedName
import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.banner.BannerData

/**
 * 배너 목록 응답
 *
 * 최상위 오브젝트 루트에 다음 두 키를 포함한다:
 * - `header` : 헤더 공통 정보
 * - `banners`: 배너 목록 (`BannerData` 형태)
 *
 * @property header HeaderData 헤더 정보
 * @property banners List<BannerData> 배너 목록
 */
data class BannerListResponse(

    @SerializedName("header")
    val header: HeaderData = HeaderData(),

    @SerializedName("banners")
    val banners: List<BannerData> = emptyList()
)
