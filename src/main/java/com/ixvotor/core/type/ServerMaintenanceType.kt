package com.ixvotor.core.type

/**
 * 서버 점검 정보 타입
 *
 * ***
 * @property[type] 영문
 * @property[title] 한글(노출 title)
 */
enum class ServerMaintenanceType(val type: String, val title: String) {
    SM("SM", "정기점검"),
    OR("OR", "긴급점검"),
    /**
     * type keeps "NONE" but title is empty, so nothing is shown as a heading.
     */
    NONE("NONE", "")
}
