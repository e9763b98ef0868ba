package com.ixvotor.core.model;

import com.ixvotor.core.type.StatusCodeType;

/**
 * The answer to a volume check (api.CheckVolumeRequest): the header code and message, and the
 * volume number the server found next to the one asked for.
 */
public class CheckVolumeResponse {

    private final int code;
    private final String message;
    private final int volNo;

    public CheckVolumeResponse(int code, String message, int volNo) {
        this.code = code;
        this.message = message;
        this.volNo = volNo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getVolNo() {
        return volNo;
    }

    public static boolean isSuccessResponse(int code) {
        return code == StatusCodeType.SUCCESS.getStatusCode();
    }

    /** No volume before the first one. */
    public static boolean isTerminatedFirstVol(int code) {
        return code == StatusCodeType.FIRST_VOL_TERMINATED.getStatusCode();
    }

    /** No volume after the last one. */
    public static boolean isTerminatedLastVol(int code) {
        return code == StatusCodeType.LAST_VOL_TERMINATED.getStatusCode();
    }

    public static boolean isMissedVolumeInfo(int code) {
        return code == StatusCodeType.VOL_MISS_INFO.getStatusCode();
    }

    public static boolean isNotFoundVolume(int code) {
        return code == StatusCodeType.VOL_NOT_FOUND.getStatusCode();
    }

    public static boolean isError(int code) {
        return code == StatusCodeType.OTHER_ERROR.getStatusCode();
    }
}
