package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.ixvotor.core.renewal.model.data.iapproduct.GoogleIabProduct
import com.ixvotor.core.renewal.model.data.iapproduct.NovelTicket
import com.ixvotor.core.renewal.model.data.useinfo.BonusInfo
import com.ixvotor.core.renewal.model.data.useinfo.ComicTicket
import n4.c_2

/**
 * (구글 플레이 스토어) 인앱 상품 리스트 응답
 */
data class PlayStoreIapProductListResponse(
    @c_2("appmoney")
    val appmoney: Int = 0,

    @c_2("bonus_info")
    val bonusInfo: BonusInfo = BonusInfo(),

    @c_2("comic_tickets")
    val comicTickets: List<ComicTicket> = listOf(),

    @c_2("header")
    val header: HeaderData = HeaderData(),

    @c_2("novel_tickets")
    val novelTickets: List<NovelTicket> = listOf(),

    @c_2("products")
    val iapProduct: List<GoogleIabProduct> = listOf()
)
