package com.ixvotor.core.type

/**
 * 구매 가능한 에피소드 옵션에 대한 타입
 *
 * @property[title] 구매 가능 옵션 명칭
 * @property[type] 대여, 소장 등 구분명
 * @property[episodeType] 에피소드 정보(단일, 전체)
 * @property[episodeAmount] 에피소드 수량 정보(1, 전체결제)
 * @property[isFree] 무료쿠폰 대상인지 구분
 *
 */
enum class PurchaseType(
    val title: String,
    val type: String,
    val episodeType: String,
    val episodeAmount: String,
    val isFree: Boolean
) {
    RENTAL_SINGLE("대여", "대여", "단일", "1", false),
    RENTAL_FULL("전권 대여", "대여", "전체", "전체결제", false),
    OWNERSHIP_SINGLE("소장", "소장", "단일", "1", false),
    OWNERSHIP_FULL("전권 소장", "소장", "전체", "전체결제", false),
    /**
     * Only entry with isFree true. It is counted as a single rental.
     */
    COUPON("쿠폰", "대여", "단일", "1", true),
    /**
     * title reads "NONE" while the other fields are empty.
     */
    NONE("NONE", "", "", "", false)
}
