package com.eltetec.offerwall.core;

import android.content.Context;

/**
 * Per-publisher switches of the offerwall's look and behaviour. The SDK shapes some screens for
 * partner publishers (banks, point services, webtoon and shopping apps); a host that is none of
 * them, as this one, gets the plain offerwall, so each partner check answers false. The simple
 * tab is the server's choice (is_use_simple_tab).
 */
public class BrandChecker {

    public static boolean hasSimpleTab(Context context, WidgetStyle config) {
        return config != null && config.isBordered();
    }

    public static boolean hidesSortOption(Context context) {
        return false;
    }

    public static boolean isBottomLinkHidden(Context context) {
        return false;
    }

    public static boolean isBrandRestricted(Context context) {
        return false;
    }

    public static boolean isBrandSupported(Context context) {
        return false;
    }

    public static boolean isCategory(Context context) {
        return false;
    }

    public static boolean isEventEnabled(Context context) {
        return false;
    }

    public static boolean isFbBrand(Context context) {
        return false;
    }

    public static boolean isFinanceBrand(Context context) {
        return false;
    }

    public static boolean isFundingBrand(Context context) {
        return false;
    }

    public static boolean isGameHidden(Context context) {
        return false;
    }

    public static boolean isIbk(Context context) {
        return false;
    }

    public static boolean isKb(Context context) {
        return false;
    }

    public static boolean isKbBrand(Context context) {
        return false;
    }

    public static boolean isLargeTitleBrand(Context context) {
        return false;
    }

    public static boolean isLpoint(Context context) {
        return false;
    }

    public static boolean isNaverPayBrand(Context context) {
        return false;
    }

    public static boolean isNaverpay(Context context) {
        return false;
    }

    public static boolean isPointColorTheme(Context context) {
        return false;
    }

    public static boolean isPointTheme(Context context) {
        return false;
    }

    public static boolean isSpcBrand(Context context) {
        return false;
    }

    /** The contact form's terms box, which must be checked to send, shows for the plain offerwall. */
    public static boolean isTermVisible(Context context) {
        return true;
    }

    public static boolean isThessen(Context context) {
        return false;
    }

    public static boolean isTicketBrand(Context context) {
        return false;
    }

    public static boolean keepsSortTextColor(Context context) {
        return false;
    }

    public static boolean requiresServiceAgreement(Context context) {
        return false;
    }

    public static boolean supportsEventReward(Context context) {
        return false;
    }

    public static boolean useBlackAgreeButton(Context context) {
        return false;
    }

    public static boolean useBoldTitle(Context context) {
        return false;
    }

    public static boolean useDarkButtonText(Context context) {
        return false;
    }

    public static boolean usesAccentContact(Context context) {
        return false;
    }

    public static boolean usesCardStyle(Context context) {
        return false;
    }

    public static boolean usesCheckInTab(Context context) {
        return false;
    }

    public static boolean usesCustomHeader(Context context) {
        return false;
    }

    public static boolean usesPlainReward(Context context) {
        return false;
    }

    public static boolean usesPointTabLabels(Context context) {
        return false;
    }
}
