/*
 * Holds a JSON response body read with Gson: a header block, one integer count and a flat set of
 * nullable string values under up_ keys, each property bound to its JSON key through
 * SerializedName. It has no behavior of its own; the data class supplies equality, copy and
 * toString, and the code that receives it reads the properties directly.
 */
package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so a key missing from the JSON leaves header as a new HeaderData() and every other property
 * null. Each up_ value stays a String, so any numeric parsing is left to the caller.
 */
data class GAUserInfoResponse(
    @SerializedName("header")
    val header: HeaderData = HeaderData(),
    @SerializedName("cm_login_count")
    val cm_login_count: Int? = null,
    @SerializedName("up_age")
    val up_age: String?= null,
    @SerializedName("up_apppushyn")
    val up_apppushyn: String?= null,
    @SerializedName("up_autopayyn")
    val up_autopayyn: String?= null,
    @SerializedName("up_channeltype")
    val up_channeltype: String?= null,
    @SerializedName("up_currentaappmoney")
    val up_currentaappmoney: String?= null,
    @SerializedName("up_currentbluemileage")
    val up_currentbluemileage: String?= null,
    @SerializedName("up_currentbluemoney")
    val up_currentbluemoney: String?= null,
    @SerializedName("up_currentiappmoney")
    val up_currentiappmoney: String?= null,
    @SerializedName("up_firstchargedate")
    val up_firstchargedate: String?= null,
    @SerializedName("up_gender")
    val up_gender: String?= null,
    @SerializedName("up_lastchargedate")
    val up_lastchargedate: String?= null,
    @SerializedName("up_lastchargeduration")
    val up_lastchargeduration: String?= null,
    @SerializedName("up_lastlogindate")
    val up_lastlogindate: String?= null,
    @SerializedName("up_loginplatform")
    val up_loginplatform: String?= null,
    @SerializedName("up_loginyn")
    val up_loginyn: String?= null,
    @SerializedName("up_marketingagreeyn")
    val up_marketingagreeyn: String?= null,
    @SerializedName("up_membertype")
    val up_membertype: String?= null,
    @SerializedName("up_paymenthistory")
    val up_paymenthistory: String?= null,
    @SerializedName("up_recentviewcontents")
    val up_recentviewcontents: String?= null,
    @SerializedName("up_regidate")
    val up_regidate: String?= null,
    @SerializedName("up_tickettitle")
    val up_tickettitle: String?= null,
    @SerializedName("up_tickettype")
    val up_tickettype: String?= null,
    @SerializedName("up_userid")
    val up_userid: String?= null
)
