package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.iapproduct.GoogleIabProduct
import com.ixvotor.core.renewal.model.data.iapproduct.NovelTicket
import com.ixvotor.core.renewal.model.data.useinfo.BonusInfo
import com.ixvotor.core.renewal.model.data.useinfo.ComicTicket
import com.google.gson.annotations.SerializedName

/**
 * (구글 플레이 스토어) 인앱 상품 리스트 응답
 */
data class PlayStoreIapProductListResponse(
    @SerializedName("appmoney")
    val appmoney: Int = 0,

    @SerializedName("bonus_info")
    val bonusInfo: BonusInfo = BonusInfo(),

    @SerializedName("comic_tickets")
    val comicTickets: List<ComicTicket> = listOf(),

    @SerializedName("header")
    val header: HeaderData = HeaderData(),

    @SerializedName("novel_tickets")
    val novelTickets: List<NovelTicket> = listOf(),

    @SerializedName("products")
    val iapProduct: List<GoogleIabProduct> = listOf()
)
