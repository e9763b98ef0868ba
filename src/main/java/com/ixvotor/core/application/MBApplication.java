/*
 * Central application object holding the app's shared state as static fields: the signed-in user,
 * the open book, viewer settings, popup data and an in-memory library map mirrored in a SQLite
 * helper. Most getters and setters read or write one private SharedPreferences file, storing model
 * objects as JSON and the user record AES-encrypted. onCreate sets up Firebase, analytics, Kakao,
 * Install Referrer tracking and Sentry, and calls iniData. iniData must run before any preference
 * or library method, because each of them reads the static context or dbHelper it assigns.
 * Settings are loaded on a background thread, so early readers can still see the default objects.
 */
package com.ixvotor.core.application;

import de.greenrobot.event.EventBus;
import com.google.firebase.FirebaseApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kakao.sdk.common.KakaoSdk;
import com.ixvotor.asynctask.AsyncTask;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.download.glide.GlideUtils;
import com.ixvotor.core.model.AppSettings;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.ComicViewerSettings;
import com.ixvotor.core.model.GnbMenuInfo;
import com.ixvotor.core.model.InstallPopup;
import com.ixvotor.core.model.JsonSerializable;
import com.ixvotor.core.model.LocalPush;
import com.ixvotor.core.model.MainPopup;
import com.ixvotor.core.model.NovelSettings;
import com.ixvotor.core.model.Popup;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.model.VersionInfo;
import com.ixvotor.core.model.WebtoonViewerSettings;
import com.ixvotor.core.type.ServerMaintenanceType;
import com.ixvotor.core.util.AnalyticsCookieUtil;
import com.ixvotor.core.util.AnalyticsTracker;
import com.ixvotor.core.util.ApkInstallUtil;
import com.ixvotor.core.util.AppBackgroundChecker;
import com.ixvotor.core.util.DeviceUuidFactory;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.performance.AppStartMetrics;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import event.MaintenanceEvent;
import dialog.DialogUtil;
import crypto.AesCrypto;
import callback.ResultCallback;
import event.MenuStateEvent;
import db.DbHelper;
import network.NetworkUtil;

public class MBApplication extends ZLAndroidApplication {

    private static final String TAG = "MBApplication";

    /**
     * Name of the single private preferences file that every PF_* key below is written to and read
     * from.
     */
    private static final String PREF_NAME = "com.ixvotor.pref";

    private static final String PF_CURRENT_USER = "pf_current_user";
    private static final String PF_CURRENT_BOOK = "pf_current_book";
    private static final String PF_SETTINGS = "pf_settings";
    private static final String PF_COMIC_SETTINGS = "pf_comic_settings";
    private static final String PF_WEBTOON_SETTINGS = "pf_webtoon_settings";
    private static final String PF_NOVEL_SETTINGS = "pf_novel_settings";
    private static final String PF_LIBRARY = "pf_library";
    private static final String PF_LIBRARY_TYPE = "pf_library_type";
    private static final String PF_LIBRARY_SORT = "pf_library_sort";
    private static final String PF_READED_INTRO = "pf_readed_intro";
    private static final String PF_USER_CRYPTO = "pf_user_crypto";

    private static final String PF_LIBRARY_THUMBNAIL_HOST = "pf_library_thumbnail_host"; // PF Key : 서재 썸네일 호스트
    private static final String PF_RECENT_LOGIN_TYPE = "pf_recent_login_type"; // PF Key : 가장 마지막에 로그인한 타입
    private static final String PF_SNS_TERMAGREE_DATE = "pf_sns_termagree_date"; // PF Key : SNS 약관동의 날짜
    private static final String PF_APK_SAVE_URI = "pf_save_apk_uri";		// PF Key : apk 다운 uri 값
    private static final String PF_MAINPOPUP_ID = "pf_mainpopup_id";
    private static final String PF_MAINPOPUP_ID_BONUS = "pf_mainpopup_id_bonus";
    private static final String PF_MAINPOPUP_TERMAGREE_DATE = "pf_mainpopup_termagree_date";
    private static final String PF_MAINPOPUP_TERMAGREE_DATE_BONUS = "pf_mainpopup_termagree_date_bonus";
    private static final String PF_JOIN_REWARD_CHECK = "pf_join_reward_check ";

    private static final String PF_LOCALPUSH = "pf_localpush";
    private static final String PF_LOCALPUSHADD = "pf_localpushadd";
    private static final String PF_IXVOTOR_GUID_UUID = "pf_ixvotor_guid_uuid"; // PF Key : IxvoTor Guid UUID
    private static final String PF_DB_OLD_VERSION = "pf_db_old_version"; // PF Key : IxvoTorDB OLD Version
    private static final String PF_GNB_MENU_ID = "pf_gnb_menu_id"; // PF Key : GNB Menu Data
    private static final String PF_SIDE_MENU_ADULT_CHECKED = "pf_side_menu_adult_checked"; // PF Key : 사이드메뉴 아이템 중 성인인증 여부
    private static final String PF_APP_ACCESS = "pf_app_access";
    private static final String PF_KAKAO_CONNECT_TOGGLE = "pf_kakao_connect_toggle";
    private static final String PF_GOOGLE_CONNECT_TOGGLE = "pf_google_connect_toggle";
    private static final String PF_HIDE_INAPP_GUIDE_POPUP = "pf_hide_inapp_guide_popup";
    private static final String PF_COMIC_BRIGHTNESS = "pf_comic_brightness"; // PF Key : 만화 밝기
    private static final String PF_WEBTOON_BRIGHTNESS = "pf_webtoon_brightness"; // PF Key : 웹툰 밝기

    private static final String PF_IS_SHOWING_LIBRARY_MIGRATION_POPUP = "pf_is_showing_library_migration_popup"; // PF Key : 서재 마이그레이션 팝업 안보기 여부
    private static final String PF_IS_SHOWING_PWD_CHANGE_POPUP = "pf_is_showing_pwd_change_popup"; // PF Key : 패스워드 변경 팝업 안보기 여부

    public static String retUrl;
    public static boolean networkDisabled = false;

    /**
     * Flags, activity references and popup models shared across screens; they are plain static
     * fields with no synchronization, so writes from one thread are not guaranteed to be seen at
     * once by another.
     */
    public static boolean readProgress;
    public static boolean volumeMoved;
    public static boolean isTempAdultConfirm = false;
    public static Activity currentActivity;
    public static Activity mainActivity;
    public static boolean modaled = false;

    public static void sendPageAnalytics(String page) {
    }

    public static void sendUserInfoAnalytics() {
    }

    /**
     * Manifest meta-data key whose value, cut to its first 16 characters, is used as the AES key
     * for the saved user and as the DB encryption key.
     */
    private static final String APP_KEY = "app.key";

    /**
     * Defaults exist so callers never see null before loadSavedSettings replaces them; after
     * loading, each is either the parsed object or a fresh default.
     */
    public static User2 currentUser = new User2();
    public static AppSettings currentSettings = new AppSettings();
    public static Book2 currentBook;
    public static HashMap<String, String> tempSNSLoginInfo = new HashMap<>();

    public static ComicViewerSettings comicViewerSettings = new ComicViewerSettings();
    public static WebtoonViewerSettings webtoonViewerSettings = new WebtoonViewerSettings();
    public static NovelSettings novelViewerSettings = new NovelSettings();

    public static Context context;
    public static Context actionSheetContext;
    private static boolean readedIntro;
    public static Popup popup = new Popup();
    public static MainPopup mainPopup = new MainPopup();
    public static InstallPopup installPopup = new InstallPopup();
    public static VersionInfo versionInfo = new VersionInfo();
    public static boolean isUpdate = false;

    public static String UserId = "";
    public static String UserEmail = "";
    public static String authType = "";
    public static String dialogCardName;

    public static String up_apppushyn = ""; //앱푸쉬 수신 여부

    public interface LibrarySyncListener {
        public void onSync(HashMap<String, Book2> library);
    }

    public static Book2 targetBook;
    /**
     * In-memory copy of the library keyed by book oid; getLibrary replaces it under libraryLock,
     * while the update, set and remove methods read or write it directly.
     */
    private static HashMap libraryCache = new HashMap();
    private static final Object libraryLock = new Object();

    /**
     * Reads an int from the app preference file, returning value when the key is absent; needs
     * context to be set by iniData first.
     */
    private static int getIntPreference(String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt(key, value);
    }

    // 저장된 JSON 을 읽어 cls 객체로 만든다. pf_current_user 는 암호화 되어 있으면 복호화
    private static Object loadPreference(String key, Class cls) {
        // Returns null when the key is absent. For the user key with PF_USER_CRYPTO set, the
        // stored text is first decrypted with the first 16 characters of getKeyInfo. A JSON parse
        // error is printed and leaves obj null. A failed newInstance also leaves obj null, so the
        // cast and fromJSON throw and the outer catch logs it and returns null; loadSavedSettings
        // then falls back to a default object.
        try {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String json = pref.getString(key, null);
            if (json == null) {
                return null;
            }

            if (key.equals(PF_CURRENT_USER) && pref.getBoolean(PF_USER_CRYPTO, false)) {
                json = AesCrypto.decrypt_aes(getKeyInfo(context).substring(0, 16), json);
            }

            Object obj = null;
            try {
                JSONObject jsonObj = new JSONObject(json);
                try {
                    obj = cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    obj = null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    obj = null;
                }
                ((JsonSerializable) obj).fromJSON(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        } catch (Exception e) {
            Logger.e(TAG, "__loadPreference() Occurred Exception!", e);
            return null;
        }
    }

    public static String getDBEncryptionKey(){
        // substring(0, 16) throws if the meta-data value is shorter than 16 characters, and throws
        // on a null value.
        return IxvoTorUtil.getMetaDataString(context, APP_KEY).substring(0, 16);
    }

    public static Book2 getBookByOid(String host){
        // Looks up a single book through the DB helper by the given key, without touching
        // libraryCache.
        return dbHelper.getBook(host);
    }

    public static int getDbOldVersion(){
        // When no old version has been saved, the current DB schema version is returned, so a
        // fresh install reports no older version.
        return MBApplication.getIntPreference(PF_DB_OLD_VERSION, DbHelper.getCurrentDbVersion());
    }

    /**
     * The bonus flag picks a second, independent key, so the regular and bonus main popups each
     * remember their own last id; unset keys give "".
     */
    public static String getMainPopupID(boolean bonus) {
        String key = PF_MAINPOPUP_ID;

        if (bonus) {
            key = PF_MAINPOPUP_ID_BONUS;
        }

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static String getMainPopupTermAgreeDate(boolean bonus) {
        String key = PF_MAINPOPUP_TERMAGREE_DATE;

        if (bonus) {
            key = PF_MAINPOPUP_TERMAGREE_DATE_BONUS;
        }

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * Returns null both when nothing is stored and when the stored text is not valid JSON.
     */
    public static JSONObject getJoinRewardCheckData() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = pref.getString(PF_JOIN_REWARD_CHECK, "");

        if (!json.isEmpty()) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Webtoon books (prod menu "T") and all other books keep separate brightness values; -1 means
     * none saved. Needs currentBook to be non-null.
     */
    public static int getBrightNess() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        if (currentBook.getProdMenu().equals("T")) {
            return pref.getInt(PF_WEBTOON_BRIGHTNESS, -1);
        }
        else {
            return pref.getInt(PF_COMIC_BRIGHTNESS, -1);
        }
    }

    /**
     * Uses the same "T" rule as getBrightNess so a value saved here is read back from the same
     * key.
     */
    public static void saveBrightNess(int brightness) {
        if (currentBook.getProdMenu().equals("T")) {
            save(PF_WEBTOON_BRIGHTNESS, brightness);
        }
        else {
            save(PF_COMIC_BRIGHTNESS, brightness);
        }
    }

    /**
     * Builds a key from the first signing certificate: SHA-1 of its bytes, Base64-encoded, with
     * newlines removed. The 20-byte digest encodes to 28 characters, so callers can take
     * substring(0, 16). If the package or algorithm lookup fails the exception is printed and ""
     * is returned.
     */
    public static String getKeyInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        String key = "";

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            Signature signature = signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(signature.toByteArray());
            key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            key = key.replace("\n", "");
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * With a null callback the library is read from the DB synchronously under libraryLock and
     * that fresh map is returned. With a callback the read runs on a new thread, the current
     * cache, which may be stale or empty, is returned at once, and the listener gets the fresh map
     * on that worker thread while the lock is still held.
     */
    public static HashMap<String, Book2> getLibrary(LibrarySyncListener callback) {
        if (callback == null) {
            synchronized (libraryLock) {
                libraryCache = dbHelper.getBooks();
            }
            return libraryCache;
        } else {
            final LibrarySyncListener listener = callback;
            initLibraryDataThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (libraryLock) {
                        libraryCache = dbHelper.getBooks();
                        if (listener != null) {
                            listener.onSync(libraryCache);
                        }
                    }
                }
            });
            initLibraryDataThread.start();
        }
        return libraryCache;
    }

    /**
     * Replaces the cache with the given map, then clears the book table and writes every entry, so
     * the DB ends up matching exactly this map.
     */
    public static void setLibrary(HashMap<String, Book2> library) {
        libraryCache = library;
        dbHelper.clearBook();
        dbHelper.syncBooks(libraryCache);
    }

    public static void removeLibrary(Book2 book) {
        // getLibrary(null) reloads the cache from the DB first, so the removal applies to a fresh
        // map before the DB row is deleted.
        getLibrary(null).remove(book.getOid());
        dbHelper.deleteBook(book.getOid());
    }

    public static void removeLibraries(List<Book2> books) {
        // Same reload-then-remove order as removeLibrary, applied to each book, followed by one
        // bulk DB delete.
        HashMap<String, Book2> library = getLibrary(null);
        for (Book2 book : books) {
            library.remove(book.getOid());
        }
        dbHelper.deleteBooks(books);
    }

    public static void updateLibrary(final Book2 book) {
        // Skips books without an oid, the placeholder oid "0", and guests; the library is only
        // kept for signed-in users.
        if (book == null || book.getOid() == null) {
            return;
        }

        try {
            if (book.getOid().equals("0") || !currentUser.isLogin()) {
                return;
            }

            // With a non-empty cache the DB write runs on the download executor and the cache
            // entry is added only in the result callback. With an empty cache the library is
            // loaded first through getLibrary, and the same write then updates the map handed to
            // onSync, which is the new libraryCache.
            if (libraryCache != null && !libraryCache.isEmpty()) {
                DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                    @Override
                    public Void call() {
                        dbHelper.updateOrInsert(book);
                        return null;
                    }
                }, new ResultCallback.ResultListener<Void>() {
                    @Override
                    public void onResult(Void result) {
                        if (libraryCache != null) {
                            libraryCache.put(book.getOid(), book);
                        }
                    }
                }, true);
            } else {
                getLibrary(new LibrarySyncListener() {
                    @Override
                    public void onSync(final HashMap<String, Book2> library) {
                        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                            @Override
                            public Void call() {
                                dbHelper.updateOrInsert(book);
                                return null;
                            }
                        }, new ResultCallback.ResultListener<Void>() {
                            @Override
                            public void onResult(Void result) {
                                if (library != null) {
                                    library.put(book.getOid(), book);
                                }
                            }
                        }, true);
                    }
                });
            }
        } catch (Exception e) {
            // 서재 갱신 실패는 무시
        }
    }

    /**
     * Same flow and skip rules as updateLibrary, but writes through updateOrInsertViewer.
     */
    public static void updateViewerLibrary(final Book2 book) {
        if (book == null || book.getOid() == null) {
            return;
        }

        try {
            if (book.getOid().equals("0") || !currentUser.isLogin()) {
                return;
            }

            if (libraryCache != null && !libraryCache.isEmpty()) {
                DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                    @Override
                    public Void call() {
                        dbHelper.updateOrInsertViewer(book);
                        return null;
                    }
                }, new ResultCallback.ResultListener<Void>() {
                    @Override
                    public void onResult(Void result) {
                        if (libraryCache != null) {
                            libraryCache.put(book.getOid(), book);
                        }
                    }
                }, true);
            } else {
                getLibrary(new LibrarySyncListener() {
                    @Override
                    public void onSync(final HashMap<String, Book2> library) {
                        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                            @Override
                            public Void call() {
                                dbHelper.updateOrInsertViewer(book);
                                return null;
                            }
                        }, new ResultCallback.ResultListener<Void>() {
                            @Override
                            public void onResult(Void result) {
                                if (library != null) {
                                    library.put(book.getOid(), book);
                                }
                            }
                        }, true);
                    }
                });
            }
        } catch (Exception e) {
            // 서재 갱신 실패는 무시
        }
    }

    /**
     * Same skip rules as updateLibrary, writing through updateOrInsertDownloader; the optional
     * callback is called with null after an async write completes.
     */
    public static void updateDownloaderLibrary(final Book2 book, final ResultCallback callback) {
        if (book == null || book.getOid() == null) {
            return;
        }

        try {
            if (book.getOid().equals("0") || !currentUser.isLogin()) {
                return;
            }

            if (libraryCache != null && !libraryCache.isEmpty()) {
                // Only the main thread is sent to the executor; on any other thread the DB write
                // and cache update happen inline on the caller's thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 메인 스레드에서는 DB 작업을 비동기로 처리
                    DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                        @Override
                        public Void call() {
                            dbHelper.updateOrInsertDownloader(book);
                            return null;
                        }
                    }, new ResultCallback.ResultListener<Void>() {
                        @Override
                        public void onResult(Void result) {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                            if (libraryCache != null) {
                                libraryCache.put(book.getOid(), book);
                            }
                        }
                    }, true);
                } else {
                    dbHelper.updateOrInsertDownloader(book);
                    libraryCache.put(book.getOid(), book);
                }
            } else {
                getLibrary(new LibrarySyncListener() {
                    @Override
                    public void onSync(final HashMap<String, Book2> library) {
                        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                            @Override
                            public Void call() {
                                dbHelper.updateOrInsertDownloader(book);
                                return null;
                            }
                        }, new ResultCallback.ResultListener<Void>() {
                            @Override
                            public void onResult(Void result) {
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                                if (library != null) {
                                    library.put(book.getOid(), book);
                                }
                            }
                        }, true);
                    }
                });
            }
        } catch (Exception e) {
            // 서재 갱신 실패는 무시
        }
    }

    /**
     * Returns an empty list when nothing is stored; if the stored JSON fails to parse part way,
     * the entries parsed before the error are returned.
     */
    public static List<LocalPush> getLocalPushs() {
        LocalPush localPush;
        List<LocalPush> pushs = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String json = pref.getString(PF_LOCALPUSH, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            JSONArray pushArr = new JSONArray(json);
            for (int i = 0, n = pushArr.length(); i < n; i++) {
                JSONObject obj = pushArr.optJSONObject(i);
                localPush = new LocalPush();
                localPush.fromJSON(obj);

                pushs.add(localPush);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pushs;
    }

    /**
     * With no maintenance event received yet, the server is treated as not in maintenance;
     * otherwise any type other than NONE counts as maintenance.
     */
    public static Boolean inMaintenance() {
        if (maintenanceEvent != null) {
            return maintenanceEvent.getType() != ServerMaintenanceType.NONE;
        }

        return false;
    }

    // ANDROID_ID 값을 사용
    @SuppressLint("HardwareIds")
    public static String getPushUuid() {
        // Returns "" if the content resolver lookup throws, so callers such as the Sentry tags get
        // an empty id instead of an exception.
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the stored flag, not the readedIntro field, so the answer survives restarts; false
     * until saveReadedIntro runs.
     */
    public static boolean getReadedIntro() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PF_READED_INTRO, false);
    }

    public static void saveReadedIntro() {
        readedIntro = true;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PF_READED_INTRO, readedIntro);
        editor.apply();
    }

    public static String getRecentLoginType() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(PF_RECENT_LOGIN_TYPE, "");
    }

    public static String getSNSTermAgreeDate() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(PF_SNS_TERMAGREE_DATE, "");
    }

    public static String getThumbnailHost() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(PF_LIBRARY_THUMBNAIL_HOST, "");
    }

    /**
     * Blanks the stored library JSON only when something is there, avoiding a write on every
     * start; the library itself is kept in the DB.
     */
    private static void clearLibraryPreference() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = pref.getString(PF_LIBRARY, null);

        if (TextUtils.isEmpty(json)) {
            return;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_LIBRARY, "");
        editor.apply();
    }

    /**
     * Sentry 설정 초기화
     */
    private void initSentry() {
        SentryAndroid.init(getApplicationContext(), options -> {

            setSentryTags(options);
        });
    }

    /**
     * Sentry tags 설정
     */
    private static void setSentryTags(SentryAndroidOptions options) {
        // uuid, channel and server tags are always set; uid is added only when the current user
        // has a non-empty md5 id.
        options.setTag("uuid", getPushUuid());
        options.setTag("channel", IxvoTorUtil.getChannelName(context.getApplicationContext()));
        options.setTag("server", AppConfig.getServerTypeName());

        if(MBApplication.currentUser != null && !MBApplication.currentUser.getUid_md5().isEmpty()){
            options.setTag("uid", MBApplication.currentUser.getUid_md5());
        }
    }

    /**
     * Runs once: after the first call context is set and later calls return at once. Order
     * matters: the cookie manager is installed before any network use, dbHelper is created before
     * the library methods can run, and loadSavedSettings runs on a background thread, so settings
     * fields may still hold defaults right after this returns.
     */
    public static void iniData(Context context) {
        if (MBApplication.context != null)
            return;

        // The second null check covers a null argument, leaving context unset so the next call can
        // try again.
        MBApplication.context = context;

        if (MBApplication.context == null) {
            return;
        }

        // 쿠키 manager 설정
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        dbHelper = new DbHelper(MBApplication.context);

        networkDisabled = false;

        targetBook = new Book2();

        Logger.setLogLevel(0);

        initDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadSavedSettings();
            }
        });
        initDataThread.start();
    }

    // 로컬 푸쉬 세팅.
    public static void setLocalPushs(List<LocalPush> pushs) {
        // Serializes every push to a JSON array and overwrites the stored list in one write.
        JSONArray pushArr = new JSONArray();
        for (LocalPush push : pushs) {
            pushArr.put(push.toJSON());
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PF_LOCALPUSH, pushArr.toString());
        editor.apply();
    }

    /**
     * A null string leaves the stored list alone. If parsing fails part way, only the entries
     * parsed before the error are saved, replacing what was there.
     */
    public static void setLocalPushs(String _pushs) {
        if (_pushs == null)
            return;

        List<LocalPush> pushs = new ArrayList<LocalPush>();
        try {
            JSONArray pushArr = new JSONArray(_pushs);
            for (int i = 0, n = pushArr.length(); i < n; i++) {
                JSONObject obj = pushArr.optJSONObject(i);

                LocalPush localPush = new LocalPush();
                localPush.fromJSON(obj);
                pushs.add(localPush);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setLocalPushs(pushs);
    }

    public static void clearLocalPushs() {
        // Stores "" rather than removing the key; getLocalPushs treats an empty string the same as
        // a missing key.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PF_LOCALPUSH, "");
        editor.apply();
    }

    // 로컬 푸쉬 추가여부
    public static void setLocalPushAdd(boolean bAdd) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PF_LOCALPUSHADD, bAdd);
        editor.apply();
    }

    public static boolean isLocalPushAdd() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PF_LOCALPUSHADD, false);
    }

    // 서재 마이그레이션 팝업을 안보이게 할 것인지 여부
    public static void setNotShowingLibraryMigrationPopup(boolean bHide) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PF_IS_SHOWING_LIBRARY_MIGRATION_POPUP, bHide);
        editor.apply();
    }

    // 서재 마이그레이션 팝업을 안보이게 했는지 여부
    public static boolean isNotShowingLibraryMigrationPopup() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PF_IS_SHOWING_LIBRARY_MIGRATION_POPUP, false);
    }

    // 카카오계정 연결 - 카카오 계정과 회원가입
    public static void setConnectedKakao(boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PF_KAKAO_CONNECT_TOGGLE, state);
        editor.apply();
    }

    // 카카오계정 연결 - 카카오 계정과 회원가입 여부
    public static boolean isConnectedKakao() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PF_KAKAO_CONNECT_TOGGLE, false);
    }

    // 구글계정 연결 - 구글 계정과 회원가입
    public static void setConnectGoogle(boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PF_GOOGLE_CONNECT_TOGGLE, state);
        editor.apply();
    }

    // 구글계정 연결 - 구글 계정과 회원가입 여부
    public static boolean isConnectGoogle() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PF_GOOGLE_CONNECT_TOGGLE, false);
    }

    // 인앱안내 팝업 설정
    public static void setHideInappGuidePopup(boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PF_HIDE_INAPP_GUIDE_POPUP, state);
        editor.apply();
    }

    // 인앱안내 팝업 숨김 여부
    public static boolean isHideInappGuidePopup() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PF_HIDE_INAPP_GUIDE_POPUP, false);
    }

    public static void setAppAccess(boolean access) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PF_APP_ACCESS, access);
        editor.apply();
    }

    public static boolean isAppAccess(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PF_APP_ACCESS, false);
    }

    private static void loadSavedSettings() {
        // Each model is loaded from its key and replaced by a new default when the load returns
        // null, so none of these fields stays null after this runs.
        if ((currentUser = (User2) loadPreference(PF_CURRENT_USER, User2.class)) == null) {
            currentUser = new User2();
        }
        if ((currentBook = (Book2) loadPreference(PF_CURRENT_BOOK, Book2.class)) == null) {
            currentBook = new Book2();
        }
        if ((currentSettings = (AppSettings) loadPreference(PF_SETTINGS, AppSettings.class)) == null) {
            currentSettings = new AppSettings();
        }
        if ((comicViewerSettings = (ComicViewerSettings) loadPreference(PF_COMIC_SETTINGS, ComicViewerSettings.class)) == null) {
            comicViewerSettings = new ComicViewerSettings();
        }
        if ((novelViewerSettings = (NovelSettings) loadPreference(PF_NOVEL_SETTINGS, NovelSettings.class)) == null) {
            novelViewerSettings = new NovelSettings();
        }
        if ((webtoonViewerSettings = (WebtoonViewerSettings) loadPreference(PF_WEBTOON_SETTINGS, WebtoonViewerSettings.class)) == null) {
            webtoonViewerSettings = new WebtoonViewerSettings();
        }

        // The current field values serve as defaults, so positions set before loading are kept
        // when nothing is saved.
        libraryTypePosition = getIntPreference(PF_LIBRARY_TYPE, libraryTypePosition);
        librarySortPosition = getIntPreference(PF_LIBRARY_SORT, librarySortPosition);
    }

    public static void setMainPopupID(boolean bonus, String id) {
        String key = PF_MAINPOPUP_ID;

        if (bonus) {
            key = PF_MAINPOPUP_ID_BONUS;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, id);
        editor.apply();
    }

    public static void setMainPopupTermAgreeDate(boolean bonus, String dt) {
        String key = PF_MAINPOPUP_TERMAGREE_DATE;

        if (bonus) {
            key = PF_MAINPOPUP_TERMAGREE_DATE_BONUS;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, dt);
        editor.apply();
    }

    public static void setJoinRewardCheckData(String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PF_JOIN_REWARD_CHECK, data);
        editor.apply();
    }

    public static void setRecentLoginType(String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PF_RECENT_LOGIN_TYPE, value);
        editor.apply();
    }

    public static void setSNSTermAgreeDate(String dt) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PF_SNS_TERMAGREE_DATE, dt);
        editor.apply();
    }

    public static void setThumbnailHost(String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PF_LIBRARY_THUMBNAIL_HOST, url);
        editor.apply();
    }

    public static void setDbOldVersion(int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(PF_DB_OLD_VERSION, version);
        editor.apply();
    }

    /**
     * Uses commit, which writes synchronously, while the other setters here use apply, which
     * writes in the background.
     */
    public static void removePreference(String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    public static void save(String key, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static void save(String key, int val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public static void saveLibrarySort() {
        save(PF_LIBRARY_SORT, librarySortPosition);
    }

    public static void saveLibraryType() {
        save(PF_LIBRARY_TYPE, libraryTypePosition);
    }

    /**
     * The user record is AES-encrypted with the first 16 characters of the APP_KEY meta-data and
     * PF_USER_CRYPTO is set to true, so loadPreference knows to decrypt; every other object is
     * stored as plain JSON text.
     */
    public static void saveToJson(String key, JsonSerializable obj) {
        String value;
        if (key.equals(PF_CURRENT_USER)) {
            String ver = IxvoTorUtil.getMetaDataString(context, APP_KEY);
            value = AesCrypto.encrypt_aes(ver.substring(0,16), obj.toJSON().toString());

            save(PF_USER_CRYPTO, true);
        }
        else {
            value = obj.toJSON().toString();
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setViewerSettings() {
        saveToJson(PF_COMIC_SETTINGS, comicViewerSettings);
    }

    public static void setWebtoonViewerSettings() {
        saveToJson(PF_WEBTOON_SETTINGS, webtoonViewerSettings);
    }

    public static void setNovelViewerSettings() {
        saveToJson(PF_NOVEL_SETTINGS, novelViewerSettings);
    }

    public static void setBook() {
        saveToJson(PF_CURRENT_BOOK, currentBook);
    }

    /**
     * Updates the in-memory book and persists it right away, so the next start restores this book.
     */
    public static void setCurrentBook(Book2 book) {
        currentBook = book;
        setBook();
    }

    public static void setCurrentUser() {
        setCurrentUser(context, currentUser);
    }

    /**
     * The context parameter is not used; the user is persisted through the static context.
     */
    public static void setCurrentUser(Context context, User2 user) {
        saveToJson(PF_CURRENT_USER, user);
    }

    public static void setSettings() {
        saveToJson(PF_SETTINGS, currentSettings);
    }

    public static void showInstallBonusPopup(Context context) {
        // The show flag is cleared before the image file is checked, so the popup is offered at
        // most once per setShow(true), even when the file is missing and nothing is shown.
        if (MBApplication.installPopup != null && installPopup.isShow()) {
            installPopup.setShow(false);
            File file = new File(installPopup.getImageLocalPath());

            if (!file.exists()) return;

            DialogUtil.showDlg(context);
        }
    }

    public static final void saveApkDownloadUri(Uri uri) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            // Passing null to putString removes the key in SharedPreferences, which
            // loadApkDownloadUri then reads as null.
            if (uri != null) {
                editor.putString(PF_APK_SAVE_URI, uri.toString());
            } else {
                editor.putString(PF_APK_SAVE_URI, null);
            }
            editor.apply();
        } catch (Exception e) {
            Logger.e(TAG, "saveApkDownloadUri() Occurred Exception!", e);
        }
    }

    public static final Uri loadApkDownloadUri() {
        try {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String uri = pref.getString(PF_APK_SAVE_URI, null);

            // An absent or empty value gives null instead of an empty Uri.
            if (TextUtils.isEmpty(uri)) {
                return null;
            }

            return Uri.parse(uri);
        } catch (Exception e) {
            Logger.e(TAG, "loadApkDownloadUri() Occurred Exception!", e);
            return null;
        }
    }

    /**
     * Errors are caught as Throwable and logged, so a failing preference write never reaches the
     * caller.
     */
    public static void saveUuid(String uuid) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(PF_IXVOTOR_GUID_UUID, uuid);
            editor.apply();
        } catch (Throwable e) {
            Logger.e(TAG, "saveUuid() Occurred Error!", e);
        }
    }

    public static String loadUuid() {
        try {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return pref.getString(PF_IXVOTOR_GUID_UUID, "");
        } catch (Throwable e) {
            Logger.e(TAG, "loadUuid() Occurred Error!", e);
            return "";
        }
    }

    // 저장된 UUID 가 없으면 새로 만들어 저장
    public static String loadSaveUuid() {
        // Generates a new dash-free UUID only when none is stored and saves it, so later calls
        // return the same value.
        String uuid = loadUuid();

        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceUuidFactory.getUuidRemovedDash();
            saveUuid(uuid);
        }

        return uuid;
    }

    public static final void saveShowingPwdChangePopup(boolean isShowing){
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(PF_IS_SHOWING_PWD_CHANGE_POPUP, isShowing);
            editor.apply();
        } catch (Exception e) {
            Logger.e(TAG, "saveShowingPwdChangePopup() Occurred Exception!", e);
        }
    }

    public static final boolean loadIsShowingPwdChangePopup(){
        boolean result = false;

        try {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            result = pref.getBoolean(PF_IS_SHOWING_PWD_CHANGE_POPUP, false);
        } catch (Exception e) {
            result = false;
            Logger.e(TAG, "loadIsShowingPwdChangePopup() Occurred Exception!", e);
        }

        return result;
    }

    public static final void saveGnbMenuData(String id){
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PF_GNB_MENU_ID, id);
        editor.apply();
    }

    public static final String loadGnbMenuData(){
        String result = "";

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        result = pref.getString(PF_GNB_MENU_ID, "");

        return result;
    }

    public static final void saveIsAdultChecked(int checked){
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(PF_SIDE_MENU_ADULT_CHECKED, checked);
        editor.apply();
    }

    /**
     * -1 is the value returned when no adult check state has been saved.
     */
    public static final int loadIsAdultChecked(){
        int result = -1;

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        result = pref.getInt(PF_SIDE_MENU_ADULT_CHECKED, -1);

        return result;
    }

    /**
     * 페이지 전송
     * 
     * @param pageName
     *            - 페이지 이름 포맷 ( "%s" 에 typeName() 이 들어감 )
     */
    public static void sendPageGADataLayer(String pageName) {
        // The tracker is created lazily when onCreate has not set it. pageName is a format string:
        // for "main_%s" the "%s" is replaced by typeName(context); a name with no "%s" is sent
        // unchanged.
        if (analyticsTracker == null) {
            analyticsTracker = AnalyticsTracker.getInstance();
            analyticsTracker.setApplication(context);
        }

        String gaCookie = AnalyticsCookieUtil.getGACookieString("");
        analyticsTracker.setUserCustomValues(gaCookie);

        String formattedName = String.format(pageName, IxvoTorUtil.typeName(context));
        analyticsTracker.sendPageView(formattedName);
    }

    /**
     * Library view type and sort positions, loaded in loadSavedSettings and written back by
     * saveLibraryType and saveLibrarySort.
     */
    public static int libraryTypePosition = 0;
    public static int librarySortPosition = 0;
    public static boolean isStartedMainActivity = false;

    /**
     * Created in iniData; every library and book method dereferences it, so they must not run
     * before iniData.
     */
    public static DbHelper dbHelper = null;

    public static long _now;

    private static AnalyticsTracker analyticsTracker = null;
    public static Context ProtocolReceiverACT_Base_Context = null;

    public static Class<?> PaymentAct = null;
    public static boolean requestPaymentLogin = false;
    public static boolean isLibraryAlive = false;
    public static boolean isMenuNew = false;
    public static boolean isGiftNew = false;
    public static boolean isAlarmNew = false;

    // DB 초기화
    public static void initLibrary() {
        // Empties both the in-memory map and the DB book table so they stay in step.
        libraryCache.clear();
        dbHelper.clearBook();
    }
    
    public static Thread initDataThread = null;
    public static Thread initLibraryDataThread = null;

    /**
     * Only drops the references to the two loader threads; the threads themselves are not
     * interrupted or joined.
     */
    public static void disposeThread() {
        if (initDataThread != null) {
            initDataThread = null;
        }

        if (initLibraryDataThread != null) {
            initLibraryDataThread = null;
        }
    }

    public static DeviceUuidFactory deviceUuidFactory = null;

    public static int freeCoinTotalMoney = 0; //적립 가능한 무료 코인 금액.
    public static String freeCoinUserKey = ""; //적립 가능한 무료 코인 userkey.
    public static String freeCoinPubKey = ""; //적립 가능한 무료 코인 pubkey.

    public static boolean isLoginActivityRunning = false;
    public static boolean isNotShowingChangePwdPopup = false;
    public static boolean isChangePwdPopupAlreadyShown = false;

    /**
     * Full GNB menu list, kept here for sharing between screens.
     */
    public static List<GnbMenuInfo> gnbTotalMenuInfo; // GNB 전체 메뉴 데이터

    /**
     * Last maintenance state received; inMaintenance and selBook read it.
     */
    public static MaintenanceEvent maintenanceEvent = null;


    /**
     * Startup order: Sentry app-start timing opens before super.onCreate and closes as the last
     * step, so everything in between is measured. iniData runs after Firebase and analytics setup
     * and before the Install Referrer callback, which uses the static context that iniData sets.
     * Kakao and referrer tracking run only when isNormal is true; Sentry starts only when the web
     * API is not the real server.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        AppStartMetrics.onApplicationCreate(this);

        super.onCreate();

        // AsyncTask 클래스를 미리 로드해 둠
        try {
            // Reading the static field forces AsyncTask class initialization now, on the thread
            // running onCreate; any failure is only logged.
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        } catch (Throwable e) {
            Logger.e(TAG, "onCreate() :: init AsyncTask Occurred Error!!", e);
        }      

        // 앱의 초기화 부분
        FirebaseApp.initializeApp(getApplicationContext());

        // FCM and analytics setup
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // onCreate creates the tracker itself, so sendPageGADataLayer's lazy setup only runs if it
        // is called before this point.
        if (analyticsTracker == null) {
            analyticsTracker = AnalyticsTracker.getInstance();
            analyticsTracker.setApplication(getApplicationContext());
        }

        iniData(getApplicationContext());

        if (IxvoTorUtil.isNormal(getApplicationContext())) {
            //카카오 sdk 초기화
            try {
                KakaoSdk.init(this, AppConfig.KAKAO_APP_TYPE.getKakaoAppKey(getApplicationContext()));
            } catch (Throwable e) {
                Logger.e(TAG, "onCreate() :: 카카오 초기화 에러!", e);
            }
        }

        AppBackgroundChecker.init(this);

        if (IxvoTorUtil.isNormal(this)) {
            //Install Referrer를 통한 기존 referrer 트래킹
            try {
                //epoch time 기록(밀리세컨드)
                referrerStartTime = System.currentTimeMillis();

                // Uses the static context, which iniData has just set; the connection result
                // arrives later through the listener.
                installReferrerClient = InstallReferrerClient.newBuilder(context).build();
                installReferrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        Logger.d(TAG, "onInstallReferrerSetupFinished() :: responseCode - " + responseCode);

                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                Logger.d(TAG, "onInstallReferrerSetupFinished() :: InstallReferrerResponse.OK");

                                final SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

                                // The "InstallReferrer" flag moves from "N" to "Y" once a referrer
                                // has been sent, so the referrer is read and reported only once
                                // per install even though this runs on every launch.
                                String isInstallReferrer = pref.getString("InstallReferrer", "N");
                                if (isInstallReferrer.equals("N")) {
                                    try {
                                        ReferrerDetails response = installReferrerClient.getInstallReferrer();
                                        String referrerUrl = response.getInstallReferrer();

                                        Logger.d(TAG, "onInstallReferrerSetupFinished() :: InstallReferrerResponse.OK : Original referrer - " + referrerUrl);

                                        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                                        tracker.setApplication(context);
                                        try {
                                            // The referrer arrives URL-encoded; if decoding fails
                                            // the raw string is used.
                                            referrerUrl = URLDecoder.decode(referrerUrl, "utf-8");
                                            Logger.d(TAG, "onInstallReferrerSetupFinished() :: InstallReferrerResponse.OK : referrer - " + referrerUrl);
                                        } catch (Exception e) {
                                            // 디코드 실패 시 원래 값 사용
                                        }

                                        // google SDK 클릭 트래킹
                                        if (referrerUrl.contains("gclid")) { //utm을 안쓰는 케이스 분기(adwords)
                                            // Prefixing the referrer with a host and "?" makes Uri
                                            // parse it as a query string, so each name=value pair
                                            // can be read with getQueryParameter.
                                            Uri urlData = Uri.parse("m.webcomics.example?" + referrerUrl);

                                            if (urlData.getQueryParameter("gclid") != null)
                                                tracker.setCampaignValue("&gclid", urlData.getQueryParameter("gclid"));
                                        }
                                        // Maps utm parameters to campaign keys: source to &cs,
                                        // medium to &cm, campaign to &cn, term to &ck, content to
                                        // &cc. For "utm_source=a&utm_medium=b" the tracker gets
                                        // &cs=a and &cm=b. A referrer with both gclid and utm sets
                                        // values from both branches.
                                        if (referrerUrl.contains("utm")) {
                                            //UTM 트래킹, referrerUrl 자체가 비정상적인 값인 경우 예외 무시
                                            try {
                                                Uri urlData = Uri.parse("m.webcomics.example?" + referrerUrl);

                                                if (urlData.getQueryParameter("utm_source") != null)
                                                    tracker.setCampaignValue("&cs", urlData.getQueryParameter("utm_source"));
                                                if (urlData.getQueryParameter("utm_medium") != null)
                                                    tracker.setCampaignValue("&cm", urlData.getQueryParameter("utm_medium"));
                                                if (urlData.getQueryParameter("utm_campaign") != null)
                                                    tracker.setCampaignValue("&cn", urlData.getQueryParameter("utm_campaign"));
                                                if (urlData.getQueryParameter("utm_term") != null)
                                                    tracker.setCampaignValue("&ck", urlData.getQueryParameter("utm_term"));
                                                if (urlData.getQueryParameter("utm_content") != null)
                                                    tracker.setCampaignValue("&cc", urlData.getQueryParameter("utm_content"));
                                            } catch (Exception e) {
                                            }
                                        }

                                        // Sent after the campaign values are set, so the referrer
                                        // hit carries them; the flag is written only after this,
                                        // so an exception above means the referrer is retried on
                                        // the next launch.
                                        tracker.sendReferrer("referrer");

                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putString("InstallReferrer", "Y");
                                        editor.apply();

                                        IxvoTorUtil.setInstallApp(context, true);
                                    } catch (RemoteException e) {
                                        Logger.e(TAG, "onInstallReferrerSetupFinished() :: RemoteException", e);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "onInstallReferrerSetupFinished() :: Exception", e);
                                    } finally {
                                        //처리 종료되면 연결 해제
                                        if (installReferrerClient != null) {
                                            try {
                                                // Ends the connection once the referrer has been
                                                // read.
                                                installReferrerClient.endConnection();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                Logger.d(TAG, "onInstallReferrerSetupFinished() :: InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                Logger.d(TAG, "onInstallReferrerSetupFinished() :: InstallReferrerResponse.SERVICE_UNAVAILABLE");
                                break;
                        }

                        //처리 종료되면 연결 해제
                        try {
                            // Also reached after the finally block above has ended the connection;
                            // errors from ending it twice, or from the non-OK paths, are ignored.
                            installReferrerClient.endConnection();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        Logger.d(TAG, "onInstallReferrerServiceDisconnected()");
                    }
                });
            } catch (Exception e) {
                Logger.e(TAG, "onCreate() :: Use InstallReferrerClient Occurred Exception!!", e);
            }
        }

        // Runs on every start so any library JSON left in preferences is blanked; the library
        // lives in the DB.
        clearLibraryPreference();

        if (!AppConfig.isRealServerWebApi()) { // 개발서버
            initSentry();
        }

        // Leftover downloaded APK files are deleted only when isComplete is true.
        if (IxvoTorUtil.isComplete()) {
            // 기기에 남아있는 apk 삭제
            ApkInstallUtil.clearAll();
        }

        AppStartMetrics.onApplicationPostCreate(this);
    }
    /**
     * Set in onCreate; null until the application has been created.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    private InstallReferrerClient installReferrerClient;
    private long referrerStartTime;

    public static void setMenuNew(Boolean isGiftNew, Boolean isAlarmNew) {
        MBApplication.isGiftNew = isGiftNew;
        MBApplication.isAlarmNew = isAlarmNew;

        // The menu badge is on when any of the three flags is set; for example gift false, alarm
        // false and isUpdate true gives true. The result is stored and posted on EventBus so
        // subscribers can redraw the menu state.
        boolean isNew = (isGiftNew || isAlarmNew || isUpdate) ? true : false;

        isMenuNew = isNew;
        EventBus.getDefault().post(new MenuStateEvent(isNew));
    }

    /**
     * Queries the DB for the neighbouring book of oid in the tag direction when the network state
     * is 0, when onlyDownloaded is false, or during maintenance; otherwise returns null without
     * touching the DB.
     */
    public static Book2 selBook(Context context, int tag, String oid, boolean onlyDownloaded) {
        Book2 found = null;

        if (NetworkUtil.networkState(context) == 0 || !onlyDownloaded || inMaintenance()) {
            found = dbHelper.getPrevNextBook(oid, tag, true);
        }

        return found;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d( "onLowMemory()");

        // Passes low-memory notice to Glide so its image caches can be released.
        GlideUtils.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level){
        super.onTrimMemory(level);

        Logger.d( "onTrimMemory() :: level - " + level);

        // Forwards the trim level to Glide so it can shrink its caches to match.
        GlideUtils.onTrimMemory(this, level);
    }
}
