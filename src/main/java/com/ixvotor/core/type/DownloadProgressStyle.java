package com.ixvotor.core.type;

/**
 * 다운로드 Progress 스타일 Type
 * (대기, 로딩, 다운로드 진행중, 완료, 업데이트 가능, 실패)
 */
public enum DownloadProgressStyle {

    /**
     * 다운로드 대기 (다운로드 가능 상태)
     */
    DOWNLOAD_READY(0),
    /**
     * 로딩
     */
    LOADING(1),
    /**
     * 다운로드 진행중
     */
    DOWNLOADING_PROGRESS(2),
    /**
     * 다운로드 완료
     */
    DOWNLOAD_COMPLETE(3),
    /**
     * 다운로드 업데이트 가능
     */
    DOWNLOAD_UPDATE(4),
    /**
     * 다운로드 실패 (다운로드 가능 상태)
     */
    DOWNLOAD_FAILURE(5);

    /**
     * 값
     */
    private int value;

    /**
     * @param value 값
     */
    DownloadProgressStyle(int value) {
        this.value = value;
    }

    /**
     * 가져오기
     * 
     * @return int
     */
    public int getValue() {
        return this.value;
    }

    /**
     * 값으로 선언된 Enum 취득
     * 
     * @param value
     *            매칭값
     * @return 선언된 Enum (null = 매칭된 값이 없을 경우)
     */
    public static final DownloadProgressStyle valueOf(int value) {
        // Overloads the built-in valueOf(String). An unknown value returns null instead of
        // throwing, so callers must check for null.
        for (DownloadProgressStyle type : values())
            if (type.value == value) return type;
        return null;
    }
}
