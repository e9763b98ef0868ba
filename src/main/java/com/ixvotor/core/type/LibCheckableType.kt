package com.ixvotor.core.type

import com.ixvotor.ixvotor.R

/**
 * 체크 가능한 버튼(장르별, 소장만 등) 타입
 *
 * **
 * @property[status] 체크 타입 구분
 * @property[iconResourceId] 버튼 아이콘 리소스
 * @property[checkedButtonText] 선택시 버튼에 노출될 텍스트
 * @property[uncheckedButtonText] 선택 해제시 버튼에 노출될 텍스트
 */
enum class LibCheckableType(
    val status: Int,
    val iconResourceId: Int,
    val checkedButtonText: String,
    val uncheckedButtonText: String
) {
    /**
     * Only entry whose text changes with the checked state. The others show one label either way.
     */
    GENRE(
        0,
        R.drawable.ico_align_type,
        "작품별",
        "장르별"
    ),
    ONLY_OWNED(
        1,
        R.drawable.b_checkbox,
        "소장만",
        "소장만"
    ),
    FILTER_BOOK(
        2,
        R.drawable.b_checkbox,
        "단행본",
        "단행본"
    ),
    FILTER_WEBNOVEL(
        3,
        R.drawable.b_checkbox,
        "웹소설",
        "웹소설"
    );

    companion object {

        /**
         * Any status outside 0 to 2, negatives included, maps to FILTER_WEBNOVEL, so unknown
         * values never throw. The status fields must stay in step with this when.
         */
        @JvmStatic
        fun fromStatus(status: Int): LibCheckableType {
            return when (status) {
                0 -> {
                    GENRE
                }
                1 -> {
                    ONLY_OWNED
                }
                2 -> {
                    FILTER_BOOK
                }
                else -> {
                    FILTER_WEBNOVEL
                }
            }
        }
    }
}
