package com.ixvotor.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ixvotor.asynctask.AsyncTask;
import com.ixvotor.core.activity.SubGenreWebViewACT;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;
import com.ixvotor.core.activity.viewer.novel.NovelViewerACT;
import com.ixvotor.core.activity.viewer.webtoon.WebtoonViewerACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.model.JumpingPassPriceData;
import com.ixvotor.core.model.MainPopupData;
import com.ixvotor.core.renewal.dialog.GenreInterestDialog;
import com.ixvotor.core.renewal.dialog.RequestPermissionDialog;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.type.PaymentDetailsType;
import com.ixvotor.core.type.ProtocolActionType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.coustomview.PurchaseSnackBar;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import browser.BrowsablePackage;
import browser.BrowsablePackageResolver;
import callback.Action;
import display.ScreenSize;
import executor.ThreadExecutor;
import font.FontUtil;
import link.ExternalLinkHandler;
import io.sentry.instrumentation.file.SentryFileInputStream;
import com.ixvotor.ixvotor.R;
import sns.SnsConnected;
import toast.CustomToast;
import usecase.GetFavoriteGenreListUseCase;
import listener.ClickListener;
import toast.ToastManager;

public class IxvoTorUtil {
    /**
     * Matches a whole address: letters, digits and ._%+- before the @, a domain of letters,
     * digits, dots and hyphens, then a dot and a 2 to 6 letter ending; CASE_INSENSITIVE lets the
     * uppercase classes accept lowercase input. The ^ and $ anchors make validateEmail's find()
     * behave like a full match.
     */
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
            Pattern.CASE_INSENSITIVE);

    /**
     * 날짜 포맷 변환
     *
     * @param date       날짜
     * @param srcPattern 원본 날짜포맷
     * @param tagPattern 변환 날짜포맷
     * @return 변환된 날짜
     */
    public static String DateFormatConvert(String date, String srcPattern, String tagPattern) {
        // On a parse failure parseDate stays null and the input string is returned unchanged,
        // unlike convertDateFormat, which returns "" on failure. Both formats use the default
        // locale, so month or day names in either pattern depend on the device language.
        Date parseDate = null;
        DateFormat srcDf = new SimpleDateFormat(srcPattern);
        try {
            parseDate = srcDf.parse(date);
        } catch (ParseException e) {
        }
        if (parseDate != null) {
            SimpleDateFormat tagDf = new SimpleDateFormat(tagPattern);
            date = tagDf.format(parseDate);
        }
        return date;
    }


    /**
     * Shows the storage alert only when the read permission for this SDK level is not yet granted:
     * READ_MEDIA_IMAGES from API 33 on, READ_EXTERNAL_STORAGE below it. The granted branches are
     * empty, so nothing happens when access already exists.
     */
    public static void PermissionCheck(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {

            } else {
                showPermissionAlert(activity);
            }

        } else {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            } else {
                showPermissionAlert(activity);
            }

        }
    }

    /**
     * 원본 날짜 기준 원하는 값을 각각 더하거나 빼거나 후 날짜포맷 지정
     *
     * @param date   원본 날짜
     * @param year   더할 년
     * @param month  더할 월
     * @param day    더할 일
     * @param hour   더할 시
     * @param min    더할 분
     * @param second 더할 초
     * @param format 원본 날짜포맷
     * @return 변환된 날짜
     */
    public static final String addDate(String date, int year, int month, int day, int hour, int min, int second, String format, Locale locale) {
        // Parses date with format, shifts each nonzero field in order year, month, day, hour,
        // minute, second, and formats the result with the same pattern. If parsing fails or any
        // step throws, the original string is returned. Order matters at month ends: adding one
        // month first and then a day gives a different result from the reverse when the month
        // clamps the day of month.
        try {
            DateFormat formatter;

            // A null locale falls back to the device default, so callers that pass null get month
            // and day names in the device language.
            if (locale != null) {
                formatter = new SimpleDateFormat(format, locale);
            } else {
                formatter = new SimpleDateFormat(format, Locale.getDefault());
            }

            Date parseDate = formatter.parse(date);

            if (parseDate != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(parseDate);
                if (year != 0) {
                    cal.add(Calendar.YEAR, year);
                }
                if (month != 0) {
                    cal.add(Calendar.MONTH, month);
                }
                if (day != 0) {
                    cal.add(Calendar.DAY_OF_MONTH, day);
                }
                if (hour != 0) {
                    cal.add(Calendar.HOUR, hour);
                }
                if (min != 0) {
                    cal.add(Calendar.MINUTE, min);
                }
                if (second != 0) {
                    cal.add(Calendar.SECOND, second);
                }
                date = formatter.format(cal.getTime());
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "addDate() Occurred Exception!", e);
        }

        return date;
    }


    /**
     * File 이름 중복 처리
     *
     * @param fileFullPath File Full 경로
     * @param idx          카운트
     * @return String
     */
    public static final String appendSuffixFileName(String fileFullPath, int idx) {
        // Returns the path unchanged when no file exists there; otherwise it builds the next
        // numbered name and recurses until it reaches a path that does not exist. Example: with
        // "a.png" present and idx 1, the else branch tries "a_1.png"; if that exists too, the
        // number after the last '_' is parsed as 1, incremented to 2, and "a_2.png" is tried, and
        // so on.
        String result = fileFullPath;
        try {
            File f = new File(fileFullPath);

            if (!f.exists()) {
                return result;
            }

            String suffix = "_" + idx;
            // A path without any '.' makes lastIndexOf return -1, substring throws, and the catch
            // below returns the original path.
            String baseName = fileFullPath.substring(0, fileFullPath.lastIndexOf("."));
            String ext = fileFullPath.substring(fileFullPath.lastIndexOf("."));

            // The last '_' is searched in the whole path, so an underscore in a directory name
            // also enters this branch; the text after it then fails to parse as a number and the
            // catch appends "_idx" to the base name instead.
            if (fileFullPath.lastIndexOf("_") != -1 && !baseName.endsWith("_")) {
                String fileNameNumber = fileFullPath.substring(fileFullPath.lastIndexOf("_") + 1, fileFullPath.lastIndexOf(ext));

                // The incoming idx is replaced here by the number already in the file name, so the
                // recursion continues from that number rather than from the caller's counter.
                idx = 1;
                try {
                    idx = Integer.parseInt(fileNameNumber);
                    idx++;
                    suffix = baseName.substring(0, baseName.lastIndexOf("_")) + "_" + idx + ext;

                    result = appendSuffixFileName(suffix, idx + 1);
                } catch (NumberFormatException e) {
                    result = appendSuffixFileName(baseName + suffix + ext, idx + 1);
                }

            } else {
                suffix = baseName + suffix + ext;
                idx = 1;

                result = appendSuffixFileName(suffix, idx + 1);
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "appendSuffixFileName() Occurred Exception!", e);
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "appendSuffixFileName() Occurred Error!!", t);
        }
        return result;
    }

    /**
     * Activity Decor View에 WindowInset을 적용한다.<br>
     * Activity.onCreate() 시점에 호출하면 된다.<br>
     *
     * @param pAcitivityDecorView    - activity.getWindow().getDecorView()
     * @param pCommand               - Decor View에 Inset을 적용시키기 이전에 선행 처리해야할 코드의 Action
     * @param pConsumeSystemWinIsnet - true - 전달받은 WindowInset을 소비한다.
     */
    public static void applyWindowInsets(View pAcitivityDecorView, final Action pCommand, final boolean pConsumeSystemWinIsnet) {
        // The listener runs each time the system dispatches insets to the decor view, not once, so
        // pCommand must be fine to run repeatedly. Below API 28 the command is never run and the
        // insets pass through untouched.
        if (pAcitivityDecorView == null) {
            Logger.e("IxvoTorUtil", "applyWindowInsets() - pAcitivityDecorView is Null!");
            return;
        }

        pAcitivityDecorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View pView, WindowInsets pInsets) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (pCommand != null) {
                        pCommand.execute();
                    }

                    // Returning consumed insets stops them from reaching the decor view's
                    // children. From API 30 the shared WindowInsets.CONSUMED constant is used;
                    // before that, consumeSystemWindowInsets returns a copy with the system-window
                    // part zeroed.
                    if (pConsumeSystemWinIsnet) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            return WindowInsets.CONSUMED;
                        } else {
                            return pInsets.consumeSystemWindowInsets();
                        }
                    }
                }
                return pInsets;
            }
        });
    }

    /**
     * Fits a background into the device area while keeping its aspect ratio: it first scales to
     * full width, and if the result is taller than the screen it rescales to full height and
     * centres horizontally instead. Example: device 1080x1920 and background 720x1600 give ratio
     * 1.5 and height 2400; since 2400 > 1920 the factor 0.8 yields 864x1920, ratio 1.2 and side
     * margins of 108. A 720x1280 background fits at 1080x1920 with both margins 0.
     */
    public static ScaledSize calcRatio(int deviceWidth, int deviceHeight, int backgroundWidth, int backgroundHeight) {
        ScaledSize scaledSize = new ScaledSize();
        float deviceOriginRatio = (float) deviceWidth / backgroundWidth;
        float deviceCalRatio = deviceOriginRatio;
        int deviceCalWidth = deviceWidth;
        int deviceCalHeight;
        int widthMargin;
        int heightMargin;
        widthMargin = 0;
        deviceCalHeight = (int) (deviceOriginRatio * backgroundHeight);
        // The margin is half the leftover height, so the scaled image is centred vertically; it is
        // negative only before the overflow branch below replaces it.
        heightMargin = (deviceHeight - deviceCalHeight) / 2;

        scaledSize.setHeight(deviceCalHeight);
        scaledSize.setWidth(deviceCalWidth);
        scaledSize.setRatio(deviceCalRatio);

        scaledSize.setWidth_margin(widthMargin);
        scaledSize.setHeight_margin(heightMargin);

        if (deviceCalHeight > deviceHeight) {
            float deviceCalRatioHeight = (float) deviceHeight / deviceCalHeight;
            deviceCalWidth = (int) (deviceCalWidth * deviceCalRatioHeight);
            deviceCalHeight = deviceHeight;
            deviceCalRatio = deviceCalWidth / (float) backgroundWidth;

            scaledSize.setHeight(deviceCalHeight);
            scaledSize.setWidth(deviceCalWidth);
            scaledSize.setRatio(deviceCalRatio);

            widthMargin = (deviceWidth - deviceCalWidth) / 2;
            heightMargin = 0;

            scaledSize.setWidth_margin(widthMargin);
            scaledSize.setHeight_margin(heightMargin);
        }

        return scaledSize;
    }

    /**
     * Returns true when SimpleDateFormat can parse date with pattern in the Korean locale.
     * parse(String) reads from the start and may stop before the end, and the default format is
     * lenient, so trailing text or out-of-range fields do not necessarily make this false.
     */
    public static boolean checkDatePattern(String pattern, String date) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.KOREA);
            df.parse(date);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Notification 퍼미션 동의 요청 메서드
     */
    public static boolean checkNotificationPermission(Activity activity, ActivityResultLauncher<String> requestPermissionLauncher) {
        // Returns true only when notifications are already enabled. In every other case it returns
        // false at once, while the permission request or the settings dialog continues
        // asynchronously; the launcher's callback or the user's choice in settings is what changes
        // the state afterwards.
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);

            if (notificationManagerCompat.areNotificationsEnabled()) {
                return true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33+, when the system says a rationale should be shown, the runtime
                // permission request is launched again; otherwise the user is sent toward the
                // app's notification settings by way of a dialog. Below API 33 there is no runtime
                // notification permission, so only the settings dialog is possible.
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // 권한 요청
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                } else {
                    // 알림 설정 권한 변경 유도
                    activity.runOnUiThread(() -> showNotificationSettingAlertAfterDenial(activity));
                }
            } else {
                activity.runOnUiThread(() -> showNotificationSettingAlertLegacy(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 퍼미션 체크(파일 스토리지) 후 미허용시 권한 요청
     */
    public static void checkVerifyReadStorage(Activity activity) {
        // When the permission is missing it calls requestPermissions with request code 1, so the
        // answer arrives in the activity's onRequestPermissionsResult under that code. When it is
        // already granted it goes on to PermissionCheck, which repeats the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permission_array = {Manifest.permission.READ_MEDIA_IMAGES};
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permission_array, 1);
            } else {
                PermissionCheck(activity);
            }
        } else {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permission_array = {Manifest.permission.READ_EXTERNAL_STORAGE};
                activity.requestPermissions(permission_array, 1);
            } else {
                PermissionCheck(activity);
            }
        }
    }

    /**
     * View.getViewTreeObserver().addOnGlobalLayoutListener()에 의해서 View의 GlobalLayout 이벤트 발생시 pCommand를 1회 실행한다.
     */
    public static final void checkViewGlobalLayout(final View pView, final Action pCommand) {
        // The listener removes itself only after pCommand returns; if pCommand throws, the catch
        // runs before the removal line, so the listener stays registered and fires again on the
        // next layout pass.
        if (pView != null && pCommand != null) {
            pView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (pCommand != null) {
                            pCommand.execute();
                        }

                        pView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (Exception e) {
                        Logger.e("IxvoTorUtil", "checkRecyclerViewGlobalLayout() Occurred Exception!", e);
                    }
                }
            });
        } else {
            Logger.e("IxvoTorUtil", "checkRecyclerViewGlobalLayout() :: pView or pCommand is Null!");
        }
    }

    /**
     * View Clear Animation
     *
     * @param v view
     */
    public static final void clearAnimation(View v) {
        // Stops both kinds of animation a view can carry: clearAnimation ends a legacy Animation,
        // and cancel on the ViewPropertyAnimator ends any running animate() sequence.
        if (v == null) {
            return;
        }

        v.clearAnimation();
        ViewPropertyAnimator animator = v.animate();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 기존 list를 비우고, list가 Null인 경우 List를 새로 생성한다.
     *
     * @param pList
     * @param <T>:  array list에 담기는 개별 m_Item Type
     * @return
     */
    public static <T> List<T> clearItemList(List<T> pList) {
        // When pList is given, the same instance is emptied and returned, so every other holder of
        // that reference sees it cleared; a new ArrayList is created only for null.
        List<T> list = null;

        if (pList != null) {
            pList.clear();
            list = pList;
        } else {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * 날짜비교 메소드
     *
     * @param srcDate  비교대상 1
     * @param destDate 비교대상 2
     * @param format   format 2개는 날짜포멧과 동일
     * @param locale   Locale 객체(참조. java.util.Locale)
     * @return int
     */
    @SuppressLint("SimpleDateFormat")
    public static final int compareDateFormat(final String srcDate, final String destDate, final String format,
                                              final Locale locale) {
        // Returns a negative number, 0 or a positive number as srcDate is before, equal to or
        // after destDate. Empty input, a parse failure and equal dates all give 0, so callers
        // cannot tell an error apart from equality.
        if (TextUtils.isEmpty(srcDate) || TextUtils.isEmpty(destDate) || TextUtils.isEmpty(format)) {
            return 0;
        }

        try {
            DateFormat sdf = null;
            if (locale != null) {
                sdf = new SimpleDateFormat(format, locale);
            } else {
                sdf = new SimpleDateFormat(format);
            }

            Date oDate = sdf.parse(srcDate);
            Date oTodate = sdf.parse(destDate);

            return oDate.compareTo(oTodate);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "compareDateFormat() [1] occurred Exception!", e);
        }

        return 0;
    }

    /**
     * 각자의 포맷을 가진 두 날짜를 공통 포맷으로 변환한 후 비교한다.
     */
    @SuppressLint("SimpleDateFormat")
    public static final int compareDateFormat(final String srcDate, final String destDate, final String srcDateFormat,
                                              final String destDateFormat, final String compareFormat, final Locale locale) {
        // Each date is first rewritten from its own format into compareFormat, then both are
        // parsed with compareFormat and compared, so precision is limited to that pattern: with
        // "yyyyMMdd" two times on the same day compare as 0. Because convertDateFormat returns ""
        // on failure, a bad input makes the parse throw and the result is 0.
        if (TextUtils.isEmpty(srcDate) || TextUtils.isEmpty(destDate) || TextUtils.isEmpty(srcDateFormat)
                || TextUtils.isEmpty(destDateFormat) || TextUtils.isEmpty(compareFormat)) {
            return 0;
        }

        try {
            DateFormat sdf = null;
            if (locale != null) {
                sdf = new SimpleDateFormat(compareFormat, locale);
            } else {
                sdf = new SimpleDateFormat(compareFormat);
            }

            String convertedSrcDate = convertDateFormat(srcDate, srcDateFormat, compareFormat, locale);
            String convertedDestDate = convertDateFormat(destDate, destDateFormat, compareFormat, locale);

            return sdf.parse(convertedSrcDate).compareTo(sdf.parse(convertedDestDate));
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "compareDateFormat() [2] occurred Exception!", e);
        }

        return 0;
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside, so one of the two buttons
     * must be used; a null listener on a button just closes the dialog.
     */
    public static void confirm(final Context context, CharSequence message, String okButtonMsg, DialogInterface.OnClickListener okClickListener, String cancelButtonMsg, DialogInterface.OnClickListener cancelClickListener) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(okButtonMsg, okClickListener).setNegativeButton(cancelButtonMsg, cancelClickListener).show();
    }

    /**
     * 두 List 중에서 하나라도 Contains되는 값이 있다면 true
     *
     * @param list1
     * @param list2
     * @param <T>
     * @return
     */
    public static <T> boolean containsList(List<T> list1, List<T> list2) {
        // Returns true as soon as any element of list2 is contained in list1 by equals; null or
        // empty lists on either side give false. The cost grows with the product of the two sizes
        // for list-backed contains.
        try {
            if (list1 == null || list1.isEmpty() || list2 == null || list2.isEmpty()) {
                return false;
            }
            for (T item2 : list2) {
                if (list1.contains(item2)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "containsList() Occurred Exception!", e);
        }

        return false;
    }

    /**
     * 날짜 format 컨버전 메소드.
     *
     * @param datetime      날짜
     * @param srcDateFormat 원래 날짜 형식
     * @param tagDateFormat 변경할 날짜 형식
     * @param locale        Locale 객체(참조. java.util.Locale)
     * @return 변경된 날짜값 문자열, Exception발생시에는 Empty String("") 반환
     */
    @SuppressLint("SimpleDateFormat")
    public static final String convertDateFormat(final String datetime, final String srcDateFormat,
                                                 final String tagDateFormat, Locale locale) {
        // A null source format is not checked here; the SimpleDateFormat constructor then throws
        // and the catch returns "". Any parse or format failure gives "" rather than the input,
        // unlike DateFormatConvert.
        if (datetime == null || tagDateFormat == null) {
            return "";
        }

        SimpleDateFormat oSrcFormat = null;
        SimpleDateFormat oTagFromat = null;
        Date oDate = null;

        try {
            if (locale != null) {
                oSrcFormat = new SimpleDateFormat(srcDateFormat, locale);
            } else {
                oSrcFormat = new SimpleDateFormat(srcDateFormat);
            }
            oDate = oSrcFormat.parse(datetime);

            if (locale != null) {
                oTagFromat = new SimpleDateFormat(tagDateFormat, locale);
            } else {
                oTagFromat = new SimpleDateFormat(tagDateFormat);
            }
            return oTagFromat.format(oDate);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "convertDateFormat() occurred Exception!", e);
            return "";
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "convertDateFormat() occurred Error!", t);
            return "";
        }
    }

    // Convert pixel to dip
    public static float convertPixelsToDp(float px, Context context) {
        // Uses densityDpi / 160 as the scale; at 480 dpi the factor is 3, so 300 px become 100 dp.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    // Convert dp to pixel
    public static float convertDpToPixel(Context context, float dp) {
        // Inverse of convertPixelsToDp with the same densityDpi / 160 factor; at 480 dpi, 16 dp
        // become 48 px.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Fires the system uninstall screen for the package through ACTION_DELETE with a "package:"
     * data URI; if no activity handles it, the exception is logged and nothing else happens.
     */
    public static void deleteApp(Context context, String packageName) {
        try {
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "deleteApp() Occurred Exception!", e);
        }
    }

    /**
     * 이미지 삭제
     *
     * @param fileName
     */
    public static void deleteImageFile(String fileName) {
        // The file path comes from MainPopupData.getSavedFileFullPath; an empty path ends the
        // method, and the boolean result of delete() is not checked.
        try {
            String savedImagePath = MainPopupData.getSavedFileFullPath(fileName);

            if (TextUtils.isEmpty(savedImagePath)) {
                return;
            }

            File imgFile = new File(savedImagePath);

            if (imgFile.exists()) {
                imgFile.delete();
            }

        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "deleteImageFile() Occurred Exception!!", e);
        }
    }

    /**
     * 중복이 제거된 list를 반환한다.
     *
     * @param pItems
     * @param <T>    : Distinct 처리할 인스턴스 TYPE
     * @return
     */
    public static <T> List<T> distinctList(List<T> pItems) {
        // Keeps the first occurrence of each element in the original order, comparing with equals
        // through List.contains, so the cost is quadratic in the list size. A null pItems throws
        // inside the try and an empty list is returned.
        List<T> distinctList = new ArrayList<T>();

        try {
            for (T listItem : pItems) {
                if (!distinctList.contains(listItem)) {
                    distinctList.add(listItem);
                }
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "distinctList() Occurred Exception!", e);
            return new ArrayList<T>();
        }

        return distinctList;
    }

    /**
     * Uses the system's own dp conversion based on DisplayMetrics.density; this can differ
     * slightly from convertDpToPixel, which uses densityDpi / 160.
     */
    public static final float dpToPx(final float iDP, final Context iContext) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iDP, iContext.getResources()
                .getDisplayMetrics());
    }

    /**
     * AppStore의 상세 정보 URL을 가져온다.
     *
     * @return 상세 정보를 확인할 수 있는 AppStore의 URL
     */
    private static String getStoreDetailUrl(Activity activity, String packagename) {

        // Looks up which installer package installed this app and maps it to a store-specific link
        // for packagename; each known installer maps to one of three link formats, and an unknown
        // installer yields "". A null installer name throws on toLowerCase and the catch leaves
        // the result "".
        if (activity == null) {
            return "";
        }

        String installerPkgName;
        String marketPackage;

        String result = "";

        try {
            String appPackageName = activity.getApplicationContext().getPackageName();
            // The installer name is lower-cased before all comparisons, so a constant with capital
            // letters can match only through equalsIgnoreCase, which is why the two mixed-case
            // constants below use it.
            installerPkgName = activity.getApplicationContext().getPackageManager()
                    .getInstallerPackageName(appPackageName).toLowerCase();

            /* T Store */
            marketPackage = "com.skt.skaf.A000Z00040";

            if (marketPackage.equalsIgnoreCase(installerPkgName)) {
                result = String.format("onestore://common/product/%s", packagename);
                return result;
            }

            /* Olleh Market */
            marketPackage = "com.kt.olleh.storefront";

            if (marketPackage.equals(installerPkgName)) {
                result = String.format("onestore://common/product/%s", packagename);
                return result;
            }

            marketPackage = "android.lgt.appstore";

            if (marketPackage.equals(installerPkgName)) {
                result = String.format("onestore://common/product/%s", packagename);
                return result;
            }

            /* Samsung */
            marketPackage = "com.samsung.android.mateagent";

            if (marketPackage.equals(installerPkgName)) {
                result = String.format("samsungapps://ProductDetail/%s", packagename);
                return result;
            }

            /* Samsung */
            marketPackage = "com.sec.android.app.samsungapps";

            if (marketPackage.equals(installerPkgName)) {
                result = String.format("samsungapps://ProductDetail/%s", packagename);
                return result;
            }

            /* Samsung */
            marketPackage = "com.sec.android.easyMover.Agent";

            if (marketPackage.equalsIgnoreCase(installerPkgName)) {
                result = String.format("samsungapps://ProductDetail/%s", packagename);
                return result;
            }

            /* Google Play */
            marketPackage = "com.android.vending";

            if (marketPackage.equals(installerPkgName)) {
                result = String.format("market://details?id=%s", packagename);
                return result;
            }

            /* Google Play */
            marketPackage = "com.google.android.packageinstaller";

            if (marketPackage.equals(installerPkgName)) {
                result = String.format("market://details?id=%s", packagename);
                return result;
            }

        } catch (ActivityNotFoundException e) {
            Logger.e("IxvoTorUtil", "goAppStore() Occurred ActivityNotFoundException!!", e);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "goAppStore() Occurred Exception!!", e);
        }

        return result;
    }

    /**
     * Convenience form whose button and cancel listeners do nothing, so the dialog simply closes
     * on either action.
     */
    public static void error(Context context, String message) {
        error(context, message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Unlike confirm, this dialog stays cancelable, so back or an outside touch calls
     * cancelListener instead of okClickListener. Any failure to show it, such as a finished
     * activity's context, is printed and swallowed.
     */
    public static void error(Context context, String message, DialogInterface.OnClickListener okClickListener,
                             DialogInterface.OnCancelListener cancelListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("알림");
            builder.setOnCancelListener(cancelListener);
            builder.setMessage(message);
            builder.setPositiveButton("확인", okClickListener);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the API 33+ notification permission has no rationale to show; it opens the same
     * settings dialog as the legacy path.
     */
    private static void showNotificationSettingAlertAfterDenial(Activity activity) {
        showNotificationSettingAlert(activity);
    }

    /**
     * View 계층을 BFS로 탐색하여 pViewTagKey에 해당하는 Tag가 pSearchTag와 equals로 일치하는 View를 찾는다.
     *
     * @param pVRef       : Tag를 검색할 View의 계층을 감싸는 외부 View
     * @param pViewTagKey : Tag Key
     * @param pSearchTag  : 일치하는 객체를 검색하기 위한 tag값
     * @return Tag로 탐색한 View. 미존재시 null 반환
     */
    public static final View findViewWithTag(View pVRef, int pViewTagKey, Object pSearchTag) {
        // Searches pVRef itself and every descendant level by level, so the match closest to the
        // root wins; among views at the same depth the earlier child wins. A null root or a null
        // tag gives null, and a plain View is only compared with itself.
        if (pVRef == null) {
            return null;
        }

        if (pSearchTag == null) {
            return null;
        }

        if (pVRef instanceof ViewGroup) {
            List<View> binaryTreeForBFS = getAllChildrenBFS(pVRef);
            int szViewList = binaryTreeForBFS != null ? binaryTreeForBFS.size() : 0;
            View targetTagView = null;

            for (int viewIdx = 0; viewIdx < szViewList; viewIdx++) {
                View chView = binaryTreeForBFS.get(viewIdx);
                if (chView != null && pSearchTag.equals(chView.getTag(pViewTagKey))) {
                    targetTagView = chView;
                    break;
                }
            }

            return targetTagView;
        } else {
            return pSearchTag.equals(pVRef.getTag(pViewTagKey)) ? pVRef : null;
        }
    }

    /**
     * Used below API 33, where notifications can only be turned back on in system settings.
     */
    private static void showNotificationSettingAlertLegacy(Activity activity) {
        showNotificationSettingAlert(activity);
    }

    /**
     * ActionBar의 높이 (px)
     *
     * @param context
     * @return
     */
    public static final int getActionBarHeight(Context context) {
        // Resolves the theme's actionBarSize attribute in pixels; a theme without it yields the
        // default 0. The TypedArray is recycled in finally because it is a pooled object.
        int nActionBarHeight = 0;
        TypedArray styledAttributes = null;

        try {
            styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{
                    android.R.attr.actionBarSize
            });

            nActionBarHeight = (int) styledAttributes.getDimension(0, 0);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getActionBarHeight() Occurred Exception!", e);
            nActionBarHeight = 0;
        } finally {
            if (styledAttributes != null) {
                styledAttributes.recycle();
                styledAttributes = null;
            }
        }

        return nActionBarHeight;
    }

    /**
     * DFS(깊이탐색)로 하위 View들을 재귀적으로 탐색한다.
     *
     * @param pVTarget
     * @return View의 계층을 탐색해서 하위에 속하는 View들을 List에 재귀적으로 담아서 반환한다.
     */
    public static final List<View> getAllChildren(View pVTarget) {
        // Returns pVTarget followed by all descendants in depth-first pre-order: each child is
        // followed by its whole subtree before the next sibling. A non-group target gives a
        // one-element list containing it, even when it is null.
        if (!(pVTarget instanceof ViewGroup)) {
            List<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(pVTarget);
            return viewArrayList;
        }

        List<View> result = new ArrayList<View>();
        result.add(pVTarget);

        ViewGroup viewGroup = (ViewGroup) pVTarget;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);

            List<View> viewArrayList = new ArrayList<View>();
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }

        return result;
    }

    /**
     * BFS(너비탐색)로 시작 View와 모든 하위 View를 방문 순서대로 반환한다.
     *
     * @param pVStartNode
     * @return
     */
    public static final List<View> getAllChildrenBFS(View pVStartNode) {
        // Uses the list as a FIFO queue, removing from the front, so nodes are visited level by
        // level starting with pVStartNode. A null start node is added to the result and not
        // expanded.
        List<View> visited = new ArrayList<View>();
        List<View> queue = new ArrayList<View>();

        queue.add(pVStartNode); // pVStartNode를 방문 View List 최상단에 위치시킨다.

        while (!queue.isEmpty()) {
            View node = queue.remove(0);
            View child = null;

            visited.add(node);

            if (node instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) node;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    child = viewGroup.getChildAt(i);
                    queue.add(child);
                }
            }
        }

        return visited;
    }

    /**
     * App Hash 얻기 메서드
     *
     * @param context
     * @return
     */
    public static final String getAppHashData(final Context context) {
        // Computes an MD5 digest over the bytes of this app's installed APK file
        // (applicationInfo.sourceDir) and returns it as lowercase hex, 32 characters. Any failure
        // returns "", and the stream is closed in finally.
        if (context == null) {
            Logger.e("getAppHashData() :: pContext is Null!");
            return "";
        }

        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("getAppHashData() occurred NameNotFoundException!", e);
            return "";
        }

        String appHash = "";
        FileInputStream in = null;

        try {
            String sPath = packageInfo.applicationInfo.sourceDir;
            in = SentryFileInputStream.Factory.create(new FileInputStream(sPath), sPath);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            byte[] b = new byte[2048];
            while (true) {
                int readLen = in.read(b);
                if (readLen != -1) {
                    md.update(b, 0, readLen);
                } else {
                    break;
                }
            }

            byte[] digestByte = md.digest();
            StringBuffer sb = new StringBuffer();
            int szDigestByte = digestByte.length;

            for (int i = 0; i < szDigestByte; i++) {
                // The & 0xFF turns the signed byte into 0 to 255; adding 256 forces three hex
                // digits so substring(1) keeps exactly two with a leading zero. Example: byte 0x0A
                // gives 266, "10a", then "0a".
                int iDigestByte = digestByte[i] & 0xFF;
                sb.append(Integer.toString(iDigestByte + 256, 16).substring(1));
            }

            appHash = sb.toString();
        } catch (Exception e) {
            Logger.e("getAppHashData() occurred Exception!", e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e("getAppHashData() occurred IOException!", e);
                }
            }
        }

        return appHash;
    }

    /**
     * Returns the installer of defPkgName, which may be any package; an empty or null installer
     * name and any exception both give errRetValue.
     */
    public static String getAppInstallerPkgName(final Context context, final String defPkgName, final String errRetValue) {
        String installerPackageName = "";

        try {
            installerPackageName = context.getApplicationContext().getPackageManager().getInstallerPackageName(defPkgName);

            if (TextUtils.isEmpty(installerPackageName)) {
                return errRetValue;
            }
            return installerPackageName;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getAppInstallerPkgName() Occurred Exception!", e);
            return errRetValue;
        }
    }

    /**
     * 현재 AppVersionCode
     *
     * @param context
     * @return
     */
    public static final int getAppVersionCode(Context context) {
        // Returns the legacy int versionCode of this app, or -1 when the package lookup fails;
        // packageInfo.versionCode is deprecated from API 28 and holds only the lower 32 bits of a
        // long version code.
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return -1;
    }

    /**
     * 현재 AppVersionName
     *
     * @param context
     * @return
     */
    public static final String getAppVersionName(Context context) {
        // Returns the versionName string of this app, or "" when the lookup fails; versionName
        // itself can be null if the manifest does not set it.
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return "";
    }

    /**
     * Returns height divided by width as a float; a width of 0 is turned into an exception so the
     * result becomes -1 instead of Infinity or NaN. Example: 720x1080 gives 1.5.
     */
    public static float getAspectRatio(int originalWidth, int originalHeight) {
        float aspectRatio = -1.0f;

        try {
            if (originalWidth == 0) {
                throw new ArithmeticException("/ by zero");
            }
            aspectRatio = (float) originalHeight / (float) originalWidth;

            Logger.d("IxvoTorUtil", "getAspectRatio() :: aspectRatio - " + aspectRatio);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getAspectRatio() Occurred Exception!", e);
            aspectRatio = -1.0f;
        }

        return aspectRatio;
    }

    /**
     * Multiplies the width by a height/width ratio from getAspectRatio and rounds; 360 with ratio
     * 1.5 gives 540.
     */
    public static int getAspectResizedHeight(int resizeWidth, float aspectRatio) {
        int resizedHeight = -1;

        try {
            resizedHeight = Math.round(((float) resizeWidth) * aspectRatio);

            Logger.d("IxvoTorUtil", "getAspectResizedHeight() :: resizedHeight - " + resizedHeight);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getAspectResizedHeight() Occurred Exception!", e);
        }

        return resizedHeight;
    }

    /**
     * Divides by the ratio; float division by 0 does not throw but yields Infinity, which
     * Math.round clamps to Integer.MAX_VALUE.
     */
    public static int getAspectResizedWidth(int resizeHeight, float aspectRatio) {
        int resizedWidth = -1;

        try {
            resizedWidth = Math.round(((float) resizeHeight) / aspectRatio);

            Logger.d("IxvoTorUtil", "getAspectResizedWidth() :: resizedWidth - " + resizedWidth);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getAspectResizedWidth() Occurred Exception!", e);
        }

        return resizedWidth;
    }

    /**
     * Only complete builds can open this screen: other builds get null without a class lookup. The
     * class is loaded by name under the app's own package, so it must exist in that flavor.
     */
    public static Class<?> getAutoPaymentAct(Context context) {
        Class<?> result = null;

        try {
            if (!isAllComplete(context)) {
                return null;
            }
            result = context.getClassLoader().loadClass(context.getPackageName() + ".activity.AutoPaymentACT");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the decoded query value with every Unicode space replaced by '+', restoring the plus
     * signs that query decoding turns into spaces in Base64 text. A missing parameter, empty input
     * or a parse error all return errRetValue.
     */
    public static final String getBase64EncodedQueryParamValue(String url, String paramName, String errRetValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return errRetValue;
        }

        String paramValue = errRetValue;
        try {
            paramValue = Uri.parse(url).getQueryParameter(paramName);

            if (paramValue != null) {
                String tmpVal = paramValue.replaceAll("\\p{Z}", "+");
                paramValue = tmpVal;
            } else {
                paramValue = errRetValue;
            }

            Logger.d("IxvoTorUtil", "getBase64EncodedQueryParamValue() :: paramValue - " + paramValue);
        } catch (Exception e) {
            paramValue = errRetValue;
        }

        return paramValue;

    }


    /**
     * Finds resultCardName in the app_card_keys array and uses the same index in the names and
     * install URLs arrays, so the three arrays must stay the same length and in the same order. If
     * the key appears more than once, the last index wins.
     */
    public static AlertDialog getCardInstallAlertDialog(final Context context, String resultCardName) {
        String apk_keys[] = context.getApplicationContext().getResources().getStringArray(R.array.app_card_keys);
        String apk_names[] = context.getApplicationContext().getResources().getStringArray(R.array.app_card_names);
        String apk_urls[] = context.getApplicationContext().getResources().getStringArray(R.array.app_card_install_urls);

        int install_apk_index = -1;
        for (int i = 0; i < apk_keys.length; i++) {
            if (apk_keys[i].equals(resultCardName)) {
                install_apk_index = i;
            }
        }
        // Unknown card key: the dialog only offers cancel, which shows a toast and finishes the
        // activity, so context must be an Activity or the cast throws.
        if (install_apk_index == -1) {
            return new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle("알림").setMessage("지원하지 않는 앱카드입니다.\n다른 결제수단으로 다시 시도해주세요.")
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                IxvoTorUtil.showSafetyToast(context.getApplicationContext(), "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                            }
                            ((Activity) context).finish();
                        }
                    }).create();
        } else {
            final String installApkName = apk_names[install_apk_index];
            final String installURL = apk_urls[install_apk_index];
            return new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle("알림").setMessage(installApkName + " 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시오.\n취소를 누르면 결제가 취소 됩니다.")
                    .setPositiveButton("설치", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Uri uri = Uri.parse(installURL);
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // A malformed install URL or a missing handler raises
                            // ActivityNotFoundException, which is turned into a toast; the
                            // dialog's negative button still finishes the activity.
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException exception) {
                                try {
                                    IxvoTorUtil.showSafetyToast(context.getApplicationContext(), installApkName + "설치 url이 올바르지 않습니다", Toast.LENGTH_SHORT);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        IxvoTorUtil.showSafetyToast(context.getApplicationContext(), "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                    }
                    ((Activity) context).finish();
                }
            }).create();
        }
    }


    /**
     * Swaps the web host in the URL for the host of UrlConfig.URL_HOST. The staging and
     * development hosts are tested before the production host because their strings contain it;
     * testing production first would replace only its part and leave the "stage-" or "dev-" prefix
     * in front of the new host. Only the first matching branch runs; empty input is returned as
     * is.
     */
    public static String getChangedPcUrlToMobileUrlHost(String pPcUrl) {
        String resultMobileUrl = pPcUrl;
        String pMbHost = "";
        if (TextUtils.isEmpty(resultMobileUrl)) {
            return resultMobileUrl;
        }

        Uri pMobileUrlHost = Uri.parse(UrlConfig.URL_HOST);
        pMbHost = pMobileUrlHost.getHost();

        try {
            if (resultMobileUrl.contains("stage-www.comics.example")) {
                resultMobileUrl = resultMobileUrl.replace("stage-www.comics.example", pMbHost);
            } else if (resultMobileUrl.contains("dev-www.comics.example")) {
                resultMobileUrl = resultMobileUrl.replace("dev-www.comics.example", pMbHost);
            } else if (resultMobileUrl.contains("www.comics.example")) {
                resultMobileUrl = resultMobileUrl.replace("www.comics.example", pMbHost);
            }
        } catch (Throwable t) {
        }

        return resultMobileUrl;
    }


    /**
     * Two-way code: "AC" for either complete package, "AA" for everything else.
     */
    public static String getChannelCode(Context context) {
        if (isAllComplete(context)) { //완전판
            return "AC";
        } else { // 요약판
            return "AA";
        }
    }


    /**
     * Three-way code: "AA" for normal builds, "AC" for the completion package, "AO" for the
     * remaining case. isNormal is tried first, so its result decides whether the complete checks
     * are reached at all.
     */
    public static String getChannelName(final Context context) {
        if (isNormal(context)) { // 요약판
            return "AA";
        } else if (isComplete(context)) { // 완전판
            return "AC";
        } else { // 원스토어 완전판
            return "AO";
        }
    }

    /**
     * Converts a JSON array of connection objects into SnsConnected items, reading "type",
     * "isConnected", "snsId" and "email". If reading the array throws, the partial list is
     * discarded and an empty list is returned.
     */
    public static ArrayList<SnsConnected> getConvertedSnsConnectedList(final JSONArray pConnecteds) {
        ArrayList<Object> originDataList = new ArrayList<Object>();
        ArrayList<SnsConnected> converedList = new ArrayList<SnsConnected>();
        SnsConnected m_Item = new SnsConnected();
        int szOrgList = 0;

        try {
            // A null pConnecteds throws here and is handled by the catch, so the method returns an
            // empty list rather than failing.
            szOrgList = pConnecteds.length();

            for (int ogrIdx = 0; ogrIdx < szOrgList; ogrIdx++) {
                if (pConnecteds.get(ogrIdx) != null) {
                    originDataList.add(pConnecteds.get(ogrIdx));
                }
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getConvertedList() Occurred Exception!", e);

            originDataList = new ArrayList<Object>();
        }

        int szOrgDataList = originDataList.size();

        if (szOrgDataList > 0) {
            for (Object chSnsItem : originDataList) {
                JSONObject chSnsObj = (JSONObject) chSnsItem;
                m_Item.setType(chSnsObj.optString("type"));
                // isConnected is read as text and compared case-insensitively with "true", so a
                // JSON boolean true and the string "TRUE" both count; a missing key gives "" and
                // false.
                m_Item.setConnected(chSnsObj.optString("isConnected").equalsIgnoreCase("true") ? true : false);
                m_Item.setSnsId(chSnsObj.optString("snsId"));
                m_Item.setEmail(chSnsObj.optString("email"));

                converedList.add(m_Item);

                // 다음 항목이 기존 인스턴스를 참조하지 않도록 새 인스턴스를 할당한다.
                m_Item = new SnsConnected();
            }
        } else {
            converedList = new ArrayList<SnsConnected>();
        }

        return converedList;
    }

    /**
     * UTC 포멧 변환하기
     */
    public static final String getConvertedUtcDate(final long utcTimeStamp, Locale locale) {
        // The timestamp is in seconds and is multiplied by 1000 for Date; the output pattern is
        // yyyyMMddHHmmss rendered in UTC, independent of the device time zone. If formatting
        // fails, the raw number is returned as text.
        final String DATETIME_FORMAT = "yyyyMMddHHmmss";

        try {
            DateFormat sdf;

            if (locale == null) {
                sdf = new SimpleDateFormat(DATETIME_FORMAT, Locale.KOREA);
            } else {
                sdf = new SimpleDateFormat(DATETIME_FORMAT, locale);
            }


            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(new Date(utcTimeStamp * 1000L));
        } catch (Exception e) {
        }

        return String.valueOf(utcTimeStamp);
    }


    /**
     * 폰의 국가코드를 가져옴
     *
     * @param ctx
     * @return
     */
    public static String getCountryIso(final Context ctx) {
        // Returns the SIM's lowercase ISO country code only when the SIM state is READY; with no
        // SIM, a locked SIM or any error the result is "".
        String result = "";
        try {
            TelephonyManager systemService = (TelephonyManager)
                    ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (systemService != null) {
                if (systemService.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    result = systemService.getSimCountryIso();
                }
            }
        } catch (Throwable e) {
            Logger.e("IxvoTorUtil", "getCountryIso() Occurred Error!", e);
        }
        return result;
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose names match "cpu" plus exactly one digit, so
     * names like "cpu10" or "cpufreq" are not counted. listFiles returns null when the directory
     * cannot be read, which makes files.length throw.
     */
    public static int getCpuCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(new CpuFilter());

        return files.length;
    }


    /**
     * 현재 시스템 설정 언어값
     *
     * @param ctx
     * @return Locale 객체, Exception발생시 Null반환
     */
    public static Locale getCurrentLocale(final Context ctx) {
        // Takes the first locale of the application configuration's locale list, that is, the
        // user's top language preference; errors give null, which callers such as
        // isKoreaSystemLocale treat as not Korean.
        Locale result = null;

        try {
            result = ctx.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "getCurrentLocale() Occurred Error!!", t);
        }

        return result;
    }

    /**
     * MrBlue커스텀 Scheme 프로토콜 파라미터 추출
     *
     * @param pScheme
     * @return ScemeParams문자열리스트
     */
    public static final Map<String, String> getCustomSchemeParameters(String pScheme) {
        if (TextUtils.isEmpty(pScheme)) {
            return new HashMap<String, String>();
        }

        if (!pScheme.contains("ixvotor://")) {
            return new HashMap<String, String>();
        }

        Map<String, String> customSchemeParams = null;

        try {
            String parameters = "";
            int sIdx = 0;
            int fIdx = pScheme.length();
            sIdx = pScheme.lastIndexOf("ixvotor://");
            sIdx = sIdx + "ixvotor://".length();
            if (sIdx < fIdx) {
                parameters = pScheme.substring(sIdx, pScheme.length());
            } else {
                return new HashMap<String, String>();
            }

            Logger.d("IxvoTorUtil", "getCustomSchemeParameters() :: parammeters - " + parameters);

            String[] parameterArray = null;
            int szParams = 0;

            parameterArray = overrideSplit(parameters, "&");
            szParams = parameterArray.length;

            customSchemeParams = new HashMap<String, String>();

            String[] temp = null;

            for (int i = 0; i < szParams; i++) {
                temp = overrideSplit(parameterArray[i], "=");
                // A repeated key keeps the value of its last occurrence, because put overwrites.
                customSchemeParams.put(temp[0], temp[1]);
            }
        } catch (Exception e) {
            customSchemeParams = new HashMap<String, String>();
            Logger.e("IxvoTorUtil", "getCustomSchemeParameters() Occurred Exception!!", e);
        }

        return customSchemeParams;
    }


    /**
     * Returns {width, height} in pixels, or null on error. API 33+ reads the current window
     * bounds; below API 31 it reads the display's real metrics, including system bars; exactly API
     * 31 takes the else branch, whose getMetrics may exclude decor areas such as the navigation
     * bar.
     */
    public static final int[] getDeviceRealWidthHeight(Activity activity) {
        try {
            int[] result = new int[2];

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                Rect bounds = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics()
                        .getBounds();
                result[0] = bounds.width();
                result[1] = bounds.height();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

                result[0] = displayMetrics.widthPixels;
                result[1] = displayMetrics.heightPixels;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                result[0] = dm.widthPixels;
                result[1] = dm.heightPixels;
            }

            return result;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getDeviceRealWidthHeight() Occurred Exception!", e);
        }

        return null;
    }

    /**
     * 화면의 높이 값 얻어오기
     *
     * @param pContext
     * @return
     */
    public static int getDisplayHeight(Context pContext) {
        // On API 30+ the height is the window bounds minus navigation bar and display cutout
        // insets, counted even while those bars are hidden; earlier versions use Display.getSize.
        // Failures and a null display give 0.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowMetrics metrics = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
                WindowInsets windowInsets = metrics.getWindowInsets();
                Insets insets = windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());

                int insetsWidth = insets.right + insets.left;
                int insetsHeight = insets.top + insets.bottom;
                Rect bounds = metrics.getBounds();

                Size legacySize = new Size(bounds.width() - insetsWidth, bounds.height() - insetsHeight);
                return legacySize.getHeight();
            } else {
                WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                if (display == null) {
                    return 0;    // fail safe
                }

                Point point = new Point();
                display.getSize(point);

                return point.y;
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getDisplayHeight() Occurred Exception!", e);
            return 0;    // fail safe
        }
    }

    /**
     * 화면의 넓이 값 얻어오기
     *
     * @param pContext
     * @return
     */

    public static int getDisplayWidth(Context pContext) {
        // Width counterpart of getDisplayHeight, subtracting left and right navigation bar and
        // cutout insets on API 30+; failures give 0.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowMetrics metrics = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
                WindowInsets windowInsets = metrics.getWindowInsets();
                Insets insets = windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());

                int insetsWidth = insets.right + insets.left;
                int insetsHeight = insets.top + insets.bottom;
                Rect bounds = metrics.getBounds();

                Size legacySize = new Size(bounds.width() - insetsWidth, bounds.height() - insetsHeight);
                return legacySize.getWidth();
            } else {
                WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                if (display == null) {
                    return 0;    // fail safe
                }

                Point point = new Point();
                display.getSize(point);

                return point.x;
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getDisplayWidth() Occurred Exception!", e);
            return 0;    // fail safe
        }
    }

    /**
     * 이벤트 제목에서 첫 '-' 이후의 문자열을 공백 제거하여 반환
     *
     * @param pStr
     * @return
     */
    public static String getEventTitleTrimmed(String pStr) {
        // Only a '-' after the first character counts, so "Sale - Big" gives "Big" while "-Big" or
        // text without a '-' gives "". A null pStr throws here.
        int idx = pStr.indexOf("-");
        String sTitleParsed = "";

        if (idx > 0) {
            sTitleParsed = pStr.substring(idx + 1).trim();
        }

        return sTitleParsed;
    }

    /**
     * Loads an activity class by name under the app's package; returns null when that flavor does
     * not contain it.
     */
    public static Class<?> getFacebookWebLoginAct(Context context) {
        Class<?> result = null;

        try {
            result = context.getClassLoader().loadClass(context.getPackageName() + ".activity.FacebookWebLoginACT");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null for builds that are not complete, so callers such as showMoveFreeCoinAlert use
     * null to mean the free-charge screen does not apply.
     */
    public static Class<?> getFreeCoinAct(final Context pContext) {
        Class<?> result = null;

        if (!isAllComplete(pContext)) {
            return null;
        }

        try {
            result = pContext.getClassLoader().loadClass(pContext.getPackageName() + ".activity.FreeCoinACT");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Delegates to HtmlUtil.unescapeHtml, which turns HTML entities back into characters, and logs
     * the result.
     */
    public static String getFromHtml(String pszText) {
        String resultGetFromHtml = HtmlUtil.unescapeHtml(pszText);
        Logger.d("IxvoTorUtil", "getFromHtml() :: result - " + resultGetFromHtml);

        return resultGetFromHtml;
    }

    /**
     * goDetail Scheme Parameter 빼오기
     *
     * @param pUrl
     * @return
     */
    public static Map<String, String> getGoDetailSchemeParams(String pUrl) {
        // Copies every query parameter of a goDetail link into the map only when the URI host is
        // exactly "act=goDetail" and a non-empty "url" parameter exists. All other shapes,
        // including a URL whose host differs or has no "url" parameter, are parsed with
        // getLegacyIxvotorSchemes instead. Input without "goDetail" gives an empty map.
        Map<String, String> myMap = new HashMap<String, String>();

        if (pUrl == null) {
            return myMap;
        }

        if (!pUrl.contains("goDetail")) {
            return myMap;
        }

        try {
            Uri uri = Uri.parse(pUrl);

            if (uri != null) {
                if (uri.getHost() != null) {
                    if (uri.getHost().equals("act=" + "goDetail")) {
                        if (!uri.getHost().contains("act=" + "goDetail" + "&")) {
                            String paramUrl = uri.getQueryParameter("url");
                            if (!TextUtils.isEmpty(paramUrl)) {
                                Set<String> params = uri.getQueryParameterNames();

                                for (String key : params) {
                                    if (TextUtils.isEmpty(key)) {
                                        continue;
                                    }

                                    String value = uri.getQueryParameter(key);
                                    myMap.put(key, value);
                                }
                            } else {
                                Map<String, String> oldMap = getLegacyIxvotorSchemes(pUrl);
                                if (!oldMap.isEmpty()) {
                                    myMap.putAll(oldMap);
                                }
                            }
                        } else {
                            Map<String, String> oldMap = getLegacyIxvotorSchemes(pUrl);
                            if (!oldMap.isEmpty()) {
                                myMap.putAll(oldMap);
                            }
                        }
                    } else {
                        Map<String, String> oldMap = getLegacyIxvotorSchemes(pUrl);
                        if (!oldMap.isEmpty()) {
                            myMap.putAll(oldMap);
                        }
                    }
                } else {
                    Map<String, String> oldMap = getLegacyIxvotorSchemes(pUrl);
                    if (!oldMap.isEmpty()) {
                        myMap.putAll(oldMap);
                    }
                }
            } else {
                Map<String, String> oldMap = getLegacyIxvotorSchemes(pUrl);
                if (!oldMap.isEmpty()) {
                    myMap.putAll(oldMap);
                }
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getDetailSchemeParams() Occurred Exception!", e);
        }

        return myMap;
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be called on the main thread.
     * Missing or repairable Play services and I/O errors keep defaultValue, and a non-null info
     * object can still carry a null id.
     */
    public static String getGoogleAdID(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        Context applicationContext = context.getApplicationContext();
        String adID = defaultValue;

        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
            if (adInfo != null) {
                adID = adInfo.getId();
            }
        } catch (GooglePlayServicesNotAvailableException e) {
        } catch (GooglePlayServicesRepairableException e) {
        } catch (IOException e) {
        }

        return adID;
    }

    /**
     * Reads the "isInstall" flag written by setInstallApp in the shared "com.ixvotor.pref" file;
     * false until it has been written.
     */
    public static boolean getInstallApp(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        return pref.getBoolean("isInstall", false);
    }

    /**
     * Returns whether the named package exists and its application is enabled; a missing package
     * gives false, and the name is trimmed before lookup. From API 30 a package outside the app's
     * declared package visibility also looks missing.
     */
    public static final boolean getInstallPackage(final Context context, final String packageName) {
        boolean isInstall = false;
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            pi = pm.getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA);
            isInstall = pi.applicationInfo.enabled;

            Logger.d("IxvoTorUtil", "getInstallPackage() :: Enabled value = " + isInstall);
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getInstallPackage() Occurred Exception!", e);
            isInstall = false;
        }

        return isInstall;
    }

    /**
     * Returns the installer of this app itself, or valOnInstallNull when there is no context, no
     * installer recorded (for example a side-loaded install) or an error.
     */
    public static String getInstallerPackageName(final Context context, final String valOnInstallNull) {
        if (context == null) {
            return valOnInstallNull;
        }

        try {
            Context appContext = context.getApplicationContext();

            String installerPkgName = appContext.getPackageManager()
                    .getInstallerPackageName(appContext.getPackageName());

            if (!TextUtils.isEmpty(installerPkgName)) {
                return installerPkgName;
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getAppInstallerPkgName() Occurred Exception!", e);
        }

        return valOnInstallNull;
    }

    /**
     * 두 List의 교집합을 구한다.
     *
     * @param pList1
     * @param pList2
     * @param <T>
     * @return
     */
    public static <T> List<T> getIntersectionList(List<T> pList1, List<T> pList2) {
        // Returns a new list holding the elements of pList1 that equal some element of pList2, in
        // pList1's order and with pList1's duplicates kept. A null argument throws inside the try
        // and the result is null.
        try {
            List<T> tempList = new ArrayList<T>();
            tempList.addAll(pList1);

            tempList.retainAll(pList2);
            return tempList;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getIntersectionList() Occurred Exception!", e);
        }

        return null;
    }

    /**
     * Fills a JumpingPassPriceData from the JSON reply, setting each amount or count only when the
     * field is present and non-empty. The pay type is set only after the JSON parses, so empty or
     * invalid input returns the object with its default fields.
     */
    public static JumpingPassPriceData getJumpingPassData(String response) {
        JumpingPassPriceData jumpingPassPriceData = new JumpingPassPriceData();

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String totalAmount = jsonObject.optString("totalAmount");
                String targetAmount = jsonObject.optString("targetAmount");

                if (!TextUtils.isEmpty(totalAmount)) {
                    jumpingPassPriceData.setTotalAmount(totalAmount);
                }
                if (!TextUtils.isEmpty(targetAmount)) {
                    jumpingPassPriceData.setTargetAmount(targetAmount);
                }
                if (!TextUtils.isEmpty(jsonObject.optString("couponCount"))) {
                    jumpingPassPriceData.setCouponCount(jsonObject.optString("couponCount"));
                }

                jumpingPassPriceData.setPayType(JumpingPassPriceData.PayType.PAY_FROM_VOLUME_HOME);
            } catch (Exception e) {
                Logger.e("IxvoTorUtil", "getJumpingPassData() Occurred Exception!", e);
                e.printStackTrace();
            }
        }

        return jumpingPassPriceData;
    }

    /**
     * Loads an activity class by name under the app's package; returns null when that flavor does
     * not contain it.
     */
    public static Class<?> getKakaoWebLoginAct(Context context) {
        Class<?> result = null;

        try {
            result = context.getClassLoader().loadClass(context.getPackageName() + ".activity.KakaoWebLoginACT");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 예전 스키마 형식 가져오기
     *
     * @param pScheme
     * @return
     */
    public static Map<String, String> getLegacyIxvotorSchemes(String pScheme) {
        Map<String, String> myMap = new HashMap<String, String>();

        try {
            String[] parameterArray = null;

            if (pScheme.startsWith("https://act")) {
                parameterArray = pScheme.split("\\^");

                myMap.put("act", parameterArray[0].replace("https://act=", ""));
            } else {
                parameterArray = pScheme.split("&");

                myMap.put("act", parameterArray[0].replace("ixvotor://act=", ""));
            }

            for (String raw : parameterArray) {
                if (raw.indexOf("=") != -1) {
                    // split("=") keeps only the text before the second '=', so a value such as a
                    // Base64 string ending in '=' loses its padding.
                    String[] temp = raw.split("=");
                    String value = "";
                    String key = "";
                    if (temp.length > 1) {
                        value = temp[1];
                        key = temp[0];

                    } else {
                        key = temp[0];
                    }
                    myMap.put(key, value);
                }
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getLegacyIxvotorSchemes() Occurred Exception!", e);
        }

        return myMap;
    }


    /**
     * Reads a String from the application's manifest meta-data; a null context gives "", while a
     * missing key gives null from the Bundle.
     */
    public static String getMetaDataString(Context pContext, String key) {

        ApplicationInfo ai = null;
        if (pContext != null) {
            try {
                ai = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ai != null ? ai.metaData.getString(key) : "";
    }

    public static final String getIxvotorSchemeAction(final String pScheme) {
        if (TextUtils.isEmpty(pScheme)) {
            return "";
        }

        if (!pScheme.startsWith("ixvotor:")) {
            return "";
        }

        String SchemeAction = "";

        try {
            String[] parameterArray = overrideSplit(pScheme, "&");

            SchemeAction = parameterArray[0].replace("ixvotor://act=", "");
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getIxvotorSchemeAction() Occurred Exception!", e);
            SchemeAction = "";
        }

        return SchemeAction;
    }

    /**
     * Looks up one key in getIxvotorSchemeParams' map; an absent key, a null value or an error all
     * give "".
     */
    public static final String getIxvotorSchemeParam(final String pScheme, final String pSchemeKey) {
        if (TextUtils.isEmpty(pScheme) || TextUtils.isEmpty(pSchemeKey)) {
            return "";
        }

        if (!pScheme.startsWith("ixvotor:")) {
            return "";
        }

        String SchemeValue = "";

        try {
            Map<String, String> params = getIxvotorSchemeParams(pScheme);
            SchemeValue = params.get(pSchemeKey);

            if (SchemeValue == null) {
                SchemeValue = "";
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getIxvotorSchemeParam() Occurred Exception!", e);
            SchemeValue = "";
        }

        return SchemeValue;
    }

    public static final Map<String, String> getIxvotorSchemeParams(final String pScheme) {
        if (TextUtils.isEmpty(pScheme)) {
            return null;
        }

        if (!pScheme.startsWith("ixvotor:")) {
            return null;
        }

        try {
            String[] parameterArray = overrideSplit(pScheme, "&");

            String[] temp = null;
            Map<String, String> schemeParams = new HashMap<String, String>();
            String schemeVal = "";

            for (String myScheme : parameterArray) {
                if (!myScheme.contains("ixvotor:")) {
                    temp = overrideSplit(myScheme, "=");
                    schemeVal = (temp.length > 1) ? temp[1] : "";
                    schemeParams.put(temp[0], schemeVal);
                }
            }

            return schemeParams;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getIxvotorSchemeParams() Occurred Exception!", e);
            return null;
        }
    }

    /**
     * Loads an activity class by name from the iab.myinfo subpackage; null when it is absent in
     * this flavor.
     */
    public static Class<?> getMyInfo(Context context) {
        Class<?> result = null;

        try {
            result = context.getClassLoader().loadClass(context.getPackageName() + ".activity.iab.myinfo.MyInfoACT");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 네비게이션바 높이 가져오기
     *
     * @param context
     * @return 네비게이션 높이 픽셀값
     */
    public static final int getNavigationBarHeight(Context context) {
        // For an Activity on API 31+ the height is the top plus bottom navigation-bar insets,
        // counted even while hidden; below API 31 it is the real display height minus the usable
        // height, which is 0 when they match. Other contexts read the framework's
        // navigation_bar_height dimension, which reports a size even when no bar is drawn.
        try {
            int heightNavigationBar = 0;
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    WindowInsets windowInsets = windowManager.getCurrentWindowMetrics().getWindowInsets();
                    Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
                    heightNavigationBar = insets.top + insets.bottom;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int usableHeight = dm.heightPixels;
                    ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    int realHeight = dm.heightPixels;
                    if (realHeight > usableHeight) {
                        heightNavigationBar = realHeight - usableHeight;
                    }
                } else {
                    int navBarHeightId = context.getApplicationContext().getResources().getIdentifier(
                            "navigation_bar_height", "dimen", "android");
                    if (navBarHeightId > 0) {
                        heightNavigationBar = context.getApplicationContext().getResources().getDimensionPixelSize(navBarHeightId);
                    }
                }
            } else {
                int navBarHeightId = context.getApplicationContext().getResources().getIdentifier(
                        "navigation_bar_height", "dimen", "android");
                if (navBarHeightId > 0) {
                    heightNavigationBar = context.getApplicationContext().getResources().getDimensionPixelSize(navBarHeightId);
                }
            }
            return heightNavigationBar;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getNavigationBarHeight() Occurred Exception!", e);
        }

        return 0;
    }

    /**
     * 네트워크 SIM 오퍼레이터 이름
     *
     * @param ctx
     * @return
     */
    public static String getNetworkSimOperatorName(final Context ctx) {
        // Returns the name of the registered network operator, which can differ from the SIM's own
        // operator while roaming; only read when the SIM is READY, otherwise "".
        String result = "";

        try {
            TelephonyManager systemService = (TelephonyManager)
                    ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (systemService != null) {
                if (systemService.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    result = systemService.getNetworkOperatorName();
                }
            }
        } catch (Throwable e) {
            Logger.e("IxvoTorUtil", "getNetworkSimOperatorName() Occurred Error!", e);
        }

        return result;

    }

    /**
     * 배포 플레버와 결제 타입에 따라서 결제 화면을 반환
     *
     * @param pContext
     * @return
     */
    public static Class<?> getPaymentAct(Context pContext, int pPayType) {
        // Chooses the payment screen class by flavor and pay type: the iab activity for the
        // OneStore completion package, the regular payment activity for the other complete build,
        // and for normal builds a web-view payment screen when pPayType equals HQ_COL and the
        // native one otherwise. A class missing from the flavor gives null.
        Class<?> result = null;

        try {

            if (isAllComplete(pContext)) {
                if (isOneStoreComplete(pContext)) {
                    result = pContext.getClassLoader().loadClass(pContext.getPackageName() + ".activity.IabPaymentACT");
                } else {
                    result = pContext.getClassLoader().loadClass(pContext.getPackageName() + ".activity.PaymentACT");
                }
            } else {
                if (pPayType == PayType.HQ_COL.getValue()) {
                    result = pContext.getClassLoader().loadClass(pContext.getPackageName() + ".activity.iab.AppmoneyPaymentWebViewACT");
                } else {
                    result = pContext.getClassLoader().loadClass(pContext.getPackageName() + ".activity.iab.AppmoneyPaymentACT");
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @param pContext
     * @param pResDimenXmlID
     * @return dimens.xml 리소스 값을 px로 변환한 float 값
     */
    public static final float getPixelFloatFromDimensXml(final Context pContext, int pResDimenXmlID) {
        // Returns the dimension in pixels as a float, without rounding; 0 for a null context.
        if (pContext == null) {
            return 0;
        }

        return pContext.getApplicationContext().getResources().getDimension(pResDimenXmlID);
    }

    /**
     * @param pContext
     * @param pResDimenXmlID
     * @return dimens.xml 리소스 값을 px로 변환한 int 값
     */
    public static final int getPixelFromDimensXml(final Context pContext, int pResDimenXmlID) {
        // Returns the dimension in whole pixels, rounded, and at least 1 for a nonzero value, as
        // getDimensionPixelSize does; 0 for a null context.
        if (pContext == null) {
            return 0;
        }

        return pContext.getApplicationContext().getResources().getDimensionPixelSize(pResDimenXmlID);
    }

    /**
     * 현재 실행 중인 프로세스 명 획득
     */
    public static final String getProcessName(Context pContext) {
        // Finds the running-process entry whose pid equals this process and returns its name; if
        // none is found, or the list is null, no match or a NullPointerException results.
        ActivityManager activityManager = (ActivityManager) pContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

    /**
     * 하이브리드 프로토콜 액티비티 가져오기
     *
     * @param context
     * @return
     */
    public static Class<?> getProtocolAct(Context context) {
        // Loads the hybrid protocol receiver activity by name; handleIabPurchases depends on this
        // returning non-null.
        Class<?> result = null;

        try {
            result = context.getClassLoader().loadClass(context.getPackageName() + ".activity.ProtocolReceiverACT");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 파라미터 카운팅
     *
     * @param url
     * @return
     */
    public static final int getQueryParamCounts(String url) {
        // Counts distinct parameter names, so "?a=1&a=2&b=3" gives 2; an empty URL or a parse
        // error gives 0.
        int paramCnt = 0;
        if (TextUtils.isEmpty(url)) {
            return paramCnt;
        }

        try {
            Uri uri = Uri.parse(url);

            if (uri != null) {
                Set<String> params = uri.getQueryParameterNames();
                paramCnt = params.size();
            }
        } catch (Exception e) {
            paramCnt = 0;
        }

        return paramCnt;
    }

    /**
     * Returns the decoded first value of the parameter; a missing parameter gives null from
     * getQueryParameter, not "".
     */
    public static final String getQueryParamValue(String url, String paramName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return "";
        }

        String strParam = "";
        try {
            strParam = Uri.parse(url).getQueryParameter(paramName);
        } catch (Exception e) {
            strParam = "";
        }

        return strParam;
    }


    /**
     * Returns every decoded value of a repeated parameter in order, such as ["1", "2"] for
     * "?a=1&a=2"; a missing parameter gives an empty list.
     */
    public static final List<String> getQueryParamValues(String url, String paramName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return new ArrayList<String>();
        }

        List<String> value = new ArrayList<String>();
        try {
            List<String> uri = Uri.parse(url).getQueryParameters(paramName);

            if (uri != null) {
                value = uri;
            }
        } catch (Exception e) {
            value = new ArrayList<String>();
        }

        return value;
    }

    /**
     * 공백 제거 유틸
     *
     * @param pStr1
     * @return
     */
    public static final String getRemovedEmptySpace(String pStr1) {
        // Removes all ASCII and Unicode space separators anywhere in the string, not only at the
        // ends; trim also drops leading and trailing control characters such as tabs, but tabs
        // inside the text stay. The last replaceAll has nothing left to remove after the previous
        // one.
        if (TextUtils.isEmpty(pStr1)) {
            return pStr1;
        }

        String resultRemovedEmptyStr = "";

        try {
            resultRemovedEmptyStr = pStr1.trim()
                    .replaceAll(" ", "")
                    .replaceAll("\\p{Z}", "") // 공통 공백 문자 제거
                    .replaceAll("(^\\p{Z}+|\\p{Z}+$)", ""); // 처음과 끝의 공백을 제거

            Logger.d("IxvoTorUtil", "getRemovedEmptySpace() :: resultRemovedEmptyStr - " + resultRemovedEmptyStr);
        } catch (Exception e) {
            resultRemovedEmptyStr = pStr1;
            Logger.e("IxvoTorUtil", "getRemovedEmptySpace() Occurred Exception!", e);
        }

        return resultRemovedEmptyStr;
    }

    /**
     * Integer arithmetic: the product is taken before the division, so 1600 * 360 / 720 gives 800.
     * A zero originalWidth throws ArithmeticException and the result stays -1.
     */
    public static int getResizedHeight(int originalHeight, int originalWidth, int resizeWidth) {
        int resizedHeight = -1;

        try {
            resizedHeight = originalHeight * resizeWidth / originalWidth;

            Logger.d("IxvoTorUtil", "getResizedHeight() :: resizedHeight - " + resizedHeight);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getResizedHeight() Occurred Exception!", e);
        }

        return resizedHeight;
    }

    /**
     * Same integer formula for width; a zero originalHeight leaves -1.
     */
    public static int getResizedWidth(int originalWidth, int resizeHeight, int originalHeight) {
        int resizedWidth = -1;

        try {
            resizedWidth = originalWidth * resizeHeight / originalHeight;

            Logger.d("IxvoTorUtil", "getResizedWidth() :: resizedWidth - " + resizedWidth);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getResizedWidth() Occurred Exception!", e);
        }

        return resizedWidth;
    }

    /**
     * Uses the inset-reduced display size and reorders it so the longer side is the width in
     * landscape and the height in portrait, whatever the current rotation.
     */
    public static final com.ixvotor.core.model.ScreenWidthHeight getScreenWidthHeight(final Context ctx, final boolean isLandscape) {
        int wscr = getDisplayWidth(ctx);
        int hscr = getDisplayHeight(ctx);

        int parseWscr = 0;
        int parseHscr = 0;

        if (isLandscape) {
            parseWscr = Math.max(wscr, hscr);
            parseHscr = Math.min(wscr, hscr);
        } else {
            parseWscr = Math.min(wscr, hscr);
            parseHscr = Math.max(wscr, hscr);
        }

        return new com.ixvotor.core.model.ScreenWidthHeight(parseWscr, parseHscr);
    }

    /**
     * 현재 스크롤 위치 ( 목록중 1번째 화면에 표시되어있는 아이템 중 가장 상위 아이템 ) 가져오기
     *
     * @param recyclerView
     * @return
     */
    public static int getScrollPositionRecyclerView(RecyclerView recyclerView) {
        // Returns the first completely visible adapter position, or RecyclerView.NO_POSITION (-1)
        // when no item is fully visible; other layout managers and a missing manager give 0.
        if (recyclerView == null) {
            return 0;
        }

        int scrollPosition = 0;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return scrollPosition;
        }

        if (layoutManager instanceof GridLayoutManager) {
            scrollPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            scrollPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }

        return scrollPosition;
    }

    /**
     * Returns the SIM operator's numeric code (mobile country code followed by network code) when
     * the SIM is READY; otherwise nullStrOnVal.
     */
    public static String getSimOperator(final Context ctx, final String nullStrOnVal) {
        String deafultValue = nullStrOnVal;

        try {
            if (ctx != null) {
                TelephonyManager systemService = (TelephonyManager)
                        ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

                if (systemService != null) {
                    if (systemService.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        deafultValue = systemService.getSimOperator();
                    }
                }
            }
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "getSimOperator() Occurred Error!", t);
        }

        return deafultValue;
    }

    /**
     * SIM 오퍼레이터 이름
     *
     * @param ctx
     * @return
     */
    public static String getSimOperatorName(final Context ctx) {
        // Returns the service provider name stored on the SIM, only when it is READY; otherwise
        // "".
        String result = "";

        try {
            TelephonyManager systemService = (TelephonyManager)
                    ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (systemService != null) {
                if (systemService.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    result = systemService.getSimOperatorName();
                }
            }
        } catch (Throwable e) {
            Logger.e("IxvoTorUtil", "getSimOperatorName() Occurred Error!", e);
        }

        return result;

    }

    /**
     * 상태표시줄 높이 (px)
     *
     * @param context
     * @return
     */
    public static final int getStatusBarHeight(Context context) {
        // Reads the framework's status_bar_height dimension; this is a resource value and does not
        // change when the bar is hidden.
        int nStatusBarHeight = 0;

        try {
            int statusBarHeightId = context.getApplicationContext().getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");

            if (statusBarHeightId > 0) {
                nStatusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(statusBarHeightId);
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getStatusBarHeight() Occurred Exception!", e);
            nStatusBarHeight = 0;
        }

        return nStatusBarHeight;
    }

    /**
     * WebView SubPage Title 얻기
     *
     * @param context
     * @param url
     * @return
     */
    public static final String getSubPageTitle(Context context, String url) {
        // Matches url by host and path prefix against the known list URLs and returns the first
        // matching title; no match, a null url or a null context give "". Because matching is by
        // prefix, a shorter configured path placed earlier would catch URLs meant for a longer one
        // below it.
        String title = "";

        if (context == null || url == null) {
            return title;
        } else {
            // 신작순
            if (urlStartsWith(url, UrlConfig.URL_COMIC_PREMIUM_NEWEST)) {
                return context.getApplicationContext().getString(R.string.comic_premium_recent_update_title);
            }

            if (urlStartsWith(url, UrlConfig.URL_COMIC_GENRE_NEWEST)) {
                return context.getApplicationContext().getString(R.string.comic_genre_recent_update_title);
            }

            // top100
            if (urlStartsWith(url, UrlConfig.URL_WEBTOON_TOP100)) {
                return context.getApplicationContext().getString(R.string.webtoon_top_100_title);
            }
            if (urlStartsWith(url, UrlConfig.URL_COMIC_PREMIUM_TOP100)) {
                return context.getApplicationContext().getString(R.string.comic_premium_top_100_title);
            }
            if (urlStartsWith(url, UrlConfig.URL_COMIC_GENRE_TOP100)) {
                return context.getApplicationContext().getString(R.string.comic_genre_top_100_title);
            }

            // BL
            if (urlStartsWith(url, UrlConfig.URL_BL_TOTAL)) {
                return context.getApplicationContext().getString(R.string.bl_total_list_title);
            }
            if (urlStartsWith(url, UrlConfig.URL_BL_TODAY)) {
                return context.getApplicationContext().getString(R.string.bl_today_recommand_title);
            }


        }

        return title;
    }

    /**
     * tint 처리된 drawable 을 반환
     *
     * @param context
     * @param drawableResId
     * @param colorResId
     * @return
     */
    public static Drawable getTintedDrawable(Context context, int drawableResId, int colorResId) {
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource; errors return null.
        Drawable wrappedDrawable = null;

        try {
            wrappedDrawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableResId, context.getApplicationContext().getTheme()));
            DrawableCompat.setTintList(wrappedDrawable.mutate(), ContextCompat.getColorStateList(context, colorResId));
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getTintedDrawable() Occurred Exception!", e);
            wrappedDrawable = null;
        }

        return wrappedDrawable;
    }

    /**
     * 로컬에서 시스템 날짜 받은후 yyyyMMdd 포맷으로 변경
     *
     * @return
     */
    public static String getTodayDate() {
        // Formats the current time as yyyyMMdd using the device's default locale and time zone.
        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

        return df.format(c.getTime());
    }

    /**
     * Formats the current time with the caller's pattern; an invalid pattern makes the constructor
     * throw and "" is returned.
     */
    public static String getTodayDateFormat(String format) {
        String date = "";

        try {
            Calendar c = Calendar.getInstance();

            SimpleDateFormat df = new SimpleDateFormat(format);
            date = df.format(c.getTime());
        } catch (Exception e) {
            date = "";
        }

        return date;
    }

    /**
     * Splits on '&' and '=' and returns the "title" value URL-decoded and HTML-unescaped. With no
     * title key, URLDecoder.decode receives null and throws, so the result is "". A '+' in the
     * title decodes to a space.
     */
    public static String getToolbarTitle(String pStr) {
        String title = "";

        if (TextUtils.isEmpty(pStr)) {
            return title;
        }

        String[] p = overrideSplit(pStr, "&");

        Map<String, String> params = new HashMap<String, String>();
        String[] temp = null;
        String value = "";

        for (String raw : p) {
            if (raw.contains("=")) {
                temp = raw.split("=");
                value = temp.length > 1 ? temp[1] : "";
                params.put(temp[0], value);
            }
        }

        try {
            title = URLDecoder.decode(params.get("title"), "UTF-8");
            title = getFromHtml(title);

        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getToolbarTitle Exception Occurred", e);
        }

        return title;

    }

    /**
     * Builds a map with "title", "btntext" and "btnUrl"; the input key "btnurl" is stored under
     * "btnUrl". Missing button fields are stored as null, and a missing title throws before any
     * put, so the result is then an empty map.
     */
    public static Map<String, String> getToolbarTitleAndBtnInfo(String pStr) {
        Map<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(pStr)) {
            return result;
        }

        // Unlike getToolbarTitle, this uses String.split, which drops trailing empty pieces; '&'
        // is not a regex metacharacter, so the pieces are otherwise the same.
        String[] p = pStr.split("&");

        Map<String, String> params = new HashMap<String, String>();
        String[] temp = null;
        String value = "";

        for (String raw : p) {
            if (raw.contains("=")) {
                temp = raw.split("=");
                value = temp.length > 1 ? temp[1] : "";
                params.put(temp[0], value);
            }
        }

        try {
            String title = getFromHtml(URLDecoder.decode(params.get("title"), "UTF-8"));
            String btntext = TextUtils.isEmpty(params.get("btntext")) ? null : URLDecoder.decode(params.get("btntext"), "UTF-8");
            String btnUrl = TextUtils.isEmpty(params.get("btnurl")) ? null : URLDecoder.decode(params.get("btnurl"), "UTF-8");

            result.put("title", title);
            result.put("btntext", btntext);
            result.put("btnUrl", btnUrl);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getToolbarTitle Exception Occurred", e);
        }

        return result;

    }


    /**
     * 현재 폰의 UUID 값을 가져온다.
     *
     * @param ctx
     * @return
     */
    public static final String getUUID(final Context ctx) {
        // A usable ANDROID_ID gives a name-based UUID derived from its bytes, so the same id
        // yields the same value on every call. An empty id, the constant ANDROID_ID_EMULATOR or an
        // encoding error gives a random UUID, which differs on each call.
        final String ANDROID_ID_EMULATOR = "9774d56d682e549c";
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        UUID uuid = null;

        if (!TextUtils.isEmpty(androidId) && !androidId.equals(ANDROID_ID_EMULATOR)) {
            try {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e("IxvoTorUtil", "getUUID() Occurred UnsupportedEncodingException!", e);
                uuid = UUID.randomUUID();
            } catch (Exception e) {
                Logger.e("IxvoTorUtil", "getUUID() Occurred Exception!", e);
                uuid = UUID.randomUUID();
            }

        } else {
            uuid = UUID.randomUUID();
        }

        if (uuid != null) {
            androidId = uuid.toString();
        } else {
            androidId = "";
        }

        return androidId;
    }

    /**
     * 두 List의 합집합을 구한다. (중복 제거, 순서 유지)
     *
     * @param pList1
     * @param pList2
     * @param <T>
     * @return
     */
    public static <T> List<T> getUnionList(List<T> pList1, List<T> pList2) {
        // Concatenates both lists and passes them through a LinkedHashSet, so duplicates are
        // removed while first appearance order is kept. Example: [a, b] and [b, c] give [a, b, c].
        // A null argument gives null.
        try {
            List<T> tempList = new ArrayList<T>();
            tempList.addAll(pList1);
            tempList.addAll(pList2);

            Set<T> oSet = new LinkedHashSet<T>();
            oSet.addAll(tempList);

            tempList.clear();
            tempList.addAll(oSet);

            return tempList;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "getUnionList() Occurred Exception!", e);
            return null;
        }
    }

    /**
     * URI 파싱하기
     *
     * @param pStrUrl
     * @param URI_PARSE_TYPE
     * @return
     */
    public static final String getUriParse(String pStrUrl, UriParseType URI_PARSE_TYPE) {
        // Returns one part of the URL chosen by URI_PARSE_TYPE; query_string has no branch and
        // yields "". A null part from Uri, such as a URL without a path, makes the path branches
        // throw and return "".
        if (TextUtils.isEmpty(pStrUrl)) {
            return "";
        }

        final int SZ_NULL_STR = 0;
        String strParsed = "";

        try {
            Uri uri = Uri.parse(pStrUrl);

            if (URI_PARSE_TYPE == UriParseType.path) {
                strParsed = uri.getPath();
                int idxOfLastDivider = strParsed.lastIndexOf("/");

                // Keeps the path up to and including its last '/', so "/a/b/c.html" gives "/a/b/";
                // a path ending in '/' is kept whole.
                if (idxOfLastDivider > (SZ_NULL_STR - 1) && idxOfLastDivider < (strParsed.length() - 1)) {
                    strParsed = strParsed.substring(SZ_NULL_STR, idxOfLastDivider + 1);
                }
            } else if (URI_PARSE_TYPE == UriParseType.web_page_file_name) {
                strParsed = uri.getPath();
                // The file name starts right after the last '/', so "/a/b/c.html" gives "c.html"
                // and "/a/b/" gives "".
                int sIdx = strParsed.lastIndexOf("/") + 1;
                int fIdx = strParsed.length();

                if (sIdx > (SZ_NULL_STR - 1) && sIdx < fIdx) {
                    strParsed = strParsed.substring(sIdx, fIdx);
                } else {
                    strParsed = "";
                }
            } else if (URI_PARSE_TYPE == UriParseType.host) {
                strParsed = uri.getHost();
            } else if (URI_PARSE_TYPE == UriParseType.protocol) {
                strParsed = uri.getScheme();
            } else if (URI_PARSE_TYPE == UriParseType.authority) {
                strParsed = uri.getAuthority();
            } else if (URI_PARSE_TYPE == UriParseType.encoded_anchor) {
                strParsed = uri.getEncodedFragment();
            } else if (URI_PARSE_TYPE == UriParseType.anchor) {
                strParsed = uri.getFragment();
            }
        } catch (Exception e) {
            strParsed = "";
        }

        return strParsed;
    }

    /**
     * Builds a map from "key=value" strings, skipping items without '='; a bare "key=" stores "",
     * and anything after a second '=' is dropped by split.
     */
    public static Map<String, String> getUrlParams(String[] pParams) {
        String[] params = pParams;
        Map<String, String> myMap = new HashMap<String, String>();

        for (String raw : params) {
            if (raw.indexOf("=") != -1) {
                String[] temp = raw.split("=");
                String value = "";
                String key = "";
                if (temp.length > 1) {
                    value = temp[1];
                    key = temp[0];

                } else {
                    key = temp[0];
                }
                myMap.put(key, value);
            }
        }

        return myMap;
    }

    /**
     * Loads the myinfo activity by name from the non-iab subpackage; null when absent in this
     * flavor.
     */
    public static Class<?> getWebViewMyInfo(Context context) {
        Class<?> result = null;

        try {
            result = context.getClassLoader().loadClass(context.getPackageName() + ".activity.myinfo.MyInfoACT");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Scans the WebView history from newest to oldest for the entry whose parsed URL part equals
     * pWebPageFileName, and returns the negative step count from the current index to it, ready
     * for goBackOrForward; -1 is returned when there is no usable match. Example: history size 5,
     * current index 4, match at index 1 gives -3.
     */
    public static final int getWebViewSkipBackwardStep(WebView pWebView, final String pWebPageFileName, UriParseType URI_PARSE_TYPE) {
        if (pWebView == null) {
            return -1;
        }

        final WebBackForwardList backForwardList = pWebView.copyBackForwardList();
        int backStep = -1;

        if (backForwardList == null) {
            return -1;
        }

        int szHistory = backForwardList.getSize();

        if (szHistory > 1) {
            int currentIdx = backForwardList.getCurrentIndex();

            Logger.d("IxvoTorUtil", "getWebViewSkipBackwardStep() :: currentIdx - " + currentIdx);

            String webPageFileName = "";
            // The default target is the newest entry; when nothing matches it stays there, is not
            // before the current index, and the result falls back to -1.
            int moveToIdx = (szHistory - 1);

            for (int i = (szHistory - 1); i >= 0; i--) {
                webPageFileName = backForwardList.getItemAtIndex(i).getUrl();

                String compFileName = IxvoTorUtil.getUriParse(webPageFileName, URI_PARSE_TYPE);

                if (i == (szHistory - 1) && compFileName.equals(pWebPageFileName)) {
                    // 히스토리의 최신 항목이 이동하려는 페이지와 같으면 건너뛴다.
                    continue;
                }

                // Entries on the two identity-verification hosts listed are never chosen as
                // targets, so going back jumps past them.
                if (!TextUtils.isEmpty(webPageFileName)) {
                    if (webPageFileName.contains("www.kmcert.com/kmcis/")
                            || webPageFileName.contains("ipin.siren24.com/i-PIN/")) {
                        Logger.d("IxvoTorUtil", "getWebViewSkipBackwardStep() :: 본인/성인인증 페이지는 스택에서 스킵합니다 - " + webPageFileName);
                        continue;
                    }
                }

                Logger.d("IxvoTorUtil", "getWebViewSkipBackwardStep() :: webPageFileName - " + compFileName);

                if (compFileName.equals(pWebPageFileName)) {
                    moveToIdx = i;
                    break;
                }
            }

            if (moveToIdx != -1) {
                // A target at or after the current index cannot be reached by going back, so -1 is
                // returned.
                if (moveToIdx >= currentIdx) {
                    backStep = -1;
                } else {
                    backStep = (moveToIdx - currentIdx);
                    Logger.d("IxvoTorUtil", "moveToIdx - " + moveToIdx);
                    Logger.d("IxvoTorUtil", "backwardGap - " + backStep);
                }
            }
        }

        return backStep;
    }

    /**
     * Opens the store page built by getStoreDetailUrl; when the installer is not recognized the
     * URL is empty and nothing is started.
     */
    public static void goAppStore(Activity activity, String packageName) {
        if (activity == null) {
            return;
        }

        try {
            String storeDetailPageUrl = getStoreDetailUrl(activity, packageName);

            if (!TextUtils.isEmpty(storeDetailPageUrl)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeDetailPageUrl)));
            }
        } catch (ActivityNotFoundException e) {
            Logger.e("IxvoTorUtil", "goAppStore() Occurred ActivityNotFoundException!!", e);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "goAppStore() Occurred Exception!!", e);
        }
    }


    /**
     * 장르 선호도 정보를 로딩하고, 로딩한 정보를 장르 선호도 설정 Dialog에 전달한다.
     *
     * @param pShowsPopupData      - true - 팝업 정보를 로딩한다.
     * @param pToastBottomPadding- Toast 메시지 처리시 노출위치 조정을 위한 bottom padding
     */
    public static void showGenreInterestDialog(final Context pContext, final boolean pShowsPopupData, long pShowsDelay, final int pToastBottomPadding) {
        // A local broadcast first tells any open genre dialog to close, then a new dialog is
        // created and the favorite-genre list is loaded for the current login state. On success
        // applyGenreDialogData fills and shows it after pShowsDelay; on failure
        // handleGenreLoadError runs and the dialog is not shown.
        Intent intent = new Intent("dismiss_genre_interest_dialog");
        LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);

        final GenreInterestDialog m_GenreInterestDialog = new GenreInterestDialog(pContext);

        GetFavoriteGenreListUseCase useCase = new GetFavoriteGenreListUseCase(ThreadExecutor.INSTANCE);
        useCase.buildUseCaseReturnMap(MBApplication.currentUser.isLogin())
                .subscribe(map -> applyGenreDialogData(m_GenreInterestDialog, pShowsPopupData, pToastBottomPadding, pShowsDelay, (Map) map),
                        throwable -> handleGenreLoadError(pContext, throwable));
    }

    /**
     * The dialog has no dim behind it and closes on outside touch. It is shown 100 ms later on the
     * main looper; isFinishing is checked only when posting, not when the runnable runs.
     */
    public static void showJumpingPassCouponDialog(final Activity iActivity,
                                                   String iPurchaseCompleteMsg,
                                                   String iBtnOkText,
                                                   DialogInterface.OnClickListener iOnClickListener,
                                                   DialogInterface.OnCancelListener iCancelListener) {
        SpannableString message = FontUtil.getDefaultFontTypeface(iActivity, iPurchaseCompleteMsg);
        SpannableString button = FontUtil.getDefaultFontTypeface(iActivity, iBtnOkText);
        final AlertDialog dialog = new AlertDialog.Builder(iActivity)
                .setMessage(message)
                .setPositiveButton(button, iOnClickListener)
                .setOnCancelListener(iCancelListener)
                .create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0f);

        if (!iActivity.isFinishing()) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    }, 100);
        }
    }

    /**
     * Formats the coupon template with the price and count, closes any open jumping-pass snack bar
     * through a local broadcast, then shows the new one in container after 300 ms on the main
     * thread.
     */
    public static void showJumpingPassCouponGuide(final Activity iActivity, final ViewGroup container, final String couponPrice, final String couponCount) {
        Resources resources = iActivity.getResources();
        String couponTemplate = resources.getString(R.string.jumping_pass_coupon_guide_message_fmt);
        final String msg = String.format(couponTemplate, couponPrice, couponCount);

        Intent dismisDlgIntent = new Intent("intent_filter_jumping_pass_snack_bar_dismiss");
        LocalBroadcastManager.getInstance(iActivity).sendBroadcast(dismisDlgIntent);

        final PurchaseSnackBar.Builder purchaseSnackBar = new PurchaseSnackBar.Builder(iActivity)
                .setIcon(R.drawable.ic_viewer_snack_bar_jumping)
                .setPurchaseCompleteMsg(msg);

        if (!iActivity.isFinishing()) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            purchaseSnackBar.show(container);
                        }
                    }, 300);
        }
    }

    /**
     * 앱 완전판에서, 무료충전 페이지로 이동할지 묻는 메시지 박스를 띄운다.
     */
    public static void showMoveFreeCoinAlert(final Context context) {
        // getFreeCoinAct returns null for non-complete builds, so only complete builds see the
        // prompt.
        final Class<?> freeCoinAct = getFreeCoinAct(context);

        if (freeCoinAct == null) {   // 완전판이 아닌 경우
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
            builder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, "무료충전을 이용해 보시겠습니까?"));
            builder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "무료충전하기"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The free-charge screen opens only when MBApplication.PaymentAct is set;
                    // otherwise the button just closes the dialog.
                    if (MBApplication.PaymentAct != null) {
                        Intent intent = new Intent(context, freeCoinAct);
                        context.startActivity(intent);
                    }
                }
            });

            FontUtil.setAlertDlgTextSize(builder.show(), 14.5f);
        } catch (Exception e) {
            Logger.e("showMoveFreeCoinAlert Occurred Exception!", e);
        }
    }

    /**
     * Both branches open ACTION_APP_NOTIFICATION_SETTINGS; from API 26 the package goes in the
     * standard EXTRA_APP_PACKAGE, while older versions receive the "app_package" and "app_uid"
     * extras instead. The dialog is not cancelable, so one of its buttons must be pressed.
     */
    public static void showNotificationSettingAlert(final Context pContext) {
        String alertTitle = "알림";
        String positiveBtnMsg = "설정 변경";
        String negativeBtnMsg = "취소";


        new AlertDialog.Builder(pContext)
                .setTitle(FontUtil.getDefaultFontTypeface(pContext, alertTitle))
                .setMessage(FontUtil.getDefaultFontTypeface(pContext, R.string.move_to_notification_settings))
                .setPositiveButton(FontUtil.getDefaultFontTypeface(pContext, positiveBtnMsg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, pContext.getApplicationContext().getPackageName());
                        } else {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", pContext.getApplicationContext().getPackageName());
                            intent.putExtra("app_uid", pContext.getApplicationInfo().uid);
                        }

                        pContext.startActivity(intent);
                    }
                })
                .setNegativeButton(FontUtil.getDefaultFontTypeface(pContext, negativeBtnMsg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * 권한 요청 다이얼로그 보이기
     *
     * @param activity
     */
    public static void showPermissionAlert(final Activity activity) {
        // The positive button is labelled cancel and only dismisses; the negative button opens
        // this app's system details page. That page is started from the application context, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        new AlertDialog.Builder(activity).setTitle("알림")
                .setMessage("저장 공간 권한을 허용해주셔야 이미지 첨부가 가능합니다.").setPositiveButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("권한 설정", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.getApplicationContext().startActivity(i);
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * 권한 요청 다이얼로그
     *
     * @param context
     * @param listener
     */
    public static void showPermissionsDialog(Context context, ClickListener listener) {
        // Shows RequestPermissionDialog after a 200 ms delay and forwards the user's choice to
        // listener.
        RequestPermissionDialog requestPermissionDialog = new RequestPermissionDialog(context);
        requestPermissionDialog.setRequestPermissionListener(listener);
        requestPermissionDialog.runShow(200L);
    }

    /**
     * 짧은 토스트 표시(Toast.LENGTH_SHORT)
     *
     * @param pContext 메시지를 표시해줄 Context, null이면 Application Context 사용
     * @param msg      메시지
     */
    public static void showSafetyShortToast(Context pContext, CharSequence msg) {
        // A null context falls back to MBApplication.context, and the application context is
        // always used so the toast does not hold on to an activity; any Throwable, such as a call
        // from a thread without a Looper, is logged instead of thrown.
        try {
            pContext = pContext == null ? MBApplication.context : pContext;

            Toast.makeText(pContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "showSafetyShortToast() Occurred Error!", t);
        }
    }

    /**
     * Same fallback and error handling as the CharSequence form, with a string resource id.
     */
    public static void showSafetyShortToast(Context context, int resId) {
        try {
            context = context == null ? MBApplication.context : context;

            Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "showSafetyShortToast() Occurred Error!", t);
        }
    }

    /**
     * R.string 리소스 아이디로 Toast 메시지 호출
     *
     * @param pContext            메시지를 표시해줄 Context, null이면 Application Context 사용
     * @param resourceStringId
     * @param pToastDurationConst Toast 표시 시간
     */
    public static void showSafetyToast(Context pContext, int resourceStringId, int pToastDurationConst) {
        // Same fallback as showSafetyShortToast, with the duration chosen by the caller
        // (Toast.LENGTH_SHORT or LENGTH_LONG).
        try {
            pContext = pContext == null ? MBApplication.context : pContext;

            Toast.makeText(pContext.getApplicationContext(), resourceStringId, pToastDurationConst).show();
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "showSafetyToast() Occurred Error!", t);
        }
    }

    /**
     * Toast 메시지 호출
     *
     * @param pContext            메시지를 표시해줄 Context, null이면 Application Context 사용
     * @param msg                 메시지
     * @param pToastDurationConst Toast 표시 시간
     */
    public static void showSafetyToast(Context pContext, CharSequence msg, int pToastDurationConst) {
        // CharSequence form of the method above, with the same null-context fallback and error
        // handling.
        try {
            pContext = pContext == null ? MBApplication.context : pContext;

            Toast.makeText(pContext.getApplicationContext(), msg, pToastDurationConst).show();
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "showSafetyToast() Occurred Error!", t);
        }
    }

    /**
     * 소프트 키보드 보이기
     *
     * @param pEdit - 키보드 입력을 받을 EditText
     */
    public static final void showSoftKeyboard(Context pContext, EditText pEdit) {
        // The keyboard only appears when pEdit is focused in a visible window; all errors,
        // including a null MBApplication.context, are ignored.
        try {
            pContext = pContext == null ? MBApplication.context.getApplicationContext() : pContext;

            InputMethodManager imm = (InputMethodManager) pContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(pEdit, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 사용자가 정의하는 Comparator에 따라서 List를 정렬한다.
     *
     * @param pList
     * @param pComparator
     * @param <T>
     */
    public static <T> void sortCollections(List<T> pList, Comparator<T> pComparator) {
        // Sorts in place only when both list and comparator are given; a comparator that throws,
        // or an unmodifiable list, leaves the list partly or wholly unsorted and logs the error.
        if (pList != null) {
            if (pComparator != null) {
                try {
                    Collections.sort(pList, pComparator);
                } catch (Exception e) {
                    Logger.e("IxvoTorUtil", "sortCollections() Occurred Exception!", e);
                }
            }
        }
    }

    /**
     * 구분자로 문자열을 분리하여 Integer 배열로 반환한다. (정규식을 사용하지 않음)
     *
     * @param pValue
     * @param pSplitTag
     * @return
     */
    public static final Integer[] splitIntArray(final String pValue, final String pSplitTag) {
        // Literal-delimiter split like overrideSplit that parses each piece as an int. Example:
        // "1,22,3" with "," gives [1, 22, 3]. Any empty or non-numeric piece, such as in "1,,3" or
        // "1,", throws NumberFormatException and the whole result becomes an empty array.
        if (pValue == null || pSplitTag == null) {
            return new Integer[]{};
        }

        String value = pValue;
        String stringTag = pSplitTag;
        int sValue = 0;
        int fValue = value.length();
        int szTag = stringTag.length();

        try {
            if (szTag == 0) {
                // An empty delimiter means no split at all; the whole string must parse as one
                // number.
                return new Integer[]{Integer.parseInt(value)};
            }

            // 배열의 사이즈를 계산하기 위해서 1차로 loop을 돈다.
            int i = 0;
            int countOfSplit = 0;
            while ((i = value.indexOf(stringTag, i)) != -1) {
                countOfSplit++;
                i += szTag;
            }
            countOfSplit++;

            Integer[] intArray = new Integer[countOfSplit];

            // 구분자 사이의 문자열을 추출한다.(2차 순환)
            int j = 0;
            int ix = 0;
            while ((j = value.indexOf(stringTag, j)) != -1) {
                String valInterval = value.substring(sValue, j);

                if (valInterval != null) {
                    int convertedInt = Integer.parseInt(valInterval);
                    intArray[ix++] = convertedInt;
                }

                j += szTag; // String Tag 의 길이만큼 인덱스를 옮겨준다.
                sValue = j; // 다음 구간의 시작 위치

            }

            // 마지막 구간 추출
            String convertedInt2 = value.substring(sValue, fValue);
            if (convertedInt2 != null) {
                int convertedInt = Integer.parseInt(convertedInt2);
                intArray[ix++] = convertedInt;
            }

            return intArray;
        } catch (Exception e) {
            return new Integer[]{};
        }
    }

    /**
     * 숫자 문자열을 radix 진법 기준으로 일정 길이씩 잘라 byte 배열로 변환한다.
     *
     * @param ascii 변환할 숫자 문자열
     * @param radix 16, 10, 8 진법만 지원 (16진법은 2자리, 그 외는 3자리 단위)
     * @return
     */
    public static final byte[] toBytes(String ascii, int radix) {
        // Cuts the text into fixed-width groups, two characters for radix 16 and three for radix
        // 10 or 8, and parses each group to one byte. Example: "0A1F" in radix 16 gives {10, 31},
        // and "255" in radix 10 gives the byte -1 because the cast keeps the low 8 bits.
        if (ascii == null) {
            return null;
        }

        if (radix != 16 && radix != 10 && radix != 8) {
            // 10 / 16 / 8 진법이외에는 예외 처리합니다.
            throw new IllegalArgumentException("For input radix: \"" + radix + "\"");
        }

        int SZ_CHAR;

        if (radix == 16) {
            SZ_CHAR = 2;
        } else {
            SZ_CHAR = 3;
        }

        int colorValLength = ascii.length();

        // Only a leftover of exactly one character is rejected; with three-character groups a
        // leftover of two passes this test, and arraySz rounds down so those two characters are
        // not read.
        if (colorValLength % SZ_CHAR == 1) {
            throw new IllegalArgumentException("For input string: \"" + ascii + "\"");
        }

        int arraySz = colorValLength / SZ_CHAR;
        byte[] bytes = null;

        bytes = new byte[arraySz];
        for (int i = 0; i < arraySz; i++) {
            int numbererToHexIdx = i * SZ_CHAR;
            String strPart = ascii.substring(numbererToHexIdx, numbererToHexIdx + SZ_CHAR);
            short shortInt = Short.parseShort(strPart, radix);
            bytes[i] = (byte) shortInt;
        }

        return bytes;
    }

    /**
     * Returns whole days elapsed since a yyyyMMdd date, counted from its midnight in the default
     * time zone. Past dates give floor(hours / 24), so the previous day read at 10:00 is 34 hours
     * and gives 1. A date in the future, or exactly now, keeps -1, and a parse error also gives
     * -1; the same day gives 0.
     */
    public static long todayDiffOfDay(String timeDate) {
        long runDay = -1;

        try {
            Calendar today = Calendar.getInstance();
            Calendar runDate = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            Date runD = sdf.parse(timeDate);

            runDate.setTime(runD);

            long todayAsSeconds = today.getTimeInMillis() / 1000;
            long runDateAsSeconds = runDate.getTimeInMillis() / 1000;

            long secondsDiff = todayAsSeconds - runDateAsSeconds;

            if (secondsDiff > 0) {
                long hoursDiff = 0;
                long minDiff = secondsDiff / 60;

                if (minDiff >= 60) {
                    hoursDiff = minDiff / 60;

                    if (hoursDiff >= 24) {
                        runDay = hoursDiff / 24;
                    } else {
                        runDay = 0;
                    }
                } else {
                    runDay = 0;
                }

                if (runDay <= 0) {
                    runDay = 0;
                }
            }

            Logger.d("runDay:" + runDay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return runDay;
    }

    /**
     * @param context
     * @return &quot;완전판&quot;, &quot;요약판&quot; 중 하나의 문자열을 반환한다.
     */
    public static String typeName(Context context) {
        // Returns the Korean word for the complete build when isAllComplete is true, and the word
        // for the summary build otherwise.
        if (isAllComplete(context)) {//완전판
            return "완전판";
        } else {
            return "요약판";
        }
    }

    /**
     * progressbar 값 업데이트
     *
     * @param progressbarMain
     * @param startPercentage
     * @param endPercentage
     * @param progressTime
     */
    public static void updateProgress(final ProgressBar progressbarMain, final int startPercentage, final int endPercentage, final int progressTime) {
        // Animates the bar from startPercentage to endPercentage, publishing i + 1 at each step
        // and sleeping progressTime / (end - start) milliseconds between steps, so 0 to 100 over
        // 2000 ms waits 20 ms per step. When end is not above start the loop does not run, so the
        // division is never reached.
        if (progressbarMain == null) {
            return;
        }

        final class ProgressAsyncTask extends AsyncTask<Void, Integer, Void> {
            private int start = 0;
            private int end = 0;

            @Override
            protected Void doInBackground(Void... param) {
                try {
                    start = startPercentage;
                    end = endPercentage;
                    for (int i = start; i < end; i++) {
                        publishProgress(i + 1);
                        // The division is integer division: a progressTime smaller than the number
                        // of steps gives 0 ms pauses and the bar jumps almost at once.
                        Thread.sleep(progressTime / (end - start));
                    }
                } catch (Exception e) {
                    Logger.e("SplashACT", "updateProgress() Occurred Exception! :: inside AsyncTask", e);
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // onProgressUpdate runs on the UI thread, so the ProgressBar may be touched here
                // but not in doInBackground.
                progressbarMain.setProgress(progress[0]);
            }
        }

        try {
            ProgressAsyncTask progressAsyncTask = new ProgressAsyncTask();

            progressAsyncTask.execute();
        } catch (Exception e) {
            Logger.e("SplashACT", "updateProgress() Occurred Exception!", e);
        }
    }

    public static boolean urlEqual(String pA, String pB) {
        try {
            Uri a = Uri.parse(pA);
            Uri b = Uri.parse(pB);
            String pathA = a.getHost() + a.getPath();
            String pathB = b.getHost() + b.getPath();
            return pathA.equals(pathB);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "urlEqual() Occurred Exception!!", e);
        }

        return false;
    }

    /**
     * Same host-plus-path comparison as urlEqual, but true when pA's path starts with pB's; note
     * "h/ab" also starts with "h/a" because the test is on characters, not path segments.
     */
    public static boolean urlStartsWith(String pA, String pB) {
        try {
            Uri a = Uri.parse(pA);
            Uri b = Uri.parse(pB);
            String pathA = a.getHost() + a.getPath();
            String pathB = b.getHost() + b.getPath();
            return pathA.startsWith(pathB);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "urlStartsWith() Occurred Exception!!", e);
        }

        return false;
    }

    /**
     * A null argument makes matcher throw NullPointerException, which is not caught here.
     */
    public static boolean validateEmail(String stringToValidate) {
        final Matcher eMailMatcher = VALID_EMAIL_ADDRESS_REGEX.matcher(stringToValidate);
        return eMailMatcher.find();
    }

    /**
     * FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set by the system when the task is relaunched from
     * the recents screen, so the same intent extras may be delivered a second time.
     */
    public static boolean wasLaunchedFromRecentAppList(Intent intent) {
        if (intent == null) {
            return false;
        }

        return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /**
     * WebView Path 설정
     */
    public static final void webViewSetPath(Context pContext) {
        // From API 28 two processes may not share one WebView data directory, so a secondary
        // process (its name differs from the package name) gets its own suffix.
        // setDataDirectorySuffix must run before any WebView is created in that process, otherwise
        // it throws; the catch only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = getProcessName(pContext.getApplicationContext());
                String packageName = pContext.getApplicationContext().getPackageName();

                if (!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(packageName)) {
                    if (!packageName.equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            } catch (Exception e) {
                Logger.e("IxvoTorUtil", "webViewSetPath() Occurred Exception!", e);
            }
        }
    }

    /**
     * Activity가 종료 중이거나 파괴되지 않은 상태인지 확인한다.
     *
     * @param activity
     * @return Activate한 화면일 경우에만 true, 이 외 return false
     */
    public static final boolean isActivatingActivity(Activity activity) {
        // True only for an Activity that is neither finishing nor destroyed; use it before showing
        // dialogs or touching views from delayed callbacks.
        if (activity == null) {
            return false;
        }

        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * 인자로 받은 context 객체가 Activity이고, 종료 중이거나 파괴되지 않은 상태인지 확인한다.
     *
     * @param pContext 확인할 Context 객체
     * @return Activate한 화면일 경우에만 true, 이 외 return false
     */
    public static final boolean isActivatingActivity(Context pContext) {
        // Any Context that is not an Activity, such as the application context, gives false.
        if (pContext == null) {
            return false;
        }

        boolean isActivating = false;

        if (pContext instanceof Activity) {
            Activity currentAct = (Activity) pContext;

            if ((!currentAct.isDestroyed()) && (!currentAct.isFinishing())) {
                isActivating = true;
            } else {
                isActivating = false;
            }
        }

        return isActivating;
    }

    public static boolean isAllComplete() {
        return false;
    }

    /**
     * 전체버전 여부
     *
     * @param context
     * @return
     */
    public static boolean isAllComplete(Context context) {
        // True for either completion package; every other package counts as not complete.
        if (isComplete(context) || isOneStoreComplete(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts only one or more ASCII letters; empty input gives false through isMatchedRegex.
     */
    public static boolean isAlphabet(String pStr) {
        return isMatchedRegex(pStr, "^[a-zA-Z]+$");
    }

    /**
     * list에서 index가 유효한 범위인지 확인
     */
    public static final boolean isAvailableIndexSearch(List<?> pList, int pIndex) {
        // True only when 0 <= pIndex < size; the first test is already covered by the final one.
        if (pList == null) {
            return false;
        }

        int szList;
        if (pList.isEmpty()) {
            szList = 0;
        } else {
            szList = pList.size();
        }

        if (szList <= 0 && pIndex >= szList) {
            return false;
        }

        return pIndex >= 0 && pIndex < szList;
    }

    public static boolean isComplete() {
        return false;
    }

    /**
     * 완전판 여부
     *
     * @return
     */
    public static boolean isComplete(Context context) {
        // Recognizes the complete build solely by the exact package name.
        if ("com.ixvotor.ixvotor_completion".equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the inset-reduced display height with the shrunk_screen_height_standard dimension
     * in pixels; both sides are in pixels, so density does not bias the comparison.
     */
    public static boolean isDisplayHeightShrunk(Context context) {
        int displayHeight = getDisplayHeight(context);
        int shrunkHeightStandard = getPixelFromDimensXml(context, R.dimen.shrunk_screen_height_standard);

        Logger.d("IxvoTorUtil", "isDisplayHeightShrunk() called,  screenHeightPixel / smallWidthStandard >>>>" + displayHeight + "/" + shrunkHeightStandard);

        return displayHeight < shrunkHeightStandard;
    }

    /**
     * Width counterpart using shrunk_screen_width_standard.
     */
    public static boolean isDisplayWidthShrunk(Context context) {
        return getDisplayWidth(context) < getPixelFromDimensXml(context, R.dimen.shrunk_screen_width_standard);
    }

    /**
     * 시스템 설정상 네비게이션바 존재 여부
     */
    public static final boolean isExistNavigationBar(Context context) {
        // Reads the framework's config_showNavigationBar boolean; it reflects the device
        // configuration, not whether a bar is currently shown, and is false when the resource
        // cannot be found.
        boolean isExist = false;

        try {
            int showNavigationBarId = context.getApplicationContext().getResources().getIdentifier(
                    "config_showNavigationBar", "bool", "android");

            if (showNavigationBarId > 0) {
                isExist = context.getApplicationContext().getResources().getBoolean(showNavigationBarId);
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isExistNavigationBar() Occurred Exception!", e);
            isExist = false;
        }

        return isExist;
    }

    /**
     * The "mrblueext:" scheme is never external, and neither is a URL without a host. Otherwise a
     * URL is external when its host is neither in the service's own domain nor the web host the
     * app is set to (UrlConfig.URL_HOST). A null pUrl throws and gives false.
     */
    public static boolean isExternalUrl(String pUrl) {
        // Hosts are checked with endsWith for the service domain, so any subdomain of it counts as
        // internal.
        boolean isExternal = false;

        try {
            if (pUrl.startsWith("mrblueext:")) {
                return false;
            }

            String host = Uri.parse(pUrl).getHost();

            if (host != null && !host.endsWith("comics.example") && !host.equalsIgnoreCase(Uri.parse(UrlConfig.URL_HOST).getHost())) {
                isExternal = true;
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isExternalUrl() Occurred Exception!!", e);
            isExternal = false;
        }

        return isExternal;
    }

    /**
     * Prefix test on the raw string: only the "details?id=" forms count, so other store paths
     * return false, and a null URL throws.
     */
    public static boolean isGooglePlayStoreLink(String pUrl) {
        return pUrl.startsWith("https://play.google.com/store/apps/details?id=") || pUrl.startsWith("market://details?id=");
    }

    /**
     * Delegates to Activity.isInMultiWindowMode, which exists from API 24.
     */
    public static boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    /**
     * True when BrowsablePackageResolver finds at least one package able to open pUrl; a null
     * context falls back to MBApplication.context.
     */
    public static boolean isInstalledBrowserApp(Context context, String pUrl) {
        List<BrowsablePackage> browsablePackages = BrowsablePackageResolver.getBrowsablePackages(
                (context == null ? MBApplication.context : context).getApplicationContext(), pUrl);

        boolean result;
        if (browsablePackages != null && !browsablePackages.isEmpty()) {
            result = true;
        } else {
            result = false;
        }

        Logger.d("IxvoTorUtil", "isInstalledBrowserApp() :: result - " + result);

        return result;
    }

    /**
     * 가입 리워드 대상 여부
     */
    public static boolean isJoinReward() {
        // The reward applies only when the stored check data has header code SUCCESS and
        // "available" true, the user is logged in, and now is not later than join_date plus
        // add_exp_day days. add_exp_day defaults to 30 when missing or not an int. join_date is
        // parsed as yyyyMMddHHmmss in the default time zone.
        JSONObject joinRewardCheckData = MBApplication.getJoinRewardCheckData();
        boolean isJoinReward = false;

        if (joinRewardCheckData == null) {
            return false;
        }

        try {
            // A missing "header" object makes optJSONObject return null and this line throw; the
            // catch leaves the result false.
            int statusCode = joinRewardCheckData.optJSONObject("header").optInt("code");

            if (!joinRewardCheckData.optBoolean("available")) {
                return false;
            }

            Calendar today = Calendar.getInstance();
            Calendar expireDate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

            Logger.d("join_date : " + MBApplication.getJoinRewardCheckData().optString("join_date"));
            expireDate.setTime(sdf.parse(MBApplication.getJoinRewardCheckData().optString("join_date")));

            int addExpDay;
            try {
                addExpDay = MBApplication.getJoinRewardCheckData().getInt("add_exp_day");
            } catch (Exception e) {
                e.printStackTrace();
                addExpDay = 30;
            }

            Logger.d("addExpDay : " + addExpDay);
            expireDate.add(Calendar.DAY_OF_MONTH, addExpDay);

            long startMillis = today.getTimeInMillis();
            long endMillis = expireDate.getTimeInMillis();
            long totalMillis = endMillis - startMillis;

            Logger.d("total_millis: " + totalMillis + ", start_millis: " + startMillis + ", end_millis: " + endMillis);

            if (statusCode == StatusCodeType.SUCCESS.getStatusCode() && joinRewardCheckData.optBoolean("available")
                    && MBApplication.currentUser.isLogin() && totalMillis >= 0L) {
                isJoinReward = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isJoinReward;
    }

    /**
     * 시스템 Locale이 한국인지 여부
     *
     * @param isCheckIsoCode - true - SIM 국가코드도 KR인지 함께 확인한다.
     */
    public static boolean isKoreaSystemLocale(Context context, boolean isCheckIsoCode) {
        // The locale test accepts Korean with country KR (Locale.KOREA) or Korean with no country
        // (Locale.KOREAN). With isCheckIsoCode true the SIM country must also be "KR", except that
        // an unreadable SIM country falls back to the locale result alone.
        Locale systemLocale = getCurrentLocale(context.getApplicationContext());

        if (systemLocale == null) {
            return false;
        }

        boolean isKoreaLocale;

        if ((systemLocale.getCountry().equals(Locale.KOREA.getCountry()) && systemLocale.getLanguage().equals(Locale.KOREA.getLanguage()))
                || (systemLocale.getCountry().equals(Locale.KOREAN.getCountry()) && systemLocale.getLanguage().equals(Locale.KOREAN.getLanguage()))) {
            isKoreaLocale = true;
        } else {
            isKoreaLocale = false;
        }

        Logger.d("IxvoTorUtil", "isKoreaSystemLocale() :: systemLocale - " + systemLocale);
        Logger.d("IxvoTorUtil", "isKoreaSystemLocale() :: isKoreaLocale - " + isKoreaLocale);
        Logger.d("IxvoTorUtil", "isKoreaSystemLocale() :: isCheckIsoCode - " + isCheckIsoCode);

        if (!isCheckIsoCode) {
            return isKoreaLocale;
        }

        String isoCode = getCountryIso(context);

        Logger.d("IxvoTorUtil", "isKoreaSystemLocale() :: isoCode - " + isoCode);

        if (TextUtils.isEmpty(isoCode)) {
            return isKoreaLocale;
        }

        boolean isKoreaIsoCode = isoCode.equalsIgnoreCase("KR");

        Logger.d("IxvoTorUtil", "isKoreaSystemLocale() :: isKoreaIsoCode - " + isKoreaIsoCode);

        return isKoreaLocale && isKoreaIsoCode;
    }

    /**
     * Landscape means the ScreenSize width exceeds its height; a square screen counts as portrait.
     */
    public static boolean isLandscape(Context context) {
        ScreenSize displaySize = new ScreenSize(context);
        return displaySize.getWidth() > displaySize.getHeight();
    }

    /**
     * 현재 프로세스가 pProcessName 프로세스인지 확인한다. 메인 스레드에서 호출해야 한다.
     */
    public static CheckType isMainProcess(Context context, String pProcessName) {
        // Returns check_Error when called off the main thread or on any error; otherwise check_Yes
        // only when this process's entry in the running-process list carries pProcessName.
        try {
            if (Looper.myLooper() != Looper.getMainLooper()
                    && Looper.getMainLooper().getThread() != Thread.currentThread()) {
                Logger.e("IxvoTorUtil", "isMainProcess() :: Return CheckMainProccessType.check_Error! - Plz Run this method at Main Thread!");
                return CheckType.check_Error;
            }

            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                String processName = processInfo.processName;

                if (processInfo.pid == myPid && TextUtils.equals(processName, pProcessName)) {
                    return CheckType.check_Yes;
                }
            }

            return CheckType.check_No;
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isMainProcess() Occurred Exception! => Return CheckMainProccessType.check_Error!", e);
            return CheckType.check_Error;
        }
    }

    /**
     * matches() must cover the whole target, so "abc" against "b" is false; an invalid regex is
     * logged and gives false.
     */
    public static boolean isMatchedRegex(String pTarget, String pRegexMatch) {
        if (TextUtils.isEmpty(pTarget) || TextUtils.isEmpty(pRegexMatch)) {
            Logger.e("IxvoTorUtil", "isMatchedRegex() :: Either pTarget or pRegexMatch is Empty!!");
            return false;
        }

        try {
            return Pattern.compile(pRegexMatch).matcher(pTarget).matches();
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isMatchedRegex() Occurred Exception!", e);
        }

        return false;
    }

    public static boolean isOneStoreComplete() {
        return false;
    }

    /**
     * 원스토어 완전판 여부
     *
     * @param context
     * @return
     */
    public static boolean isOneStoreComplete(Context context) {
        // Recognizes the OneStore completion build solely by the exact package name.
        if ("com.ixvotor.onestore_completion".equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * 요약판 여부
     *
     * @return
     */
    public static boolean isNormal() {
        if ("com.ixvotor.ixvotor".toLowerCase().equals("com.ixvotor.ixvotor")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Only for the OneStore completion build or normal builds with a logged-in user: it stores the
     * activity as the protocol base context first, then starts the protocol activity with the
     * purchase-check action for the matching store. The base context must be set before
     * startActivity because the started activity reads it.
     */
    public static void handleIabPurchases(Activity activity) {
        if (isOneStoreComplete(activity) || isNormal(activity)) {
            if (MBApplication.currentUser.isLogin()) {
                try {
                    MBApplication.ProtocolReceiverACT_Base_Context = activity;
                    Intent checkPurchase = new Intent(activity, getProtocolAct(activity));
                    // isNormal decides which store's pending purchases are checked; the OneStore
                    // action is used only for the completion package.
                    checkPurchase.setAction(isNormal(activity) ? ProtocolActionType.CHECK_PLAYSTORE_IAB_PURCHASES_ProtocolAction.getProtocolAction() : ProtocolActionType.CHECK_ONESTORE_IAB_PURCHASES_ProtocolAction.getProtocolAction());
                    checkPurchase.putExtra("hybrid", false);
                    activity.startActivity(checkPurchase);
                } catch (Exception e) {
                    Logger.e("IxvoTorUtil", "handleIabPurchases() Occurred Exception!", e);
                }
            }
        }
    }

    /**
     * Hides the keyboard through the window token of each non-null EditText given; views not
     * attached to a window have a null token and nothing happens for them.
     */
    public static final void hideSoftKeyboard(Context pContext, EditText... pEdits) {
        try {
            if (pEdits == null) {
                return;
            }

            pContext = pContext == null ? MBApplication.context.getApplicationContext() : pContext;

            InputMethodManager imm = (InputMethodManager) pContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                for (int eIdx = 0, szEdits = pEdits.length; eIdx < szEdits; eIdx++) {
                    if (pEdits[eIdx] != null) {
                        imm.hideSoftInputFromWindow(pEdits[eIdx].getWindowToken(), 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A result that is not SUCCESS still shows the dialog, with an empty genre list; the dialog is
     * shown after pShowsDelay.
     */
    private static void applyGenreDialogData(GenreInterestDialog m_GenreInterestDialog, boolean pShowsPopupData, int pToastBottomPadding, long pShowsDelay, Map map) {
        if ((StatusCodeType) map.get("statusCodeType") == StatusCodeType.SUCCESS) {
            m_GenreInterestDialog.setGenreDataList((ArrayList) map.get("favoriteGenreList"));
        } else {
            m_GenreInterestDialog.setGenreDataList(new ArrayList<>());
        }

        m_GenreInterestDialog.setShowsPopupData(pShowsPopupData);
        m_GenreInterestDialog.setToastBottomPadding(pToastBottomPadding);
        m_GenreInterestDialog.runShow(pShowsDelay);
    }

    /**
     * A verification failure is passed to ExternalLinkHandler, which needs pContext to be an
     * Activity because of the cast; any other error is only logged.
     */
    private static void handleGenreLoadError(Context pContext, Throwable pThrowable) {
        pThrowable.printStackTrace();
        if (!ExternalLinkHandler.isVerificationThrowable(pThrowable)) {
            Logger.e("IxvoTorUtil", "showGenreInterestDialog() :: GetFavoriteGenreListUseCase Error", pThrowable);
        } else {
            ExternalLinkHandler.handleHMACVerificationFailure((Activity) pContext);
        }
    }

    /**
     * Result of calcRatio: the scaled width and height, the scale factor from the background, and
     * the margin needed on each side to centre it; one of the two margins is always 0.
     */
    public static class ScaledSize {
        int width;
        int height;
        int widthMargin;
        int heightMargin;
        float ratio;

        public int getHeight() {
            return height;
        }

        public int getHeight_margin() {
            return heightMargin;
        }

        public float getRatio() {
            return ratio;
        }

        public int getWidth() {
            return width;
        }

        public int getWidth_margin() {
            return widthMargin;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHeight_margin(int heightMargin) {
            this.heightMargin = heightMargin;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setWidth_margin(int widthMargin) {
            this.widthMargin = widthMargin;
        }
    }

    /**
     * 주소 파싱에 사용될 enum 타입
     */
    public enum UriParseType {
        /**
         * Selects the URL part getUriParse returns; query_string has no branch there and yields
         * "".
         */
        protocol, authority, path, host, query_string, web_page_file_name, anchor, encoded_anchor
    }

    /**
     * 메인 프로세스 유무 체크 결과
     *
     * @see IxvoTorUtil#isMainProcess(Context, String)
     */
    public enum CheckType {
        /**
         * Three-state result so callers of isMainProcess can tell a failed check from a negative
         * answer.
         */
        check_Yes, check_No, check_Error;
    }

    /**
     * 이메일 유저 아이디 매칭여부
     *
     * @param pStr
     * @return
     */
    public static boolean isMatchesEmailUserId(String pStr) {
        // Accepts 'M' followed by exactly nine digits, such as "M123456789"; a null input throws
        // inside the try and gives false.
        String regex = "^M[0-9]{9}$";
        boolean isMachedEmailId = false;

        try {
            isMachedEmailId = Pattern.matches(regex, pStr);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isMatchesEmailUserId() Occurred Exception!", e);
            isMachedEmailId = false;
        }

        return isMachedEmailId;
    }

    /**
     * 페이스북 유저 아이디 매칭여부
     *
     * @param pStr
     * @return
     */
    public static boolean isMatchesFacebookUserId(String pStr) {
        // Same shape as isMatchesEmailUserId with the letter 'F'.
        String regex = "^F[0-9]{9}$";
        boolean isMachedEmailId = false;

        try {
            isMachedEmailId = Pattern.matches(regex, pStr);

            Logger.d("IxvoTorUtil", "isMatchesFacebookUserId() :: isMatched - " + isMachedEmailId);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isMatchesFacebookUserId() Occurred Exception!", e);
            isMachedEmailId = false;
        }

        return isMachedEmailId;
    }

    /**
     * 네이버 유저 아이디 매칭여부
     *
     * @param pStr
     * @return
     */
    public static boolean isMatchesNaverUserId(String pStr) {
        // Same shape with the letter 'N'; a null input is logged and gives false.
        final String regex = "^N[0-9]{9}$"; // 9자리 숫자
        boolean isMachedEmailId = false;

        try {
            isMachedEmailId = Pattern.matches(regex, pStr);
            Logger.d("IxvoTorUtil", "isMatchesNaverUserId() :: isMatched - " + isMachedEmailId);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isMatchesNaverUserId() Occurred Exception!", e);
        }

        return isMachedEmailId;
    }

    /**
     * 요약판 여부
     *
     * @param pContext
     * @return - true - 완전판이 아니거나 요약판 패키지인 경우
     */
    public static boolean isNormal(Context pContext) {
        // Any package other than the two completion packages counts as normal; for those two the
        // package comparison in the else branch cannot match, so they give false.
        if (!isComplete(pContext) && !isOneStoreComplete(pContext)) {
            return true;
        } else {
            return "com.ixvotor.ixvotor".equals(pContext.getPackageName());
        }
    }

    /**
     * Url Host가 PC Web Site일 경우 true
     *
     * @param pURL
     * @return
     */
    public static boolean isPcUrlHost(String pURL) {
        // Substring test on the whole URL, not only the host, so a production host appearing in a
        // query parameter also counts; the staging and development names contain the production
        // one, so its test alone already covers them.
        if (TextUtils.isEmpty(pURL)) {
            return false;
        }

        boolean isPCUrlDomain = false;

        isPCUrlDomain = pURL.contains("www.comics.example") || pURL.contains("stage-www.comics.example")
                || pURL.contains("dev-www.comics.example") || pURL.contains("applink.comics.example");

        Logger.d("IxvoTorUtil", "isPcUrlDomain() :: isPcUrlDomain - " + isPCUrlDomain);

        return isPCUrlDomain;
    }

    /**
     * Reads the system "accelerometer_rotation" setting; 1 means auto-rotate is on, and a missing
     * setting defaults to 0.
     */
    public static boolean isSystemAutoRotationOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    /**
     * 태블릿인가 아닌가 판정하는 로직<br>
     * 화면의 짧은 쪽 픽셀 수를 densityDpi로 나눈 값이 2를 넘으면 태블릿으로 판정한다.
     *
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // The division is between ints, so the quotient is truncated before the comparison with
        // 2.0: 1600 px at 320 dpi gives 5 and counts as a tablet, while 1200 px at 480 dpi gives 2
        // (2.5 truncated) and does not.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        return !(Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.densityDpi <= 2.0f);
    }

    /**
     * 버전비교
     * 첫번째 파라미터로 들어온 버전이 두번째 파라미터로 들어온 버전보다 작을경우 true를 리턴, 같거나 초과하면 false를 리턴
     *
     * @param mKitkatVersion
     * @param mGalaxyVersion
     * @return
     */
    public static boolean isUpdate(String mKitkatVersion, String mGalaxyVersion) {
        // Compares the first three dot-separated numbers. Example: "1.2.3" against "1.3.0" is
        // true, and "1.3.0" against "1.2.9" is false. Fewer than three parts on either side gives
        // false; a non-numeric part throws NumberFormatException to the caller.
        String[] mapp = overrideSplit(mKitkatVersion, ".");

        if (mapp.length < 3) {
            return false;
        }

        int mVersion1 = Integer.parseInt(mapp[0]);
        int mVersion2 = Integer.parseInt(mapp[1]);
        int mVersion3 = Integer.parseInt(mapp[2]);

        String[] mstore = overrideSplit(mGalaxyVersion, ".");

        if (mstore.length < 3) {
            return false;
        }

        int storeVersion1 = Integer.parseInt(mstore[0]);
        int storeVersion2 = Integer.parseInt(mstore[1]);
        int storeVersion3 = Integer.parseInt(mstore[2]);

        if (mVersion1 < storeVersion1) {
            return true;
        } else if (mVersion1 <= storeVersion1 && mVersion2 < storeVersion2) {
            return true;
        } else if (mVersion1 <= storeVersion1 && mVersion2 <= storeVersion2
                && mVersion3 < storeVersion3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes then re-encodes and compares with the input: "abc%2F" decodes to "abc/" and encodes
     * back to "abc%2F", so it is true. Any difference in how a character is written after the
     * round trip, such as a space written as "%20" (URLEncoder writes '+'), gives false.
     */
    public static boolean isUrlEncoded(String URL) {
        try {
            if (TextUtils.isEmpty(URL)) {
                return false;
            }

            String decodedURL = URLDecoder.decode(URL, "UTF-8");
            String encodedURL = URLEncoder.encode(decodedURL, "UTF-8");

            return URL.equals(encodedURL);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "isUrlEncoded() Occurred Exception!", e);
        }

        return false;
    }


    /**
     * 퍼미션 체크(strPermission 허용 여부 리턴)
     */
    public static final boolean isVerifyPermission(Activity activity, String strPermission) {
        // Returns whether strPermission is granted now; it never requests the permission.
        boolean isVerifyReadPermission = false;

        if (activity.checkSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED) {
            isVerifyReadPermission = true;
        } else {
            isVerifyReadPermission = false;
        }

        Logger.d("IxvoTorUtil", "isVerifyPermission() :: isVerifyReadPermission - " + isVerifyReadPermission);

        return isVerifyReadPermission;
    }

    /**
     * 파일 스토리지에 대한 읽기 퍼미션 확인
     */
    public static final boolean isVerifyReadStorage(Activity activity) {
        // Checks READ_EXTERNAL_STORAGE only; from API 33 image access is governed by
        // READ_MEDIA_IMAGES, which PermissionCheck uses instead.
        boolean isVerifyReadPermission = false;

        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isVerifyReadPermission = true;
        } else {
            isVerifyReadPermission = false;
        }

        Logger.d("IxvoTorUtil", "isVerifyReadStorage() :: isVerifyReadPermission - " + isVerifyReadPermission);

        return isVerifyReadPermission;
    }

    /**
     * Parses the text as a long and inserts grouping commas, so "1234567" gives "1,234,567". Text
     * that is not a whole number is returned unchanged, and null becomes "".
     */
    public static final String moneyFormat(String pPrice) {
        try {
            DecimalFormat mDecimalFormat = new DecimalFormat("#,##0");
            return mDecimalFormat.format(Long.parseLong(pPrice));
        } catch (Exception e) {
            if (TextUtils.isEmpty(pPrice)) {
                pPrice = "";
            }
        }

        return pPrice ;
    }

    /**
     * Groups digits with commas; negative values keep their minus sign, as in "-1,000".
     */
    public static final String moneyFormat(int pPrice) {
        try {
            DecimalFormat mDecimalFormat = new DecimalFormat("#,##0");
            return mDecimalFormat.format(pPrice);
        } catch (Exception e) {
            return String.valueOf(pPrice);
        }
    }

    /**
     * Long form of moneyFormat with the same grouping.
     */
    public static final String moneyFormat(long pPrice) {
        try {
            DecimalFormat mDecimalFormat = new DecimalFormat("#,##0");
            return mDecimalFormat.format(pPrice);
        } catch (Exception e) {
            return String.valueOf(pPrice);
        }
    }

    /**
     * Genre code "C" opens the comic list screen with the comic fixed-charge URL; any other code
     * opens the novel genre screen. The transition override with 0, 0 removes the open animation,
     * and a null genreCode is caught and logged.
     */
    public static void moveGenre(Activity activity, String genreCode) {
        try {
            boolean isCommic = genreCode.equals("C");

            Class<?> genreAct = isCommic ? SubMainWebViewACT.class : SubGenreWebViewACT.class;

            String url = isCommic ? UrlConfig.URL_COMIC_GENRE_FIXED_CHARGE : UrlConfig.URL_NOVEL_LIST_FLAT_AVAILABLE;

            Intent intent = new Intent(activity, genreAct);
            intent.putExtra("url", url);
            intent.putExtra("disableSearch", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "moveGenre() Occurred Exception!", e);
        }

    }


    /**
     * Asks the package manager which activities handle the market link and starts it aimed
     * explicitly at the Play Store package when found. If that app is absent or anything throws,
     * marketFound stays false and the web details page is opened instead.
     */
    public static final void openWebViewUpdateGooglePlay(Activity activity) {
        final String packageName = "com.google.android.webview";

        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            List<ResolveInfo> otherApps = pm.queryIntentActivities(rateIntent, 0);

            for (ResolveInfo otherApp : otherApps) {
                // look for Google Play application
                if ("com.android.vending".equals(otherApp.activityInfo.applicationInfo.packageName)) {
                    ActivityInfo otherAppActivity = otherApp.activityInfo;
                    ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                    // make sure it does NOT open in the stack of your activity
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // task reparenting if needed
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // if the Google Play was already open in a search result
                    // this make sure it still go to the app page you requested
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // this make sure only the Google Play app is allowed to
                    // intercept the intent
                    rateIntent.setComponent(componentName);
                    activity.startActivity(rateIntent);
                    marketFound = true;
                    break;

                }
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "openWebViewUpdateGooglePlay() Occurred Exception!", e);
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                activity.startActivity(webIntent);
            } catch (Exception e) {
                Logger.e("IxvoTorUtil", "openWebViewUpdateGooglePlay() >> (!marketFound) Occurred Exception!", e);
            }
        }
    }

    /**
     * JSON 값이 null이면 null을, 아니면 문자열 값을 반환
     *
     * @param pJSONObj
     * @param pKey
     * @return
     */
    public static String optNullableString(JSONObject pJSONObj, String pKey, String defaultValue) {
        // optString would turn a JSON null into text, so isNull is tested first to return a real
        // null; a missing key gives defaultValue, and a null object or key gives null.
        if (pJSONObj == null) return null;
        if (pKey == null) return null;

        return pJSONObj.isNull(pKey) ? null : pJSONObj.optString(pKey, defaultValue);
    }

    /**
     * String 객체에 대한 String.split(String regex) 기능의 minimization 버전 <br>
     * 구분자를 정규식이 아닌 문자열 그대로 처리하며 Pattern, Matcher클래스를 통한 regex 처리과정을 생략한다.
     *
     * @param pValue
     * @param pSplitTag
     * @return
     */
    public static final String[] overrideSplit(final String pValue, final String pSplitTag) {
        // Example: "a&&b&" with "&" gives ["a", "", "b", ""]; unlike String.split, trailing empty
        // pieces are kept and the delimiter is taken literally. The first pass counts delimiters
        // to size the array exactly, and the second fills it; an empty delimiter returns the whole
        // string as one piece.
        if (pValue == null || pSplitTag == null) {
            return new String[]{};
        }

        String value = pValue;
        String stringTag = pSplitTag;
        int sValue = 0;
        int fValue = value.length();
        int szTag = stringTag.length();

        try {
            if (szTag == 0) {
                return new String[]{value};
            }

            // 배열의 사이즈를 계산하기 위해서 1차로 loop을 돈다.
            int i = 0;
            int countOfSplit = 0;
            while ((i = value.indexOf(stringTag, i)) != -1) {
                countOfSplit++;
                i += szTag;
            }
            countOfSplit++;

            String[] stringArray = new String[countOfSplit];

            // 구분자 사이의 문자열을 추출한다.(2차 순환)
            int j = 0;
            int ix = 0;
            while ((j = value.indexOf(stringTag, j)) != -1) {
                String valInterval = value.substring(sValue, j);
                stringArray[ix++] = valInterval;

                j += szTag; // String Tag 의 길이만큼 인덱스를 옮겨준다.
                sValue = j; // 다음 구간의 시작 위치
            }

            // 마지막 구간 추출
            String valInterval = value.substring(sValue, fValue);
            stringArray[ix++] = valInterval;

            return stringArray;
        } catch (Exception e) {
            return new String[]{};
        }
    }

    /**
     * Logs every history URL from oldest (index 0) to newest; a null WebView or null list throws,
     * since nothing here catches.
     */
    public static final void printBackForwardList(WebView pWebView) {
        WebBackForwardList mWebBackForwardList = pWebView.copyBackForwardList();
        int historyLength = mWebBackForwardList.getSize();

        for (int i = 0; i < historyLength; i++) {
            String historyUrl = mWebBackForwardList.getItemAtIndex(i).getUrl();
            Logger.d("IxvoTorUtil", "The URL at index: " + Integer.toString(i) + " is " + historyUrl);
        }
    }

    /**
     * Returns an int from x to y inclusive; x = 1, y = 6 gives 1 to 6. When y < x the range
     * expression is not meaningful.
     */
    public static final int randomRange(int x, int y) {
        Logger.d("IxvoTorUtil", "randomRange() :: n1 - " + x + ", n2 - " + y);
        int nRandomInt = (int) (Math.random() * ((y - x) + 1)) + x;
        Logger.d("IxvoTorUtil", "randomRange() :: nRandomInt - " + nRandomInt);
        return nRandomInt;
    }

    /**
     * Walks up through every ancestor and asks each focusable sibling at every level to take
     * focus, so focus leaves pView and ends on the last view that accepts it.
     */
    public static void releaseFocus(View pView) {
        if (pView == null) {
            return;
        }

        try {
            ViewParent mViewParent = pView.getParent();

            while (mViewParent != null) {
                if (mViewParent instanceof ViewGroup) {
                    ViewGroup mViewGroup = (ViewGroup) mViewParent;

                    for (int idx = 0; idx < mViewGroup.getChildCount(); idx++) {
                        View mChildView = mViewGroup.getChildAt(idx);

                        if (mChildView != pView) {
                            if (mChildView.isFocusable()) {
                                mChildView.requestFocus();
                            }
                        }
                    }
                }

                mViewParent = mViewParent.getParent();
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "releaseFocus() Occurred Exception!", e);
        }
    }

    /**
     * 모든 ItemDecoration 삭제
     *
     * @param recyclerView
     */
    public static final void removeAllRecyclerViewItemDecoration(final RecyclerView recyclerView) {
        // Removes index 0 until the count is zero, which avoids skipping items as indexes shift
        // during removal.
        if (recyclerView == null) {
            return;
        }

        try {
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "removeAllRecyclerViewItemDecoration() Occurred Exception!", e);
        }
    }

    /**
     * Rebuilds the query without pKey; each remaining key keeps only its first value, because
     * getQueryParameter returns the first one. Any error returns null.
     */
    public static String removeUriParameter(Uri pUri, String pKey) {
        try {
            final Set<String> params = pUri.getQueryParameterNames();

            Uri.Builder builder = pUri.buildUpon().clearQuery();
            for (final String param : params) {
                if (!param.equals(pKey)) {
                    builder.appendQueryParameter(param, pUri.getQueryParameter(param));
                }
            }
            final Uri newUri = builder.build();
            return newUri.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Strips every "원" and then formats the rest with moneyFormat, so "12000원" gives "12,000";
     * empty input gives "".
     */
    public static String replaceOnlyPriceFormat(String pPrice) {
        if (TextUtils.isEmpty(pPrice)) {
            return "";
        }

        String price = pPrice.contains("원") ? pPrice.replaceAll("원", "") : pPrice;
        String resultPrice = moneyFormat(price);

        return resultPrice;
    }

    /**
     * Rebuilds the query, substituting pNewValue for pKey; a key not already present is not added,
     * and each key keeps one value. Any error returns null.
     */
    public static String replaceUriParameter(Uri pUri, String pKey, String pNewValue) {
        try {
            final Set<String> params = pUri.getQueryParameterNames();

            Uri.Builder builder = pUri.buildUpon().clearQuery();
            for (final String param : params) {
                final String value = param.equals(pKey) ? pNewValue : pUri.getQueryParameter(param);
                builder.appendQueryParameter(param, value);
            }
            final Uri newUri = builder.build();
            return newUri.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * CheckBox의 compoundDrawable 중에서 left에 배치된 image 크기를 resize
     */
    public static final void setCheckBoxDrawableLeftSize(CheckBox pCBox, int pwidth, int pheight) {
        // Resizes only the left compound drawable and clears the other three sides; a checkbox
        // without a left drawable throws and the error is logged.
        if (pCBox == null) {
            return;
        }

        try {
            Drawable compoundDrawable = pCBox.getCompoundDrawables()[0];
            compoundDrawable.setBounds(0, 0, pwidth, pheight);
            pCBox.setCompoundDrawables(compoundDrawable, null, null, null);
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "setCheckBoxDrawableSize() Occurred Exception!", e);
        }
    }

    /**
     * 이미지를 Bitmap으로 다운로드하여 표시하고, 좌상단 픽셀 색상으로 배경색을 맞춘다.
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void setImageBitmapAndMatchingBackgroundColor(final Context context, final ImageView imageView, String imageUrl) {
        // Loads the image as a Bitmap, skipping the memory cache and caching only the decoded
        // resource on disk. On success it reads the pixel at (0, 0) and, on the UI thread, sets
        // that colour as the view background before setting the bitmap, so the area around the
        // image matches its top-left corner. context must be an Activity for runOnUiThread.
        try {
            Glide.with(context).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    Logger.d("IxvoTorUtil", "setImageBitmapAndMatchingBackgroundColor() :: onLoadFailed() :: " + e.getMessage());
                    return false;
                }

                @Override
                public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    Logger.d("IxvoTorUtil", "setImageBitmapAndMatchingBackgroundColor() :: onResourceReady() :: ");
                    if (imageView != null) {
                        int pixel = resource.getPixel(0, 0);

                        final int red = Color.red(pixel);
                        final int green = Color.green(pixel);
                        final int blue = Color.blue(pixel);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setBackgroundColor(Color.rgb(red, green, blue));
                                imageView.setImageBitmap(resource);
                            }
                        });
                    }

                    return false;
                }
            }).submit();
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "setImageBitmapAndMatchingBackgroundColor() Occurred Exception!", e);
        }
    }

    /**
     * Writes the "isInstall" flag read by getInstallApp; apply() saves asynchronously, so a read
     * right after sees the new value but the write may not yet be on disk.
     */
    public static void setInstallApp(Context context, boolean isInstall) {
        SharedPreferences pref = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isInstall", isInstall);
        editor.apply();
    }

    /**
     * Measures every row produced by the adapter and sets the list's height to the sum of rows
     * plus dividers between them, so the list shows all rows without scrolling. Example: three
     * rows of 100 px with a 2 px divider give 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, PaymentDetailsType type) {
        Adapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int widthMode = 0;
        if (type == PaymentDetailsType.INCOMING) {
            // Only the INCOMING type constrains rows to the list's current width; other types
            // measure with mode 0, which is UNSPECIFIED, so wrapped text may measure shorter.
            widthMode = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        }

        int totalHeight = 0;

        // 전체 아이템들의 높이를 구한다.
        for (int idx = 0; idx < listAdapter.getCount(); idx++) {
            View childView = listAdapter.getView(idx, null, listView);
            childView.measure(widthMode, 0);
            totalHeight += childView.getMeasuredHeight();
        }

        // ListView의 LayoutParams를 구한다.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

        // 전체 아이템 높이 + 디바이더 높이를 LayoutParams에 넣는다.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // ListView의 LayoutParams를 재세팅한다.
        listView.setLayoutParams(layoutParams);

        // ListView의 LayoutParams 변경을 알린다.
        listView.requestLayout();
    }

    /**
     * 모든 아이템이 화면에 보이거나 아이템이 없으면 RecyclerView의 nested scrolling을 끄고, 그 외에는 켠다.
     *
     * @param recyclerView
     */
    public static void setNestedScrollRecyclerView(RecyclerView recyclerView) {
        // Turns nested scrolling off when the adapter is empty, or when a LinearLayoutManager
        // shows the first and last items completely; otherwise it is turned on. Call after layout,
        // since before that the visible positions are -1 and the check sees nothing visible.
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) { //아직 RecyclerView에 LayoutManager가 세팅이 되지 않은 경우.
            return;
        }

        if (recyclerView.getAdapter().getItemCount() == 0) {
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstItemVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastItemVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                if (firstItemVisible == 0 && lastItemVisible == recyclerView.getAdapter().getItemCount() - 1) {
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    recyclerView.setNestedScrollingEnabled(true);
                }
            } else {
                recyclerView.setNestedScrollingEnabled(true);
            }
        }
    }

    /**
     * SetMargins
     *
     * @param v
     * @param l
     * @param t
     * @param r
     * @param b
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // Applies margins only when the view's LayoutParams support them; other layouts are left
        // untouched, and requestLayout makes the change take effect.
        try {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        } catch (Exception e) {
            Logger.e("IxvoTorUtil", "setViewMargins() Occurred Exception!", e);
        } catch (Throwable t1) {
            Logger.e("IxvoTorUtil", "setViewMargins() Occurred Error!", t1);
        }
    }

    /**
     * 상단 메뉴 네비게이션바 인셋 처리
     * @param iActivity
     * @param v
     * @param insetHeight
     */
    public static void setViewerNavigationBarHeight(Activity iActivity, RelativeLayout v, int insetHeight) {
        // Applies only in the three viewer activities: the bar becomes its normal height plus
        // insetHeight, and the same inset becomes top padding so the bar's content sits below the
        // status area. Example: 56 px plus a 24 px inset gives 80 px with 24 px top padding.
        try {
            if ((iActivity instanceof WebtoonViewerACT) || (iActivity instanceof ComicViewerACT) || (iActivity instanceof NovelViewerACT)) {
                int navigationHeight = getPixelFromDimensXml(iActivity, R.dimen.viewer_navigation_height);
                int changeHeight = navigationHeight + insetHeight;
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
                p.height = changeHeight;
                v.setLayoutParams(p);
                v.setPadding(0, insetHeight, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any open custom toast through a local broadcast first, then shows the new one on the
     * main thread inside the activity's R.id.root_view, so the layout must contain that view.
     */
    public static void showCustomToast(final Activity iActivity, String iMessage, int iBottomPadding) {
        Intent dismissCustomToast = new Intent("intent_filter_dismiss_custom_toast");
        LocalBroadcastManager.getInstance(iActivity).sendBroadcast(dismissCustomToast);

        final CustomToast.Builder customToast = new CustomToast.Builder(iActivity)
                .setMessage(iMessage)
                .setBottomPadding(iBottomPadding);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                customToast.show((ViewGroup) iActivity.findViewById(R.id.root_view));
            }
        });
    }

    /**
     * Passes the toast to ToastManager's shared instance with the application context; a null
     * context falls back to MBApplication.context.
     */
    public static void showSingletonSafetyToast(Context pContext, int resId, int pToastDurationConst) {
        try {
            pContext = pContext == null ? MBApplication.context : pContext;
            ToastManager.getInstance().showToast(pContext.getApplicationContext(), resId, pToastDurationConst);
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "showSafetyToast() Occurred Error!", t);
        }
    }

    /**
     * CharSequence form of the method above.
     */
    public static void showSingletonSafetyToast(Context pContext, CharSequence msg, int pToastDurationConst) {
        try {
            pContext = pContext == null ? MBApplication.context : pContext;
            ToastManager.getInstance().showToast(pContext.getApplicationContext(), msg, pToastDurationConst);
        } catch (Throwable t) {
            Logger.e("IxvoTorUtil", "showSafetyToast() Occurred Error!", t);
        }
    }

    /**
     * PackageManager.MATCH_ALL 플래그
     *
     * @return
     */
    public static int getQueryAllIntentActivitiesFlags() {
        // MATCH_ALL asks the package manager to return every matching activity, not only the
        // default ones.
        return PackageManager.MATCH_ALL;
    }
}
