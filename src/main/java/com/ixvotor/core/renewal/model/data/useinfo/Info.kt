package com.ixvotor.core.renewal.model.data.useinfo

import n4.c_2

/**
 * Every property has a default, so Info() gives zero counts and flags plus an empty Firstbill and
 * JoinBonus.
 */
data class Info(
    @c_2("appmoney_a")
    val appmoneyA: Int = 0,
    @c_2("appmoney_i")
    val appmoneyI: Int = 0,
    @c_2("blueMileage")
    val blueMileage: Int = 0,
    @c_2("bluemoney")
    val bluemoney: Int = 0,
    @c_2("firstbill")
    val firstBill: Firstbill = Firstbill(),
    @c_2("flag_ticket_comic")
    val flagTicketComic: Int = 0,
    @c_2("flag_ticket_novel")
    val flagTicketNovel: Int = 0,
    @c_2("join_bonus")
    val joinBonus: JoinBonus = JoinBonus(),
    @c_2("join_bonus_price")
    val joinBonusPrice: Int = 0,
    @c_2("new_alarm")
    val newAlarm: Int = 0,
    @c_2("new_gift")
    val newGift: Int = 0
)
