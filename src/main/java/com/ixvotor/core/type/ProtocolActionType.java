/*
 * Maps the action tags carried in protocol requests to enum constants and back. Each constant
 * stores one tag string. The static lookups scan values() in declaration order and compare tags
 * ignoring case, so "GOHOME" matches GO_HOME_ProtocolAction. isValidProtocolAction gives a yes/no
 * answer, getProtocolAction(String) returns the matching constant, and the instance getter returns
 * the stored tag.
 */
package com.ixvotor.core.type;

import android.text.TextUtils;

public enum ProtocolActionType {
    START_ProtocolAction("start"),
    LOGIN_ProtocolAction("login"),
    LOGOUT_ProtocolAction("logout"),
    GO_HOME_ProtocolAction("goHome"),
    SEARCH_COUNT_ProtocolAction("searchCount"),
    DOWNLOAD_ProtocolAction("download"),
    READ_ProtocolAction("read"),
    GO_ARCHIVE_ProtocolAction("goArchive"),
    GO_PAYMENT_ProtocolAction("goPayment"),
    GO_DETAIL_ProtocolAction("goDetail"),
    SHARE_SNS_LINK("share"),
    CHECK_ONESTORE_IAB_PURCHASES_ProtocolAction("checkOneStoreIabPurchases"),
    CHECK_PLAYSTORE_IAB_PURCHASES_ProtocolAction("checkPlayStoreIabPurchases"),
    SET_TITLE_ProtocolAction("setTitle"),
    OPEN_BROWSER_ProtocolAction("openBrowser"),
    OPEN_POPUP_ProtocolAction("openPopup"),
    SNS_LOGIN_ProtocolAction("snsLogin"),
    REWARD_ProtocolAction("reward"),
    AUTO_LOGIN_ProtocolAction("autoLogin"),
    CERTIFY_NOTI_ProtocolAction("certifynoti"),
    CERTIFY_ADULT_ProtocolAction("certifyadult"),
    GIFT_ProtocolAction("gift"),
    PAYMENT_RESULT_ProtocolAction("paymentResult"),
    GO_FREECOIN_ProtocolAction("goFreeCoin"),
    CLOSE_POPUP_ProtocolAction("closePopup"),
    CLOSE_FREEVIEW_ProtocolAction("closeFreeview"),
    KAKAO_LOGIN_ProtocolAction("kakaoLoginCB"),
    KAKAO_SYNC_ProtocolAction("kakaoSyncCB"),
    MEMBER_LEAVE_ProtocolAction("leave"),
    SHOW_TOAST_ProtocolAction("showToast"),
    CONFIRM_PAYMENT_RESULT_ProtocolAction("confirmPaymentResult"),
    GO_PAGE_ProtocolAction("goPage"),
    RANK_TAN_SWIPE_ProtocolAction("rankTabSwipe"),
    SHOW_MODAL_ProtocolAction("showModal"),
    SHOW_KEYBOARD_ProtocolAction("showKeyboard"),        //키보드 노출하기
    /**
     * Sentinel for unmatched tags. Its empty tag is never matched, because both lookups reject an
     * empty input before they scan.
     */
    INVALID_ProtocolAction("");

    //##### variable - start
    private String action;
    //##### variable - end

    //##### constructor - start
    ProtocolActionType(String pAction) {
        this.action = pAction;
    }
    //##### constructor - end

    //##### method - static - start
    public static final boolean isValidProtocolAction(String pActionTag) {
        // Null and empty tags are rejected first, which keeps the equalsIgnoreCase call below from
        // running on null.
        if (TextUtils.isEmpty(pActionTag)) {
            return false;
        }

        for(ProtocolActionType protocolActionType : ProtocolActionType.values()) {
            // The comparison ignores case, so "SETTITLE" and "settitle" are both valid for
            // SET_TITLE_ProtocolAction.
            if((protocolActionType != null) && (pActionTag.equalsIgnoreCase(protocolActionType.action))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike isValidProtocolAction, this returns INVALID_ProtocolAction rather than false for an
     * empty or unknown tag, so callers compare the result against that constant. The catch branch
     * yields null.
     */
    public static final ProtocolActionType getProtocolAction(String pActionTag) {
        try {
            if(TextUtils.isEmpty(pActionTag)) {
                return INVALID_ProtocolAction;
            }

            // The first match in declaration order wins. Every tag here differs from the others
            // even ignoring case, so the order does not change the result.
            for (ProtocolActionType protocolActionTag : ProtocolActionType.values()) {
                if ((protocolActionTag != null) && (pActionTag.equalsIgnoreCase(protocolActionTag.action))) {
                    return protocolActionTag;
                }
            }

            return INVALID_ProtocolAction;
        }

        catch (Exception e) {
            return null;
        }
    }
    //##### method - static - end

    //##### setter/getter - start
    public String getProtocolAction() {
        return this.action;
    }
    //##### setter/getter - end
}
