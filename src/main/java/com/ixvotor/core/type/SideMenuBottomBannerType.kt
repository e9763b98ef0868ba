package com.ixvotor.core.type

/**
 * 사이드 메뉴 하단 배너 타입
 *
 * **
 */
enum class SideMenuBottomBannerType {
    /**
     * 최초 결제 보너스 타입
     */
    FIRST_BILL_BONUS,

    /**
     * 회원가입 보너스 타입
     */
    JOIN_BONUS
}
