/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.profile.data

class NidProfileResponse(
    val resultCode: String?,
    val message: String?,
    val profile: Profile?
) {
    /** A Naver member's profile; age is a range such as "20-29", gender "M" or "F". */
    class Profile(
        val id: String?,
        val name: String?,
        val email: String?,
        val age: String?,
        val gender: String?
    )
}
