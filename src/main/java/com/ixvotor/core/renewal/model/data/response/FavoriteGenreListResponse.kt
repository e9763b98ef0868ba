package com.ixvotor.core.renewal.model.data.response

import com.google.gson.annotations.SerializedName
import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.genre.GenreData

/**
 * 최애 장르 목록 응답 DTO
 *
 * 최상위 JSON 구조:
 * - `header`: `HeaderData`
 * - `genres`: `List<GenreData>` (장르 목록)
 *
 * 별도 wrapper 없이 최상위에 header/genres 를 평탄하게 배치.
 */
data class FavoriteGenreListResponse(
    /** 처리 결과 헤더 */
    @SerializedName("header")
    val header: HeaderData = HeaderData(),

    /** 장르 목록 */
    @SerializedName("genres")
    val genres: List<GenreData> = emptyList(),
)
