package com.ixvotor.core.type

/**
 * 서버 통신을 통해 이상 현상 및 결과를 확인하기 위한 Status Code 타입
 *
 * **
 * @property[statusCode] 서버, 통신 상태에 따른 코드 넘버
 */
enum class StatusCodeType(val statusCode: Int) {
    /**
     * 서버, 통신 성공
     */
    SUCCESS(200),

    /**
     * 서버 새로운 리소스 확보 성공
     */
    SUCCESS_NEW_RESOURCE_TO_SERVER(201),

    /**
     * 서버 데이터 없음
     */
    SUCCESS_NO_CONTENT_SERVER(204),

    /**
     * 서버 점검
     */
    SERVER_MAINTENANCE(503),

    /**
     * 파라미터 이상
     */
    INVALID_PARAMETER(400),

    /**
     * 푸시 서버 접속-도달 불가
     */
    PUSH_SERVER_NOT_REACHABLE(401),

    /**
     * 그 외 서버 문제
     */
    OTHER_ERROR(500),

    /**
     * 필수 정보 누락
     */
    MISSING_INFORMATION(501),

    /**
     * 예외 상황 발생
     */
    EXCEPTION_OCCURRED(-1),

    /**
     * 이미 이메일 계정이 존재 중
     */
    SAME_EMAIL_ACCOUNT_ALREADY_EXIST(900),

    /**
     * 계정 매치 않됨
     */
    NO_MATCH_ACCOUNT(901),

    /**
     * 부모 동의 없음
     */
    NO_PARENT_AGREE(902),

    /**
     * 블랙 리스트
     */
    BLACKLISTED_ACCOUNT(903),

    /**
     * 로그인 제한
     */
    LOGIN_BANNED(905),

    /**
     * 기기 사용 제한 초과
     */
    DEVICE_LIMIT_EXCEED(10100),

    /**
     * 소셜 로그인 플랫폼 연결 실패
     */
    SNS_CONNECT_FAIL(500),

    /**
     * 제거 가능 기기 없는 기기 제한 초과(기기 변경시)
     */
    NO_CHANGEABLE_DEVICE_EXIST(10101),

    /**
     * 기기변경 제한
     */
    DEVICE_CHANGE_RESTRICTED(10102),

    /**
     * 이미 등록된 기기
     */
    ALREADY_REGISTERED_DEVICE(201),

    /**
     * 1화 완료
     */
    FIRST_VOL_TERMINATED(201),

    /**
     * 마지막화 완료
     */
    LAST_VOL_TERMINATED(202),

    /**
     * 잘못된 파라미터
     */
    VOL_MISS_INFO(401),

    /**
     * 작품 없음
     */
    VOL_NOT_FOUND(404),

    /**
     * 중복 응답
     */
    DUPLICATED_CONN(401),

    /**
     * 이용권 결제 로그 조회 실패
     */
    NO_MATCHING_INFO(30200),

    /**
     * 인증 정보 없음
     */
    NO_AUTH(30201),

    /**
     * 인증 만료
     */
    AUTH_EXPIRED(30202),

    /**
     * 현재 사용처로 결제 시스템 사용 불가
     */
    SELECT_PAYMENT_USE_ON_WEB_OR_SERVICE_ENDED(30203),

    /**
     * 결제창 진입 필요
     */
    SHOW_PAYMENT_PAGE(30204),

    /**
     * 이용권 없음 && 결제창 진입 진행 하지 않음
     */
    NO_MONEY_NO_PAYMENT_PAGE_SHOWING(30205),

    /**
     * 웹뷰를 이용해야하는 사용처
     */
    SELECT_PAYMENT_USE_ON_WEB(30206),

    /**
     * 메인 및 BL 최신화 정보 없음
     */
    NO_MAIN_OR_BL_RECENT_VOL(400),

    /**
     * 찜 업데이트 정보 없음
     */
    NO_ZZIM_UPDATED_VOL(400),

    /**
     * 로그인 필요
     */
    NO_AUTH_LOGIN_NEEDED(403),

    /**
     * 유효한 영수증 아닙니다.
     */
    INVALID_RECEIPT(404),

    /**
     * 인앱 결제 상품 정보 없음
     */
    NO_INAPP_PRODUCT_EXIST(404),

    /**
     * transaction id 값 중복
     */
    DUPLICATED_TRANSACTION(405),

    /**
     * 결제 실패 및 사용자에 의한 중지
     */
    PURCHASE_FAIL_OR_USER_CANCEL(405),

    /**
     * 다른 계정 결제 시도
     */
    NO_MATCHING_ACCOUNT_BILLING(17),

    /**
     * 로그인 요청
     */
    LOGIN_NEEDED(19),

    /**
     * 유효하지 않은 결제키
     */
    NO_VALID_BILLKEY(32),

    /**
     * 빌링 취소 실패
     */
    BILLING_CANCEL_FAIL(34),

    /**
     * 빌링 등록 정보 없음
     */
    NO_BILLING_OWNED(35),

    /**
     * 신규 아이콘 없음
     */
    NO_NEW_ICON(201),

    /**
     * 이미 수령함
     */
    ALREADY_RECEIVED(201),

    /**
     * 등록되지 않은(사용자-계정) 상태
     */
    NO_REGISTERED_ACCOUNT(404),

    /**
     * 계정 매치 않됨(보너스)
     */
    NO_MATCHING_ACCOUNT_BONUS(505),

    /**
     * 파라미터 누락
     */
    MISSING_PARAMETER(0),

    /**
     * CRITEO tracking 파라미터 누락
     */
    MISSING_PARAMETER_CRITEO(400),

    /**
     * 원스토어 IAB 호출 성공
     */
    ONESTORE_IAB_SUCCESS(200),

    /**
     * 원스토어 IAB 요청에 대한 서버 해석 실패
     */
    ONESTORE_IAB__SERVER_NOT_INTERPRET_REQUEST(400001),

    /**
     * 원스토어 IAB 요청에 대한 파라미터 오류
     */
    ONESTORE_IAB__INVALID_PARAMETER(400002),

    /**
     *  원스토어 IAB 요청에 대한 헤더 오류
     */
    ONESTORE_IAB__REQUIRED_HEADER_NOT_INTERPRETED(400003),

    /**
     *  원스토어 IAB 잘못된 method 호출
     */
    ONESTORE_IAB__METHOD_NOT_ALLOWED(400004),

    /**
     * 원스토어 IAB 서버에 접속할 수 없는 단말
     */
    ONESTORE_IAB__HOST_NOT_ALLOWED_TO_CONNECT(401401),

    /**
     * 원스토어 IAB 현재 종료된 이벤트에 대한 요청
     */
    ONESTORE_IAB__CLOSED_EVENT(403402),

    /**
     * 원스토어 IAB 아이템 기소장
     */
    ONESTORE_IAB__OWNED_ITEM(403407),

    /**
     * 원스토어 IAB 아이템 조회 오류
     */
    ONESTORE_IAB__ITEM_NOT_EXIST(404401),

    /**
     * 원스토어 IAB 유저 조회 오류
     */
    ONESTORE_IAB__USER_NOT_EXIST(404402),

    /**
     * 원스토어 IAB 이벤트 조회 오류
     */
    ONESTORE_IAB__EVENT_NOT_EXIST(404403),

    /**
     * 원스토어 IAB 거래 정보 없음
     */
    ONESTORE_IAB__TRANSACTION_INFO_NOT_FOUND(400401),

    /**
     * 원스토어 IAB 시간 초과, 인증 안됨
     */
    ONESTORE_IAB__STORE_ID_TIME_OUT(403403),

    /**
     * 원스토어 IAB 유효하지 않은 영수증
     */
    ONESTORE_IAB__INVALID_RECEIPT(403404),

    /**
     * 원스토어 IAB 원스토어 서버 오류
     */
    ONESTORE_IAB_ERROR_INTERNAL_SERVER_(500001),

    /**
     * 파라미터 오류
     */
    MAIN_INVALID_PARAM(4000001),

    /**
     * 잘못된 채널
     */
    MAIN_INVALID_CHANNEL(4000002),

    /**
     * 틀린 Cookie
     */
    MAIN_INVALID_COOKIE(4000003),

    /**
     * 잘못된 장르 입력
     */
    MAIN_WRONG_GENRE_INPUT(4000101),

    /**
     * 성인 취향만 선택할 수 없음
     */
    MAIN_NEED_TO_SELECT_NOT_ONLY_ADULT(4000102),

    /**
     * 이미 설정한 선호장르
     */
    MAIN_ALREADY_SET_FAVORITE_GENRE(4000104),

    /**
     * 메인 로그인 필요
     */
    MAIN_NEED_TO_LOGIN(4010001),

    /**
     * 메인 유저 없음
     */
    MAIN_NO_USER_FOUND(4010001),

    /**
     * 메인 서버 오류
     */
    MAIN_SERVER_ERROR(5000001),

    /**
     * 메인 서버 서비스 이용 불가
     */
    MAIN_SERVICE_UNAVAILABLE(503)
}
