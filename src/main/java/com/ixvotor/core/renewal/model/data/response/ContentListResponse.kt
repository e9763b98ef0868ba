package com.ixvotor.core.renewal.model.data.response

import com.google.gson.annotations.SerializedName
import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.ixvotor.core.renewal.model.data.HeaderData

/**
 * 콘텐츠 목록 Response
 *
 * 서버 최상위 JSON 스펙:
 * - `header`: HeaderData
 * - `contents`: 콘텐츠 목록
 */
data class ContentListResponse(
    /** 헤더 정보 */
    @SerializedName("header")
    val header: HeaderData = HeaderData(),

    /** 콘텐츠 목록 (기본값: 빈 리스트) */
    @SerializedName("contents")
    val contents: List<ContentData> = emptyList(),
)
