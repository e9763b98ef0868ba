package com.ixvotor.core.renewal.model.data.response

import com.google.gson.annotations.SerializedName
import com.ixvotor.core.renewal.model.data.HeaderData

/**
 * 최애 장르 설정 응답 모델.
 *
 * @property header 응답 헤더 데이터
 */
data class FavoriteGenreSettingResponse(
    @SerializedName("header")
    val header: HeaderData = HeaderData(),
)
