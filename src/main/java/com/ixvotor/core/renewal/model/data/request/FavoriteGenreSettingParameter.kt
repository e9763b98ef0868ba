package com.ixvotor.core.renewal.model.data.request

import com.google.gson.annotations.SerializedName
import com.ixvotor.core.renewal.model.data.genre.GenreParamData

/**
 * 취향 장르 설정 요청 파라미터.
 *
 * - [pGenres] : 전송 장르 데이터. JSON 키는 `genres`.
 *
 * @see GenreParamData 장르 파라미터
 */
data class FavoriteGenreSettingParameter(
    @SerializedName("genres")
    val pGenres: List<GenreParamData> = emptyList(),
)
