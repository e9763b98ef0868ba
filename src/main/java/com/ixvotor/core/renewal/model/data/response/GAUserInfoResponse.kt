package com.ixvotor.core.renewal.model.data.response

import com.ixvotor.core.renewal.model.data.HeaderData
import n4.c_2

/**
 * Every field except header defaults to null, so a missing key leaves it null and callers must
 * null-check it. Header defaults to an empty HeaderData() instead. Only cm_login_count is numeric;
 * balances, dates and yes/no flags are kept as raw strings, so any arithmetic or comparison needs
 * parsing first.
 */
data class GAUserInfoResponse(
    @c_2("header")
    val header: HeaderData = HeaderData(),
    @c_2("cm_login_count")
    val cm_login_count: Int? = null,
    @c_2("up_age")
    val up_age: String?= null,
    @c_2("up_apppushyn")
    val up_apppushyn: String?= null,
    @c_2("up_autopayyn")
    val up_autopayyn: String?= null,
    @c_2("up_channeltype")
    val up_channeltype: String?= null,
    @c_2("up_currentaappmoney")
    val up_currentaappmoney: String?= null,
    @c_2("up_currentbluemileage")
    val up_currentbluemileage: String?= null,
    @c_2("up_currentbluemoney")
    val up_currentbluemoney: String?= null,
    @c_2("up_currentiappmoney")
    val up_currentiappmoney: String?= null,
    @c_2("up_firstchargedate")
    val up_firstchargedate: String?= null,
    @c_2("up_gender")
    val up_gender: String?= null,
    @c_2("up_lastchargedate")
    val up_lastchargedate: String?= null,
    @c_2("up_lastchargeduration")
    val up_lastchargeduration: String?= null,
    @c_2("up_lastlogindate")
    val up_lastlogindate: String?= null,
    @c_2("up_loginplatform")
    val up_loginplatform: String?= null,
    @c_2("up_loginyn")
    val up_loginyn: String?= null,
    @c_2("up_marketingagreeyn")
    val up_marketingagreeyn: String?= null,
    @c_2("up_membertype")
    val up_membertype: String?= null,
    @c_2("up_paymenthistory")
    val up_paymenthistory: String?= null,
    @c_2("up_recentviewcontents")
    val up_recentviewcontents: String?= null,
    @c_2("up_regidate")
    val up_regidate: String?= null,
    @c_2("up_tickettitle")
    val up_tickettitle: String?= null,
    @c_2("up_tickettype")
    val up_tickettype: String?= null,
    @c_2("up_userid")
    val up_userid: String?= null
)
