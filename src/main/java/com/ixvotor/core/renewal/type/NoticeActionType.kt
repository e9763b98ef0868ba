/*
 * Two notice-banner actions, each mapped to a lowercase string key.
 */
package com.ixvotor.core.renewal.type

enum class NoticeActionType(val type:String) {
    NOTICE_BANNER_CLOSE("notice_close"),
    NOTICE_BANNER_CHANGE("notice_change")
}
