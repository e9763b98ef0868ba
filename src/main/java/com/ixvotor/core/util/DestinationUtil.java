package com.ixvotor.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvotor.core.activity.RecentACT;
import com.ixvotor.core.activity.RecentEditACT;
import com.ixvotor.core.activity.SubCategoryWebViewACT;
import com.ixvotor.core.activity.SubGenreWebViewACT;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.alarm.AlarmACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.popup.PopupWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.model.GnbCategoryInfo;
import com.ixvotor.core.model.GnbDetailInfo;
import com.ixvotor.core.model.GnbMenuInfo;
import com.ixvotor.core.model.MenuSelectedPosition;
import com.ixvotor.core.renewal.activity.MainNewACT;
import com.ixvotor.core.type.FreeCouponTabType;
import com.ixvotor.core.type.GnBMainMenuType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

/**
 * Where the service's web pages lead: the main navigation (GNB) built from the genres the app
 * server lists at start, the screen that shows a page, the kinds of page the web-view screens
 * route by, and the novel pages last visited.
 * <p>
 * GNB menus are the sections of GnBMainMenuType in its order (the index of a menu is its position);
 * each has a flat list of sub menus: the section's fixed pages, then one page per genre
 * ({@code <section>/genre?genre=<code>}). Sub menu URLs are relative to UrlConfig.URL_HOST.
 * Section pages that no sub menu names are the "non-category" pages of the section.
 */
public class DestinationUtil {
    private static final String TAG = "DestinationUtil";

    /** Preference keys of the novel pages last visited (paths relative to the web host). */
    static final String PF_LAST_VISITED_NOVEL_PAGE = "pf_last_visited_novel_page";
    static final String PF_LAST_VISITED_NOVEL_CATEGORIES = "pf_last_visited_novel_categories";

    /** Query keys of the sort and adult switch, which select no other page. */
    private static final String[] NON_FILTER_QUERY_KEYS = {"sort", "ac_isadult"};

    // ---------------------------------------------------------------------------------------
    // GNB menus
    // ---------------------------------------------------------------------------------------

    /**
     * Keeps the genres of the app server's genre reply ({@code <parsing column>: [{code, name}]} per
     * menu) as the GNB menu data and rebuilds the menus from them.
     */
    public static void saveParsingMenuData(JSONObject response) {
        if (response == null) {
            return;
        }
        try {
            JSONObject menus = new JSONObject();
            for (GnBMainMenuType type : GnBMainMenuType.values()) {
                JSONArray genres = response.optJSONArray(type.getParsingColumn());
                if (genres != null) {
                    menus.put(type.getParsingColumn(), genres);
                }
            }
            MBApplication.saveGnbMenuData(menus.toString());
            MBApplication.gnbTotalMenuInfo = buildMenus(menus);
        } catch (JSONException e) {
            Logger.e(TAG, "saveParsingMenuData() Occurred Exception!", e);
        }
    }

    /**
     * All GNB menus (홈, 웹툰, 만화, 소설, BL, 무료쿠폰), from the saved menu data.
     */
    public static List<GnbMenuInfo> generateTotalMenuList() {
        if (MBApplication.gnbTotalMenuInfo == null) {
            JSONObject menus;
            try {
                menus = new JSONObject(MBApplication.loadGnbMenuData());
            } catch (JSONException e) {
                menus = new JSONObject();
            }
            MBApplication.gnbTotalMenuInfo = buildMenus(menus);
        }
        return MBApplication.gnbTotalMenuInfo;
    }

    private static List<GnbMenuInfo> buildMenus(JSONObject menus) {
        List<GnbMenuInfo> list = new ArrayList<>();
        for (GnBMainMenuType type : GnBMainMenuType.values()) {
            // The complete edition's novels stand in the novel menu's place.
            if (type == GnBMainMenuType.NOVEL_COMPLETE) {
                continue;
            }
            List<GnbDetailInfo> details = new ArrayList<>();
            switch (type) {
                case WEBTOON:
                    details.add(detail("요일", UrlConfig.URL_WEBTOON));
                    details.add(detail("TOP100", UrlConfig.URL_WEBTOON_TOP100));
                    break;
                case COMIC:
                    details.add(detail("홈", UrlConfig.URL_COMIC));
                    details.add(detail("TOP100", UrlConfig.URL_COMIC_GENRE_TOP100));
                    details.add(detail("프리미엄 TOP100", UrlConfig.URL_COMIC_PREMIUM_TOP100));
                    break;
                case NOVEL:
                    details.add(detail("홈", UrlConfig.URL_NOVEL));
                    details.add(detail("TOP100", UrlConfig.URL_NOVEL_TOP100));
                    break;
                case BL:
                    details.add(detail("홈", UrlConfig.URL_BL));
                    break;
                case FREECOUPON:
                    details.add(detail(FreeCouponTabType.GIFT_WAIT.getTabName(), UrlConfig.URL_GIFT_WAIT));
                    details.add(detail(FreeCouponTabType.GIFT.getTabName(), UrlConfig.URL_GIFT));
                    details.add(detail(FreeCouponTabType.JUMPING_PASS.getTabName(), UrlConfig.URL_JUMPING_PASS));
                    break;
                default:
                    break;
            }
            JSONArray genres = menus.optJSONArray(type.getParsingColumn());
            for (int i = 0; genres != null && i < genres.length(); i++) {
                JSONObject genre = genres.optJSONObject(i);
                if (genre != null && !TextUtils.isEmpty(genre.optString("code"))) {
                    details.add(new GnbDetailInfo(genre.optString("name"),
                            type.getUrl() + "/genre?genre=" + Uri.encode(genre.optString("code"))));
                }
            }
            GnbMenuInfo menu = new GnbMenuInfo(type.getMenuName(), type.getUrl());
            menu.setGnbDetailInfoList(details);
            list.add(menu);
        }
        return list;
    }

    private static GnbDetailInfo detail(String name, String url) {
        return new GnbDetailInfo(name, url.substring(UrlConfig.URL_HOST.length()));
    }

    /**
     * Where the page lies in the menus: the menu's index in the list, its category (-1 where the
     * menu has none) and sub menu; all -1 when no sub menu shows it. A section's own page shows
     * its first sub menu.
     */
    public static MenuSelectedPosition getMenuSelectedPosition(List<GnbMenuInfo> menus, String url) {
        if (menus != null && url != null) {
            for (int i = 0; i < menus.size(); i++) {
                MenuSelectedPosition position = findPosition(menus.get(i), i, url);
                if (position != null) {
                    return position;
                }
            }
        }
        return new MenuSelectedPosition(-1, -1, -1);
    }

    /**
     * Where the page lies in the given menu; the menu's index is its position among all menus.
     */
    public static MenuSelectedPosition getMenuSelectedPosition(GnbMenuInfo menu, String url) {
        if (menu != null && url != null) {
            for (GnBMainMenuType type : GnBMainMenuType.values()) {
                if (type.getMenuName().equals(menu.getName())) {
                    MenuSelectedPosition position = findPosition(menu, type.getPosition(), url);
                    if (position != null) {
                        return position;
                    }
                    break;
                }
            }
        }
        return new MenuSelectedPosition(-1, -1, -1);
    }

    private static MenuSelectedPosition findPosition(GnbMenuInfo menu, int index, String url) {
        List<GnbCategoryInfo> categories = menu.getGnbCategoryMenuInfo();
        for (int j = 0; categories != null && j < categories.size(); j++) {
            List<GnbDetailInfo> details = categories.get(j).getGnbDetailInfoList();
            for (int k = 0; details != null && k < details.size(); k++) {
                if (isMenuPage(details.get(k).getUrl(), url)) {
                    return new MenuSelectedPosition(index, j, k);
                }
            }
        }
        List<GnbDetailInfo> details = menu.getGnbDetailInfoList();
        if (details == null || details.isEmpty()) {
            return null;
        }
        for (int k = 0; k < details.size(); k++) {
            if (isMenuPage(details.get(k).getUrl(), url)) {
                return new MenuSelectedPosition(index, -1, k);
            }
        }
        if (!TextUtils.isEmpty(menu.getUrl()) && isMenuPage(menu.getUrl(), url)) {
            return new MenuSelectedPosition(index, -1, 0);
        }
        return null;
    }

    /**
     * The page shows the sub menu: a page of the web host on the sub menu's path that carries
     * each of the sub menu's query values (it may carry more, such as a sort).
     */
    private static boolean isMenuPage(String menuUrl, String url) {
        Uri page = Uri.parse(url);
        Uri menu = Uri.parse(UrlConfig.URL_HOST + menuUrl);
        if (!isWebPage(url) || !path(page).equals(path(menu))) {
            return false;
        }
        for (String key : menu.getQueryParameterNames()) {
            if (!menu.getQueryParameter(key).equals(page.getQueryParameter(key))) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Kinds of page
    // ---------------------------------------------------------------------------------------

    /** A page of the service's web site (not another site or app). */
    private static boolean isWebPage(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !IxvoTorUtil.isExternalUrl(url);
    }

    /** The path without a trailing slash ("/" for the root). */
    private static String path(Uri uri) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return "/";
        }
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** A page of the web site at the given page or below it. */
    private static boolean isUnder(String url, String base) {
        if (!isWebPage(url)) {
            return false;
        }
        String path = path(Uri.parse(url));
        String basePath = path(Uri.parse(base));
        return path.equals(basePath) || path.startsWith(basePath.endsWith("/") ? basePath : basePath + "/");
    }

    private static boolean isPage(String url, String page) {
        return isWebPage(url) && path(Uri.parse(url)).equals(path(Uri.parse(page)));
    }

    /** A page of a GNB section (webtoon, comic, novel, BL, free coupons): the section screen's pages. */
    public static boolean isCategorySubDomain(String url) {
        return isUnder(url, UrlConfig.URL_WEBTOON) || isUnder(url, UrlConfig.URL_COMIC)
                || isUnder(url, UrlConfig.URL_NOVEL) || isUnder(url, UrlConfig.URL_BL_ROOT)
                || isFreeCouponFamily(url);
    }

    private static boolean isFreeCouponFamily(String url) {
        return isUnder(url, UrlConfig.URL_FREE_COUPON) || isUnder(url, UrlConfig.URL_GIFT)
                || isUnder(url, UrlConfig.URL_GIFT_WAIT) || isUnder(url, UrlConfig.URL_JUMPING_PASS);
    }

    /** A page that a GNB sub menu shows. */
    public static boolean isGnbMenuUrl(String url) {
        return !getMenuSelectedPosition(generateTotalMenuList(), url).isNotExistPosition();
    }

    /** A page of a GNB section that no sub menu shows. */
    public static boolean isNonCategorySubDomain(String url) {
        return isCategorySubDomain(url) && !isGnbMenuUrl(url);
    }

    /** The section screen shows its menu bar over this page. */
    public static boolean isShowingToolbarMenu(String url) {
        return isGnbMenuUrl(url);
    }

    /** A GNB page whose list follows the adult switch (every section but the free coupons). */
    public static boolean isAdultToggleGnbPage(String url) {
        MenuSelectedPosition position = getMenuSelectedPosition(generateTotalMenuList(), url);
        return !position.isNotExistPosition()
                && position.getMainMenuPositionIdx() != GnBMainMenuType.FREECOUPON.getPosition();
    }

    public static boolean isWebtoonWeekMenu(String url) {
        return isPage(url, UrlConfig.URL_WEBTOON);
    }

    public static boolean isWebtoonGenreMenu(String url) {
        return isPage(url, UrlConfig.URL_WEBTOON_GENRE_LIST_VIEW);
    }

    public static boolean isComicGenreMenu(String url) {
        return isPage(url, UrlConfig.URL_COMIC_GENRE);
    }

    /** A novel page outside the GNB (such as the flat-rate list): it shows its own genre menu. */
    public static boolean isNovelGenreMenu(String url) {
        return isUnder(url, UrlConfig.URL_NOVEL) && !isGnbMenuUrl(url);
    }

    public static boolean isComicRankingPage(String url) {
        return isUnder(url, UrlConfig.URL_COMIC_GENRE_TOP100) || isUnder(url, UrlConfig.URL_COMIC_PREMIUM_TOP100);
    }

    public static boolean isNovelRankingPage(String url) {
        return isUnder(url, UrlConfig.URL_NOVEL_TOP100);
    }

    /** A ranking page of the section screen. */
    public static boolean isRenewalRankingPage(String url) {
        return isUnder(url, UrlConfig.URL_WEBTOON_TOP100) || isComicRankingPage(url) || isNovelRankingPage(url);
    }

    /** A genre list of the webtoon, comic or BL section for a genre that the GNB does not list. */
    public static boolean isNonDeprecatedPopup(String url) {
        return (isWebtoonGenreMenu(url) || isComicGenreMenu(url) || isPage(url, UrlConfig.URL_BL_ROOT + "/genre"))
                && !isGnbMenuUrl(url);
    }

    /** A section page outside the GNB that the section screen shows: the free coupons' pages, flat-rate comics. */
    public static boolean isNonDeprecatedSubMain(String url) {
        return isFreeCouponFamily(url) || isUnder(url, UrlConfig.URL_COMIC_GENRE_FIXED_CHARGE);
    }

    /** A work's detail page. */
    public static boolean isProdDetailPage(String url) {
        return url != null && (url.contains("/detail/") || url.contains("detail.asp"));
    }

    /**
     * A list that a detail page opens filtered by what it shows (a query value other than the
     * sort and the adult switch).
     */
    public static boolean isDetailFilterPages(Activity activity, String url) {
        if (!isWebPage(url)) {
            return false;
        }
        for (String key : Uri.parse(url).getQueryParameterNames()) {
            boolean filter = true;
            for (String other : NON_FILTER_QUERY_KEYS) {
                filter &= !other.equals(key);
            }
            if (filter) {
                return true;
            }
        }
        return false;
    }

    /**
     * The target page lies on the url's page or below it; with compareQuery it also carries each
     * of the url's query values but the adult switch.
     */
    public static boolean isContainedUrl(String url, String target, boolean compareQuery) {
        if (!isWebPage(url) || !isUnder(target, url)) {
            return false;
        }
        if (compareQuery) {
            Uri page = Uri.parse(url);
            Uri other = Uri.parse(target);
            for (String key : page.getQueryParameterNames()) {
                if (!"ac_isadult".equals(key) && !page.getQueryParameter(key).equals(other.getQueryParameter(key))) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Screens
    // ---------------------------------------------------------------------------------------

    /**
     * The screen that shows the page, with the page as its "url" extra: another site or app is
     * viewed outside (no component); a detail page, the recent list and its editor, the alarms,
     * the charge event, the section pages (the section screen, a genre page or a sub category
     * page), the home page; any other page of the site in the sub page screen. Null for no url.
     */
    public static Intent getDestinationIntent(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (!isWebPage(url)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        Class<?> target;
        if (isProdDetailPage(url)) {
            target = DetailWebViewACT.class;
        } else if (url.contains("recent/edit")) {
            target = RecentEditACT.class;
        } else if (isUnder(url, UrlConfig.URL_MY_RECENT)) {
            target = RecentACT.class;
        } else if (isUnder(url, UrlConfig.URL_ALARM)) {
            target = AlarmACT.class;
        } else if (isUnder(url, UrlConfig.URL_BLUEINCOME)) {
            target = PopupWebViewACT.class;
        } else if (isCategorySubDomain(url)) {
            if (!isNonCategorySubDomain(url) || isNonDeprecatedSubMain(url)) {
                target = SubMainWebViewACT.class;
            } else if (isNovelGenreMenu(url) || isNonDeprecatedPopup(url)) {
                target = SubGenreWebViewACT.class;
            } else {
                target = SubCategoryWebViewACT.class;
            }
        } else if (isPage(url, UrlConfig.URL_HOME)) {
            target = MainNewACT.class;
        } else {
            target = SubWebViewACT.class;
        }
        return new Intent(activity, target).putExtra("url", url);
    }

    /**
     * The charge event page: the page itself tells whether the event still runs. The screen
     * that shows it is handed to the callback.
     */
    public static void checkChargeEventRunning(Activity activity, String url, ResultCallback.ResultListener<Intent> callback) {
        Intent intent = getDestinationIntent(activity, url);
        if (intent != null && callback != null) {
            callback.onResult(intent);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Novel pages last visited
    // ---------------------------------------------------------------------------------------

    /** A novel GNB page: the novel menu reopens the one last visited. */
    public static boolean shouldSaveLastVisit(String url) {
        return isUnder(url, UrlConfig.URL_NOVEL) && isGnbMenuUrl(url);
    }

    /** Keeps the novel page as the one the novel menu reopens. */
    public static void saveLastVisitedGenrePath(String url) {
        if (shouldSaveLastVisit(url)) {
            new PrefStore().setString(PF_LAST_VISITED_NOVEL_PAGE, relative(url));
        }
    }

    /**
     * Keeps the novel page (its sort and filters included) as the one its sub menu reopens, and
     * as the one the novel menu reopens.
     */
    public static void saveLastVisitedCategoryPath(String url) {
        if (!shouldSaveLastVisit(url)) {
            return;
        }
        try {
            JSONObject categories = lastVisitedCategories();
            categories.put(subMenuKey(url), relative(url));
            PrefStore pref = new PrefStore();
            pref.setString(PF_LAST_VISITED_NOVEL_CATEGORIES, categories.toString());
            pref.setString(PF_LAST_VISITED_NOVEL_PAGE, relative(url));
        } catch (JSONException e) {
            Logger.e(TAG, "saveLastVisitedCategoryPath() Occurred Exception!", e);
        }
    }

    /** The novel page last visited, or the novel section's main page. */
    public static String getLastVisitedNovelPageUrl() {
        String path = new PrefStore().getString(PF_LAST_VISITED_NOVEL_PAGE, "");
        return TextUtils.isEmpty(path) ? UrlConfig.URL_NOVEL : UrlConfig.URL_HOST + path;
    }

    /** The page last visited under the novel sub menu that shows the url, or the url itself. */
    public static String getLastVisitedNovelUrlWithCategory(String url) {
        if (shouldSaveLastVisit(url)) {
            String path = lastVisitedCategories().optString(subMenuKey(url));
            if (!TextUtils.isEmpty(path)) {
                return UrlConfig.URL_HOST + path;
            }
        }
        return url;
    }

    private static JSONObject lastVisitedCategories() {
        try {
            return new JSONObject(new PrefStore().getString(PF_LAST_VISITED_NOVEL_CATEGORIES, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The url of the novel sub menu that shows the page. */
    private static String subMenuKey(String url) {
        MenuSelectedPosition position = getMenuSelectedPosition(generateTotalMenuList(), url);
        GnbMenuInfo menu = generateTotalMenuList().get(position.getMainMenuPositionIdx());
        return menu.getGnbDetailInfoList().get(position.getThirdMenuPositionIdx()).getUrl();
    }

    /** The page's path and query on the web host. */
    private static String relative(String url) {
        Uri uri = Uri.parse(url);
        return uri.getEncodedQuery() == null ? uri.getEncodedPath() : uri.getEncodedPath() + "?" + uri.getEncodedQuery();
    }
}
