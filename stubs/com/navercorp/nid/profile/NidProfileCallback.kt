/*
 * Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: only the
 * members the app and its Flutter plugin call. See NaverStandIn for the account it holds.
 */
package com.navercorp.nid.profile

interface NidProfileCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}
