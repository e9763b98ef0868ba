package com.ixvotor.core.type;

import com.ixvotor.ixvotor.R;

import com.ixvotor.core.util.Logger;

/**
 * 작품 다운로드 순서 Type
 *
 */
public enum LibDownloadSortFilterType {

    /**
     * index is the position in the view, value is sent to the server, and textResId is the label
     * shown.
     */
    LIB_DOWNLOAD_DATE_SORT(0, "download", R.string.lib_download_sort_date_text), // 다운로드순
    LIB_SORT_DOWNLOAD_FILE_SIZE(1, "file_size", R.string.lib_download_sort_file_size_text); // 파일사이즈순

    /**
     * 작품 다운로드 리스트 리스트 순서 설정 Type
     */
    LibDownloadSortFilterType(int index, String value, int textResId) {
        this.index = index;
        this.value = value;
        this.textResId = textResId;
    }

    private int index; // 뷰 인덱스
    private String value; // 서버 value
    private int textResId; // 앱 상에 표시될 텍스트

    /**
     * 인덱스 Number 가져오기
     * 
     * @return 인덱스 Number
     */
    public int getIndex() {
        return index;
    }

    /**
     * 작품 다운로드 리스트 리스트 순서 설정 파라미터 String 가져오기
     * 
     * @return 파라미터 String
     */
    public String getValue() {
        return value;
    }

    /**
     * 앱 상에 표시되는 텍스트 resId 가져오기
     * 
     * @return 앱 상에 표시되는 텍스트 resId
     */
    public int getTextResId() {
        return textResId;
    }

    /**
     * Index Number로 작품 다운로드 리스트 리스트 순서 타입을 가져오기
     * 
     * @param index
     *            Number
     * @return 작품 다운로드 리스트 리스트 순서 타입
     */
    public static final LibDownloadSortFilterType indexOf(int index) {

        try {

            // An unknown index returns null.
            for (LibDownloadSortFilterType type : values())
                if (type.index == index) return type;

            return null;

        } catch (Exception e) {
            Logger.e("LibDownloadSortFilterType", "indexOf() Occurred Exception!", e);
            return null;
        }

    }

    /**
     * value로 작품 다운로드 리스트 리스트 순서 타입을 가져오기
     * 
     * @param value
     *            문자열
     * @return 작품 다운로드 리스트 리스트 순서 타입
     */
    public static final LibDownloadSortFilterType valueTypeOf(String value) {

        try {

            // Matching ignores case, e.g. "FILE_SIZE" gives LIB_SORT_DOWNLOAD_FILE_SIZE. A null
            // value throws inside the try, is logged, and returns null.
            for (LibDownloadSortFilterType type : values())
                if (value.equalsIgnoreCase(type.getValue())) return type;

            return null;

        } catch (Exception e) {
            Logger.e("LibDownloadSortFilterType", "valueTypeOf() Occurred Exception!", e);
            return null;
        }

    }

}
