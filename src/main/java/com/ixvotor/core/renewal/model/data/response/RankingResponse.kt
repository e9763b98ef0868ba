package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.ixvotor.core.renewal.model.data.HeaderData
import n4.c_2

/**
 * Only header is required. Each content list defaults to an empty ArrayList, and
 * lastReadContentType defaults to an empty string.
 */
data class RankingResponse(
    @c_2("header")
    val header: HeaderData,

    /** 최근본 컨텐츠타입 */
    @c_2("lastReadContentType")
    val lastReadContentType: String = "",

    @c_2("webtoons")
    val webtoonList: ArrayList<ContentData> = arrayListOf(),

    @c_2("comics")
    val comicList: ArrayList<ContentData> = arrayListOf(),

    @c_2("novels")
    val novelList: ArrayList<ContentData> = arrayListOf(),
)
