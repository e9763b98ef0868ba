package com.ixvotor.core.util;

import com.ixvotor.core.type.StatusCodeType;

/**
 * The app server's answers to opening a volume that send the reader to the work's detail page
 * (where it can be bought) instead of the viewer.
 */
public class PaymentErrorUtil {

    private static final StatusCodeType[] EXPIRED_OR_PAYMENT_ERRORS = {
            StatusCodeType.NO_MATCHING_INFO,
            StatusCodeType.NO_AUTH,
            StatusCodeType.AUTH_EXPIRED,
            StatusCodeType.SELECT_PAYMENT_USE_ON_WEB_OR_SERVICE_ENDED,
            StatusCodeType.SHOW_PAYMENT_PAGE,
            StatusCodeType.NO_MONEY_NO_PAYMENT_PAGE_SHOWING,
            StatusCodeType.SELECT_PAYMENT_USE_ON_WEB
    };

    /** The rental or authorization has expired, or the volume must be paid for first. */
    public static boolean isExpiredOrPaymentErrorCode(int code) {
        for (StatusCodeType type : EXPIRED_OR_PAYMENT_ERRORS) {
            if (type.getStatusCode() == code) {
                return true;
            }
        }
        return false;
    }
}
