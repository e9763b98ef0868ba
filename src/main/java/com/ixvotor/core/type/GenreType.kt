package com.ixvotor.core.type

/**
 * 장르 정보
 *
 * @property[integratedGenreId] 장르 ID
 * @property[genreNameKR] 한글 장르명
 *
 */
enum class GenreType(val integratedGenreId: String, val genreNameKR: String) {

    /**
     * 로맨스
     */
    ROMANCE("ROMANCE", "로맨스"),

    /**
     * 판타지
     */
    FANTASY("FANTASY", "판타지"),

    /**
     * 드라마
     */
    DRAMA("DRAMA", "드라마"),

    /**
     * BL
     */
    BL("BL", "BL"),

    /**
     * 무협/액션
     */
    HEROISM("HEROISM", "무협/액션"),

    /**
     * 성인
     */
    ADULT("ADULT", "성인"),

    /**
     * 전체장르
     */
    ALL("ALL", "전체장르"),

    /**
     * 알 수 없는 장르
     */
    UNKNOWN("", "")
}
