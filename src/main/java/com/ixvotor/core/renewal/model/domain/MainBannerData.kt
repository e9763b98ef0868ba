package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.data.BannerMetricData
import com.ixvotor.core.renewal.type.LandingType

/**
 * 메인 배너 도메인 객체
 */
data class MainBannerData(
    val bannerNo: String?,

    val title: String?,

    val linkUrl: String?,

    val imgUrl: String?,

    val deadlineLavel: String?,

    val isAdult: Boolean,

    val landingType: LandingType,

    val metric: BannerMetricData?,
)
