package com.ixvotor.core.type

/**
 * 결제 상세 정보 타입
 *
 * ***
 * @property[INCOMING] 충전
 * @property[OUTGOING] 사용
 * @property[FLATPAY] 이용권
 */
enum class PaymentDetailsType {
    /**
     * No stored values. Entries are told apart only by name and ordinal, so renaming or reordering
     * changes them.
     */
    INCOMING,
    OUTGOING,
    FLATPAY
}
