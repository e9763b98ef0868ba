/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid

import com.navercorp.nid.profile.data.NidProfileResponse
import securestore.EncryptedPreferenceStore

/**
 * The state the stand-in SDK works on, in place of Naver's servers and app: a run or a test sets
 * the account that signs in (its profile fields); with none set, sign-in ends with the cancel error.
 */
object NaverStandIn {
    @JvmStatic
    var account: NidProfileResponse.Profile? = null
        set(value) {
            field = value
            issuedToken = null
        }

    /** The access token the server side knows for the account; null once deleted. */
    internal var issuedToken: String? = null

    /** As a new process: no account, and the SDK's store not initialised (it reads empty). */
    @JvmStatic
    fun reset() {
        account = null
        EncryptedPreferenceStore.appContext = null
    }
}
