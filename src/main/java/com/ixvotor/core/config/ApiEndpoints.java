package com.ixvotor.core.config;

import core.ServerConfig;

/**
 * The app server's API: each request's URL on the API host. The fields are rebuilt when the host
 * setting changes (ServerHost.set).
 */
public class ApiEndpoints {

    public static String URL_HOST;

    /** 선물함 (web page) */
    public static String URL_GIFT;

    /** 메인 이벤트 팝업 */
    public static String MAIN_POPUP;
    public static String MAIN_POPUP_V2;

    /** 로그인 / 자동 로그인 (id and password, or SNS id) */
    public static String AUTO_LOGIN;
    /** 기기 변경 */
    public static String DEVICE;
    public static String USER_STATUS;
    public static String PASSWORD_POPUP;
    public static String CONSENT;
    public static String JOIN_REWARD;
    public static String SNS_CONNECTED;
    public static String GENRE;
    public static String VERSION_INFO;
    public static String INSTALLED_APPS;
    public static String IAP_PRODUCTS;
    /** 내정보: the user's charge, use or flat-pass history; deleting uses from it */
    public static String PAYMENT_DETAILS;
    public static String PAYMENT_DETAILS_DELETE;
    /** A flat pass paid from the user's app money */
    public static String FLAT_TICKET_PURCHASE;
    /** A Google Play purchase's receipt, for its app money */
    public static String PLAY_STORE_RECEIPT;

    public static String CHECK_VOLUME;
    public static String VOLUME_MOVE;
    public static String VOLUME_PURCHASE;
    public static String ALL_VOLUME_PURCHASE;
    public static String TICKET_PURCHASE;
    public static String SPECIAL_PRICE;
    public static String BOOK_INFO;
    public static String NEWEST_DATA;
    /** A volume's meta data for the viewers: its pages (or book file) on the content host. */
    public static String VOLUME_META;

    /** 보관함: the user's works, a work's volumes, taking works off the shelf */
    public static String LIBRARY_LIST;
    public static String LIBRARY_VOLUME_LIST;
    public static String LIBRARY_REMOVE;

    public static String PUSH_TOKEN;
    public static String PUSH_CONFIG;
    public static String SET_PUSH_CONFIG;

    static {
        load();
    }

    static void load() {
        URL_HOST = ServerConfig.CURRENT_SERVER_API_TYPE.getHost();
        URL_GIFT = URL_HOST + "/gift";

        MAIN_POPUP = URL_HOST + "/api/main/popup";
        MAIN_POPUP_V2 = URL_HOST + "/api/main/popup_v2";

        AUTO_LOGIN = URL_HOST + "/api/member/login";
        DEVICE = URL_HOST + "/api/member/device";
        USER_STATUS = URL_HOST + "/api/member/status";
        PASSWORD_POPUP = URL_HOST + "/api/member/password_popup";
        CONSENT = URL_HOST + "/api/member/consent";
        JOIN_REWARD = URL_HOST + "/api/member/join_reward";
        SNS_CONNECTED = URL_HOST + "/api/member/sns";
        GENRE = URL_HOST + "/api/genre";
        VERSION_INFO = URL_HOST + "/api/version";
        INSTALLED_APPS = URL_HOST + "/api/install";
        IAP_PRODUCTS = URL_HOST + "/api/payment/products";
        PAYMENT_DETAILS = URL_HOST + "/api/payment/details";
        PAYMENT_DETAILS_DELETE = URL_HOST + "/api/payment/details/delete";
        FLAT_TICKET_PURCHASE = URL_HOST + "/api/payment/flat_ticket";
        PLAY_STORE_RECEIPT = URL_HOST + "/api/payment/play_store_receipt";

        CHECK_VOLUME = URL_HOST + "/api/volume/check";
        VOLUME_MOVE = URL_HOST + "/api/volume/move";
        VOLUME_PURCHASE = URL_HOST + "/api/volume/purchase";
        ALL_VOLUME_PURCHASE = URL_HOST + "/api/volume/purchase_all";
        TICKET_PURCHASE = URL_HOST + "/api/volume/purchase_ticket";
        SPECIAL_PRICE = URL_HOST + "/api/volume/special_price";
        BOOK_INFO = URL_HOST + "/api/volume/book_info";
        NEWEST_DATA = URL_HOST + "/api/my/newest";
        VOLUME_META = URL_HOST + "/api/volume/meta";

        LIBRARY_LIST = URL_HOST + "/api/library/list";
        LIBRARY_VOLUME_LIST = URL_HOST + "/api/library/volumes";
        LIBRARY_REMOVE = URL_HOST + "/api/library/remove";

        PUSH_TOKEN = URL_HOST + "/api/push/token";
        PUSH_CONFIG = URL_HOST + "/api/push/config";
        SET_PUSH_CONFIG = URL_HOST + "/api/push/config/set";
    }
}
