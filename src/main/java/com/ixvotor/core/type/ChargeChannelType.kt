package com.ixvotor.core.type

/**
 * 충전 채널(구글, 원스토어 등) 정보 타입
 *
 *
 * ***
 * @property[channelName] 채널명
 * @property[chargeMethod] 채널에 따른 결제수단명(구글/원스토어결제 등)
 *
 */
enum class ChargeChannelType(val channelName: String, val chargeMethod: String) {
    /**
     * 플레이스토어 충전
     */
    NORMAL("Android(플레이스토어)", "구글결제"),

    /**
     * apk 충전 채널 type
     */
    COMPLETION("Android(apk)", ""),

    /**
     * 원스토어 충전
     */
    ONESTORE_COMPLETION("Android(원스토어)", "원스토어결제")
}
