package com.ixvotor.core.renewal.model.data.response

import com.google.gson.annotations.SerializedName
import com.ixvotor.core.renewal.model.data.HeaderData

/**
 * 최애 장르 거절/닫기 응답 모델.
 *
 * @property headerData 응답 헤더 데이터 (JSON 키 `header`)
 */
data class FavoriteGenreRejectionResponse(

    @SerializedName("header")
    val headerData: HeaderData = HeaderData(),
)
