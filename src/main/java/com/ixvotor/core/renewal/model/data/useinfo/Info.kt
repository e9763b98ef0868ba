/*
 * Holds a user-information payload that Gson reads from JSON. It maps snake_case and mixed-case
 * keys onto Kotlin properties and nests the Firstbill and JoinBonus objects.
 */
package com.ixvotor.core.renewal.model.data.useinfo

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and JSON keys that are
 * absent keep these zero or empty values.
 */
data class Info(
    @SerializedName("appmoney_a")
    val appmoneyA: Int = 0,
    @SerializedName("appmoney_i")
    val appmoneyI: Int = 0,
    @SerializedName("blueMileage")
    val blueMileage: Int = 0,
    @SerializedName("bluemoney")
    val bluemoney: Int = 0,
    @SerializedName("firstbill")
    val firstBill: Firstbill = Firstbill(),
    @SerializedName("flag_ticket_comic")
    val flagTicketComic: Int = 0,
    @SerializedName("flag_ticket_novel")
    val flagTicketNovel: Int = 0,
    @SerializedName("join_bonus")
    val joinBonus: JoinBonus = JoinBonus(),
    @SerializedName("join_bonus_price")
    val joinBonusPrice: Int = 0,
    @SerializedName("new_alarm")
    val newAlarm: Int = 0,
    @SerializedName("new_gift")
    val newGift: Int = 0
)
