package com.ixvotor.core.renewal.model.domain

/**
 * 권한정보를 확인하기 위한 데이터
 *
 * [title] - 권한명
 * [description] - 권한설명
 */
class PermissionData {
    /**
     * Every field starts at 0 or empty and is set after construction.
     */
    var iconImg: Int = 0
    var title: String = ""
    var description: String = ""
}
