/*
 * Describes a bonus offer; its start and end dates stay raw strings, and keys absent from the JSON
 * leave empty text or false.
 */
package com.ixvotor.core.renewal.model.data.useinfo

import com.google.gson.annotations.SerializedName

data class BonusInfo(
    @SerializedName("appmoney_desc")
    val appmoneyDesc: String = "",
    @SerializedName("end_date")
    val endDate: String = "",
    @SerializedName("fixed_desc")
    val fixedDesc: String = "",
    @SerializedName("isbonus")
    val isbonus: Boolean = false,
    @SerializedName("start_date")
    val startDate: String = ""
)
