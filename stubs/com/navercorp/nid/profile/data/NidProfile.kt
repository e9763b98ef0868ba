/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.profile.data

/** A Naver member's profile; age is a range such as "20-29", gender "M" or "F". */
class NidProfile(
    val id: String?,
    val name: String?,
    val email: String?,
    val age: String?,
    val gender: String?
)
