/*
 * Carries a ranking reply: a header, the last-read content type, and separate ContentData lists
 * for webtoons, comics and novels.
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.ixvotor.core.renewal.model.data.HeaderData
import com.google.gson.annotations.SerializedName

/**
 * Keys "webtoons", "comics" and "novels" fill webtoonList, comicList and novelList; each is a
 * mutable ArrayList.
 */
data class RankingResponse(
    @SerializedName("header")
    val header: HeaderData,

    /** 최근본 컨텐츠타입 */
    @SerializedName("lastReadContentType")
    val lastReadContentType: String = "",

    @SerializedName("webtoons")
    val webtoonList: ArrayList<ContentData> = arrayListOf(),

    @SerializedName("comics")
    val comicList: ArrayList<ContentData> = arrayListOf(),

    @SerializedName("novels")
    val novelList: ArrayList<ContentData> = arrayListOf(),
)
