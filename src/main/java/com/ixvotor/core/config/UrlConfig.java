package com.ixvotor.core.config;

import core.ServerConfig;

/**
 * The web pages the app opens, on the web host. The fields are rebuilt when the host setting
 * changes (ServerHost.set).
 */
public class UrlConfig {

    public static String URL_HOST;

    public static String URL_HOME;
    public static String URL_WEBTOON;
    public static String URL_WEBTOON_GENRE_LIST_VIEW;
    public static String URL_WEBTOON_TOP100;
    public static String URL_COMIC;
    public static String URL_COMIC_GENRE;
    public static String URL_COMIC_GENRE_NEWEST;
    public static String URL_COMIC_GENRE_TOP100;
    public static String URL_COMIC_GENRE_FIXED_CHARGE;
    public static String URL_COMIC_PREMIUM_NEWEST;
    public static String URL_COMIC_PREMIUM_TOP100;
    public static String URL_NOVEL;
    public static String URL_NOVEL_LIST_FLAT_AVAILABLE;
    public static String URL_NOVEL_TOP100;
    public static String URL_BL_ROOT;
    public static String URL_BL;
    public static String URL_BL_NEW;
    public static String URL_BL_TOTAL;
    public static String URL_BL_TODAY;
    public static String URL_FREE_COUPON;
    public static String URL_GIFT;
    public static String URL_GIFT_WAIT;
    public static String URL_JUMPING_PASS;
    public static String URL_JUMPING_PASS_WEBTOON;
    public static String URL_JUMPING_PASS_COMIC;
    public static String URL_JUMPING_PASS_NOVEL;
    public static String URL_JOIN;
    public static String URL_CHANGE_PWD;
    public static String URL_WITHDRAWAL;
    public static String URL_PAYMENT;
    public static String URL_PAYMENT_TICKET;
    public static String URL_COMIC_TICKET_PAGE;
    public static String URL_NOVEL_TICKET_PAGE;
    public static String URL_AUTO_PAYMENT;
    public static String URL_MY_RECENT;
    public static String URL_AFTER;
    public static String URL_DOWNLOAD;
    public static String URL_READ_DOWNLOAD;
    public static String URL_ALARM;
    public static String URL_HELPDESK;
    public static String URL_QNA;
    public static String URL_EVENT;
    public static String URL_SEARCH_NEW;
    public static String URL_EVENT_VIEW;
    public static String URL_EVENT_LIST_REDIRECT;
    public static String URL_AWARDS;
    public static String URL_BLUEINCOME;
    public static String URL_AGREE_IXVOTOR;
    public static String URL_AGREE_PRIVATE_JOIN;
    public static String URL_AGREE_BLUEMONEY;

    static {
        load();
    }

    static void load() {
        URL_HOST = ServerConfig.CURRENT_SERVER_WEB_TYPE.getHost();

        URL_HOME = URL_HOST + "/";
        URL_WEBTOON = URL_HOST + "/webtoon";
        URL_WEBTOON_GENRE_LIST_VIEW = URL_HOST + "/webtoon/genre";
        URL_WEBTOON_TOP100 = URL_HOST + "/webtoon/top100";
        URL_COMIC = URL_HOST + "/comic";
        URL_COMIC_GENRE = URL_HOST + "/comic/genre";
        URL_COMIC_GENRE_NEWEST = URL_HOST + "/comic/genre/newest";
        URL_COMIC_GENRE_TOP100 = URL_HOST + "/comic/genre/top100";
        URL_COMIC_GENRE_FIXED_CHARGE = URL_HOST + "/comic/genre/flat";
        URL_COMIC_PREMIUM_NEWEST = URL_HOST + "/comic/premium/newest";
        URL_COMIC_PREMIUM_TOP100 = URL_HOST + "/comic/premium/top100";
        URL_NOVEL = URL_HOST + "/novel";
        URL_NOVEL_LIST_FLAT_AVAILABLE = URL_HOST + "/novel/flat";
        URL_NOVEL_TOP100 = URL_HOST + "/novel/top100";
        URL_BL_ROOT = URL_HOST + "/bl";
        URL_BL = URL_HOST + "/bl/";
        URL_BL_NEW = URL_HOST + "/bl/new";
        URL_BL_TOTAL = URL_HOST + "/bl/total";
        URL_BL_TODAY = URL_HOST + "/bl/today";
        URL_FREE_COUPON = URL_HOST + "/freecoupon";
        URL_GIFT = URL_HOST + "/gift";
        URL_GIFT_WAIT = URL_HOST + "/waitfree";
        URL_JUMPING_PASS = URL_HOST + "/jumpingpass";
        URL_JUMPING_PASS_WEBTOON = URL_HOST + "/jumpingpass/webtoon";
        URL_JUMPING_PASS_COMIC = URL_HOST + "/jumpingpass/comic";
        URL_JUMPING_PASS_NOVEL = URL_HOST + "/jumpingpass/novel";
        URL_JOIN = URL_HOST + "/member/join";
        URL_CHANGE_PWD = URL_HOST + "/member/change_pwd";
        URL_WITHDRAWAL = URL_HOST + "/member/withdrawal";
        URL_PAYMENT = URL_HOST + "/payment";
        URL_PAYMENT_TICKET = URL_HOST + "/payment/ticket";
        URL_COMIC_TICKET_PAGE = URL_HOST + "/payment/ticket/comic";
        URL_NOVEL_TICKET_PAGE = URL_HOST + "/payment/ticket/novel";
        URL_AUTO_PAYMENT = URL_HOST + "/payment/auto";
        URL_MY_RECENT = URL_HOST + "/my/recent";
        URL_AFTER = URL_HOST + "/my/after";
        URL_DOWNLOAD = URL_HOST + "/my/download";
        URL_READ_DOWNLOAD = URL_HOST + "/my/read_download";
        URL_ALARM = URL_HOST + "/my/alarm";
        URL_HELPDESK = URL_HOST + "/helpdesk";
        URL_QNA = URL_HOST + "/helpdesk/qna";
        URL_EVENT = URL_HOST + "/event";
        URL_SEARCH_NEW = URL_HOST + "/search";
        URL_EVENT_VIEW = URL_HOST + "/event/view";
        URL_EVENT_LIST_REDIRECT = URL_HOST + "/event/list";
        URL_AWARDS = URL_HOST + "/event/awards";
        URL_BLUEINCOME = URL_HOST + "/event/income";
        URL_AGREE_IXVOTOR = URL_HOST + "/policy/terms";
        URL_AGREE_PRIVATE_JOIN = URL_HOST + "/policy/privacy";
        URL_AGREE_BLUEMONEY = URL_HOST + "/policy/money";
    }
}
