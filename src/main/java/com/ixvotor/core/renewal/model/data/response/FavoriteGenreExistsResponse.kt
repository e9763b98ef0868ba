package com.ixvotor.core.renewal.model.data.response

import com.google.gson.annotations.SerializedName
import com.ixvotor.core.renewal.model.data.HeaderData

/**
 * 장르 설정 여부 응답 DTO.
 *
 * - [isConfigured] : 사용자가 장르를 설정한 상태인지 여부
 * - [showsPopup]  : 팝업 표시 여부
 */
data class FavoriteGenreExistsResponse(

    @SerializedName("header")
    val header: HeaderData = HeaderData(),

    /** 사용자의 장르 설정 여부. true 면 이미 설정됨. */
    @SerializedName("isConfigured")
    val isConfigured: Boolean = false,

    /** 팝업 표시 여부. */
    @SerializedName("showsPopup")
    val showsPopup: Boolean = false,
)
