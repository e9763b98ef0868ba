/*
 * Shows one comic volume as a vertical scroll and lets the reader step to the previous or next
 * volume, auto-scroll, change settings and pay for locked volumes. On start, the volume comes from
 * MBApplication.currentBook. If its files are incomplete, LiveDownloader streams them before
 * WebtoonScrollView is set up. A volume move first asks the server for the real neighbouring
 * number, then stores the reading position and opens either the local copy or a VolumeMoveRequest.
 * onSuccess branches that request's header code into opening, payment, charging, login or error
 * dialogs. Reward and jumping-pass notices are queued in jumpingPassPrice and pendingMessage and
 * shown when an InstantRewardData event arrives through EventBus. webtoonSettings is only assigned
 * in onResume, so code that reads it assumes onResume has run.
 */
package com.ixvotor.core.activity.viewer.webtoon;

import api.ApiRequest;
import api.CheckVolumeRequest;
import api.RequestCallback;
import api.RequestListener;
import api.ResponseListener;
import api.SpecialPriceRequest;
import api.VolumeMoveRequest;

import com.ixvotor.ixvotor.R;

import popup.SettingsDialog;

import dialog.DialogHelper;

import font.FontUtil;

import link.ExternalLinkHandler;

import de.greenrobot.event.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import event.CloseViewerEvent;
import callback.Action;

import livedownload.DownloadListener;

import com.ixvotor.core.download.DownloadManager2;

import inject.InjectView;

import display.ScreenSize;

import network.NetworkUtil;

import fileutils.MimeTypeUtil;

import com.nineoldandroids.view.ViewPropertyAnimator;

import com.nineoldandroids.animation.Animator;

import response.ResponseInfo;

import callback.ResultCallback;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.download.LiveDownloader;
import com.ixvotor.core.download.glide.GlideUtils;
import com.ixvotor.core.fragment.viewer.webtoon.WebtoonSettingsView;
import com.ixvotor.core.model.AppSettings;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.BookType;
import com.ixvotor.core.model.CheckVolumeResponse;
import com.ixvotor.core.model.InstantRewardData;
import com.ixvotor.core.model.JumpingPassPriceData;
import com.ixvotor.core.model.OrientationType;
import com.ixvotor.core.model.WebtoonViewerSettings;
import com.ixvotor.core.type.CustomErrorCodeType;
import com.ixvotor.core.type.PaymentRouteType;
import com.ixvotor.core.type.SectionType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.coustomview.VolumePaymentView;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.BrightnessController;
import com.ixvotor.core.util.CheckVolumeParser;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;

import androidx.appcompat.app.AlertDialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Also serves as the ResponseListener for VolumeMoveRequest: requestVolume registers this
 * activity, so the server's answer to a volume move arrives in onSuccess or onFailure below.
 */
public class WebtoonViewerACT extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, ResponseListener {
    @InjectView
    ImageButton bTab3;

    /**
     * The visibility of this remote-control bar is the flag that showControl, hideControl and
     * toggleControl check to decide whether the controls are currently shown.
     */
    @InjectView
    LinearLayout llRemocon;

    /**
     * The volume on screen. It is set by initBook, which may swap in the library copy, or by
     * onResume when still null. Nearly every method below dereferences it, so it must be non-null
     * once onCreate has passed.
     */
    private Book2 book = null;

    @InjectView
    ImageButton ibBack;

    @InjectView
    ImageButton ibPrevVol;

    @InjectView
    ImageButton ibNextVol;

    @InjectView
    RelativeLayout rlNavigationBar;

    @InjectView
    public TextView tvTitle;

    /**
     * Holds the page images; getCurrentPage converts its scroll offset to a page number, and
     * initScrollViewer binds it to book.
     */
    @InjectView
    WebtoonScrollView svComic;

    /**
     * A tap on this view toggles the navigation and remote-control bars through onClick.
     */
    @InjectView
    RelativeLayout rlViewer;

    @InjectView
    LinearLayout llAutoplayControl;

    @InjectView
    ImageButton ibAutoplay;

    /**
     * Shown while LiveDownloader fetches an incomplete volume; cancelDownload checks whether it is
     * GONE before queuing the book with DownloadManager2.
     */
    @InjectView
    public ProgressBar pbLoading;

    /**
     * Measured in initScrollViewer and used as the base for each auto-scroll step; it stays 0
     * until that method has run.
     */
    private int screenHeight;
    private BrightnessController brightnessHelper = null;
    private Timer autoPlayTimer;
    /**
     * A new handler is created on each startAutoPlay; stopAutoPlay and onDestroy stop the loop by
     * removing its pending 10001 message.
     */
    private AutoScrollHandler scrollHandler;
    /**
     * Tells the autoplay button whether its next click should start or stop scrolling.
     */
    private boolean autoPlaying;

    /**
     * Points to MBApplication.webtoonViewerSettings from onResume onward. The show/hide methods
     * null-check it, but saveReadProgress does not.
     */
    private WebtoonViewerSettings webtoonSettings;
    /**
     * Only created on tablets when the settings button is tapped; onConfigurationChanged forwards
     * the change to settingsFragment and dismisses this popup.
     */
    private SettingsDialog settingsPopup = null;

    private WebtoonSettingsView settingsFragment = null;
    private VolumePaymentView volumePaymentView = null;

    @InjectView
    ImageButton ibAbBookmark;
    /**
     * Comes from the intent extra or from a completed jumping-pass payment; showJumpingPassPrompt
     * consumes it and sets it back to null, so each price notice is shown at most once.
     */
    private JumpingPassPriceData jumpingPassPrice;
    private InstantRewardData instantReward;
    /**
     * Read from the intent and passed to openWebtoon when the server confirms a volume move.
     */
    private BookType bookType;
    /**
     * A payment result message waiting to be toasted on the next InstantRewardData event without a
     * reward; the empty string means nothing is pending.
     */
    private String pendingMessage = "";

    /*
     * 현재 화면 하단 위치의 페이지 번호를 반환한다.
     */
    public int getCurrentPage() {
        // The bottom edge of the visible area, scroll offset plus view height, picks the page; for
        // example scrollY 1200 with height 800 asks for the page at position 2000. Adding 1 gives
        // the value stored as the book's read page.
        return svComic.PositonToPage(svComic.getScrollY()
                + svComic.getMeasuredHeight()) + 1;
    }// getCurrentPage

    /**
     * i_volumeNumber가 -1일 경우는 실제 VolumeNo가 아니라 as_strType이 P인 경우를 이전으로, N인 경우를 다음으로 가져온다.
     */
    private void loadVolume(int i_volumeNumber, String as_strType) {
        // forOpen is false here: the lookup only decides whether the storage check can be skipped,
        // and openVolume looks the book up again with forOpen true.
        Book2 work = selectBook(i_volumeNumber, as_strType, false);
        if (work != null) {
            // Only a volume that is both marked complete and at 100 percent progress opens
            // straight away; a partly downloaded or unknown volume goes through the storage-limit
            // check first.
            if (work.isDownloadComplete()
                    && work.getDownloadProgress() >= 100) {
                // Controls are hidden and the live download stopped, then progress is saved while
                // svComic and book still describe the current volume; openVolume runs last because
                // it switches MBApplication.currentBook.
                hideControl();
                cancelDownload();
                saveReadProgress();
                openVolume(i_volumeNumber, as_strType);
            } else {
                // 다운로드가 완료되지 않은 경우
                loadVolumeWithStorageCheck(i_volumeNumber, as_strType);
            }
        } else {
            loadVolumeWithStorageCheck(i_volumeNumber, as_strType);
        }
    }

    /**
     * 다음 권번호 요청
     */
    private void requestNextVolume() {
        // The server may answer with a different volume number than current + 1, and that number
        // is what gets loaded. A parse failure or a failed request falls back to the plain current
        // + 1 volume with type "N".
        checkNextVolume(book.getPid(), book.getVolumeNumber() + 1, new RequestCallback() {
            @Override
            public void onSuccess(ApiRequest apiRequest, JSONObject jsonObject, ResponseInfo errorInfo) {
                CheckVolumeResponse checkVolume = CheckVolumeParser.getCheckVolume(apiRequest, jsonObject);

                // A response that could not be parsed is treated like no answer, and the viewer
                // still moves to the adjacent volume.
                if (checkVolume == null) {
                    loadVolume(book.getVolumeNumber() + 1, "N");
                } else {
                    if (CheckVolumeResponse.isSuccessResponse(checkVolume.getCode())) {
                        int volNo = checkVolume.getVolNo();
                        loadVolume(volNo, "N");
                    } else {
                        // Codes that match none of the five named cases either fall back to the
                        // adjacent volume (code 9999) or show the server message. When that
                        // message is empty, the formatted default with REQ_NEXT_VOL_ERROR is
                        // shown. The five named cases show the server message as it is.
                        if (CheckVolumeResponse.isTerminatedFirstVol(checkVolume.getCode()) == false && CheckVolumeResponse.isTerminatedLastVol(checkVolume.getCode()) == false
                                && CheckVolumeResponse.isMissedVolumeInfo(checkVolume.getCode()) == false && CheckVolumeResponse.isNotFoundVolume(checkVolume.getCode()) == false
                                && CheckVolumeResponse.isError(checkVolume.getCode()) == false) {
                            if ("9999".equals(String.valueOf(checkVolume.getCode()))) {
                                loadVolume(book.getVolumeNumber() + 1, "N");
                            } else {
                                if (TextUtils.isEmpty(checkVolume.getMessage())) {
                                    BaseActivity.error(WebtoonViewerACT.this, String.format(getApplicationContext().getString(R.string.viewer_error_next_vol_info), CustomErrorCodeType.REQ_NEXT_VOL_ERROR.getCustomErrorCode()));
                                } else {
                                    BaseActivity.error(WebtoonViewerACT.this, checkVolume.getMessage());
                                }
                            }
                        } else {
                            BaseActivity.error(WebtoonViewerACT.this, checkVolume.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest apiRequest, int i, Object o, ResponseInfo errorInfo) {
                // A network failure does not block reading; the adjacent volume is loaded as if
                // the check had not run.
                loadVolume(book.getVolumeNumber() + 1, "N");
            }
        });
    }

    /**
     * 이전 권번호 요청
     */
    private void requestPrevVolume() {
        // Mirrors requestNextVolume with current - 1 and type "P". A null parse, code 9999 or a
        // failed request falls back to the previous volume, and the other codes show the server
        // message or the REQ_PREV_VOL_ERROR default.
        checkPrevVolume(book.getPid(), book.getVolumeNumber() - 1, new RequestCallback() {
            @Override
            public void onSuccess(ApiRequest apiRequest, JSONObject jsonObject, ResponseInfo errorInfo) {
                CheckVolumeResponse checkVolume = CheckVolumeParser.getCheckVolume(apiRequest, jsonObject);
                if (checkVolume == null) {
                    loadVolume(book.getVolumeNumber() - 1, "P");
                } else {
                    if (CheckVolumeResponse.isSuccessResponse(checkVolume.getCode())) {
                        int volNo = checkVolume.getVolNo();
                        loadVolume(volNo, "P");
                    } else {
                        if (CheckVolumeResponse.isTerminatedFirstVol(checkVolume.getCode()) == false && CheckVolumeResponse.isTerminatedLastVol(checkVolume.getCode()) == false
                                && CheckVolumeResponse.isMissedVolumeInfo(checkVolume.getCode()) == false && CheckVolumeResponse.isNotFoundVolume(checkVolume.getCode()) == false
                                && CheckVolumeResponse.isError(checkVolume.getCode()) == false) {
                            if ("9999".equals(String.valueOf(checkVolume.getCode()))) {
                                loadVolume(book.getVolumeNumber() - 1, "P");
                            } else {
                                if (TextUtils.isEmpty(checkVolume.getMessage())) {
                                    BaseActivity.error(WebtoonViewerACT.this, String.format(getApplicationContext().getString(R.string.viewer_error_prev_vol_info), CustomErrorCodeType.REQ_PREV_VOL_ERROR.getCustomErrorCode()));
                                } else {
                                    BaseActivity.error(WebtoonViewerACT.this, checkVolume.getMessage());
                                }
                            }
                        } else {
                            BaseActivity.error(WebtoonViewerACT.this, checkVolume.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest apiRequest, int i, Object o, ResponseInfo errorInfo) {
                loadVolume(book.getVolumeNumber() - 1, "P");
            }
        });
    }

    /**
     * 다음 권 체크
     */
    private void checkNextVolume(String pid, final int volNo, RequestListener listener) {
        Logger.d("WebtoonViewerACT", "requestCheckNextVolume()");
        // Requires MBApplication.currentUser to be set; its uid_md5, the product pid, the
        // candidate volume and the direction flag "N" make up the check request.
        final String uidMd5 = MBApplication.currentUser.getUid_md5();
        final CheckVolumeRequest request = new CheckVolumeRequest(WebtoonViewerACT.this, uidMd5, pid, volNo, "N");
        // A progress indicator is shown while the check runs, and error checking is left enabled,
        // so the answer reaches the RequestCallback passed in rather than this activity's
        // onSuccess.
        request.setProgress(true);
        request.setDisableCheckError(false);
        request.setListener(listener);
        request.request();
    }

    /**
     * 이전 권 체크
     */
    private void checkPrevVolume(final String pid, final int volNo, RequestListener listener) {
        Logger.d("WebtoonViewerACT", "requestCheckPrevVolume()");
        // Same request as checkNextVolume but with the direction flag "P".
        final String uidMd5 = MBApplication.currentUser.getUid_md5();
        CheckVolumeRequest request = new CheckVolumeRequest(WebtoonViewerACT.this, uidMd5, pid, volNo, "P");
        request.setProgress(true);
        request.setDisableCheckError(false);
        request.setListener(listener);
        request.request();
    }

    private void saveReadProgress() {
        // Any autoplay setting above zero stops the scroll loop, even when it is not running. This
        // also brings the controls back, so the position read next no longer changes under
        // auto-scroll.
        if (webtoonSettings.getAutoPlay() > 0) {
            stopAutoPlay();
        }

        int pos = getCurrentPage();

        // Writes only when the page changed. The volume counts as read only when the saved page
        // equals the total page count: with 40 pages, page 40 marks it complete and page 39 clears
        // the flag.
        if (book.getReadedPage() != pos) {
            book.setReadedPage(pos);

            if (pos == book.getTotalPageCount()) {
                book.setReadComplete(true);
            } else {
                book.setReadComplete(false);
            }

            // The library update runs on DownloadExecutor's background path with no result
            // listener, so the caller continues without waiting for it.
            DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                @Override
                public Void call() {
                    MBApplication.updateViewerLibrary(book);
                    return null;
                }
            }, null, true);
        }
    }

    /**
     * Each extra is optional and read on its own; missing extras leave the fields unchanged.
     * onCreate calls this after initBook and before showPendingRewards, which consumes what is
     * read here.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        // 점핑패스 데이터 받기
        if (getIntent().getParcelableExtra("intent_jumping_pass_price_data") != null) {
            jumpingPassPrice = (JumpingPassPriceData) getIntent().getParcelableExtra("intent_jumping_pass_price_data");
        }

        if (getIntent().getSerializableExtra("intent_book_product_menu_data") != null) {
            bookType = (BookType) getIntent().getSerializableExtra("intent_book_product_menu_data");
        }

        // An instant reward is kept only when it reports a reward, so showPendingRewards falls
        // through to the jumping-pass notice otherwise.
        if (getIntent() != null && getIntent().getParcelableExtra("instant_reward_data") != null) {
            InstantRewardData instantRewardData = (InstantRewardData) getIntent().getParcelableExtra("instant_reward_data");
            if (instantRewardData != null && instantRewardData.getHasReward()) {
                instantReward = instantRewardData;
            }
        }
    }

    private void showCouponDialog(String amount, String couponCount) {
        // The title string is formatted with the amount first and the coupon count second; the
        // single button only dismisses the dialog.
        String title = getResources().getString(R.string.jumping_pass_free_coupon_charge_complete_guide_alert_title_fmt, amount, couponCount);
        String buttonMessage = getResources().getString(R.string.confirm_text);
        IxvoTorUtil.showJumpingPassCouponDialog(WebtoonViewerACT.this, title, buttonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, null);
    }

    private void showCouponGuide(JumpingPassPriceData jumpingPassPriceData, String couponCount) {
        // The charge price is money-formatted before the guide is attached to the rl_viewer
        // layout.
        String strChargePrice = IxvoTorUtil.moneyFormat(jumpingPassPriceData.getAmountForChargeCouponStr());
        IxvoTorUtil.showJumpingPassCouponGuide(this, (ViewGroup) findViewById(R.id.rl_viewer), couponCount, strChargePrice);
    }

    /**
     * 점핑패스 snackbar가 있으면 닫히기
     */
    private void dismissInstantRewardSnackBar() {
        // A local broadcast, so only receivers registered in this app process with the same action
        // string see it; the same pattern is used for the resize broadcast below.
        final Intent intent = new Intent("intent_filter_jumping_pass_snack_bar_dismiss");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 화면전환시 SnackBar 리사이징
     */
    private void sendSnackBarUpdate() {
        final Intent intent = new Intent("intent_filter_jumping_pass_snack_bar_update");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 점핑패스 정보가 변경되지 않은 경우에만 토스트를 보여준다.
     */
    private void showSafetyToastMessage(Context context, String message, JumpingPassPriceData jumpingPassPriceData) {
        // The toast is shown and pendingMessage cleared unless the price data reports a change;
        // then the message stays pending for a later event.
        if (jumpingPassPriceData == null || !jumpingPassPriceData.isChanged()) {
            IxvoTorUtil.showSafetyToast(context, message, Toast.LENGTH_SHORT);
            pendingMessage = "";
        }
    }

    /**
     * 네트워크 상태를 확인한 뒤 권 이동을 요청한다.
     */
    private void loadVolumeWithNetworkCheck(final int volumeNumber, final String controlType) {
        // Any network state other than 1 can trigger a confirmation, but only when the user's
        // network-alert setting is on and the current book is not fully downloaded. Otherwise the
        // move request goes out at once.
        AppSettings currentSettings = MBApplication.currentSettings;
        if (NetworkUtil.networkState(this) != 1) {
            if (currentSettings.isAlertNetwork() && !book.isDownloadComplete()) {
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
                alertDlg.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, getResources().getString(R.string.lib_download_network_cellular_confirm_msg)));
                alertDlg.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "확인"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming sends the volume move request; the negative button
                                // only closes the dialog and nothing is requested.
                                requestVolume(volumeNumber, controlType);
                            }
                        });
                alertDlg.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // The text size is applied to the dialog returned by show(), and the return stops
                // the unconditional request below.
                FontUtil.setAlertDlgTextSize(alertDlg.show(), 14.5F);
                return;
            }
            requestVolume(volumeNumber, controlType);
        } else {
            requestVolume(volumeNumber, controlType);
        }
    }

    private void initScrollViewer() {
        // This runs from a delayed runnable and from download callbacks, so it can arrive after
        // the activity started finishing; it then only logs.
        if (!IxvoTorUtil.isActivatingActivity(this)) {
            Logger.e("WebtoonViewerACT", "__initScrollViewer() :: WebtoonViewerACT is Finishing!!");
            return;
        }

        screenHeight = new ScreenSize(this).getHeight();

        svComic.setData(book);

        svComic.setOnScrollListener(new WebtoonScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(WebtoonScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Controls are hidden while the reader is in the middle of the strip and shown at
                // the very top or once the bottom is reached. With content 10000 px tall, a 2000
                // px view and y 8000, 8000 + 2000 is not below 10000, so the controls appear.
                if (y != 0
                        && y + scrollView.getMeasuredHeight() < scrollView.getChildAt(
                        0).getMeasuredHeight()) {
                    hideControl();
                } else {
                    showControl();
                }
            }
        });
    }

    /**
     * 오픈할 작품을 확인하고 기존 작품의 진행상태를 저장한다.
     */
    private void initBook() {
        // The book handed over in MBApplication.currentBook is replaced by the library copy for a
        // logged-in user when its oid is not "0". A null at either step closes the viewer with the
        // back animation.
        book = MBApplication.currentBook;
        if (book == null) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return;
        }

        if (!book.getOid().equals("0") && MBApplication.currentUser.isLogin() == true) {
            book = MBApplication.getBookByOid(book.getOid());
        }

        if (book == null) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return;
        }

        // The book is marked as opened and its meta info loaded or created before the library
        // record is written in the background.
        book.setFirstReaded(true);

        book.loadOrCreateMetaInfo(null, false);

        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
            @Override
            public Void call() {
                MBApplication.updateLibrary(book);
                return null;
            }
        }, null, true);

        brightnessHelper = new BrightnessController(this);

        // titlebar
        tvTitle.setText(String.format("%s", book.getVolume()));

        // navigation
        ibBack.setOnClickListener(this);
        bTab3.setOnClickListener(this);

        // 책갈피 아이콘
        ibAbBookmark.setVisibility(View.GONE);

        // Work is delayed 200 ms and re-checks that the activity is alive. A fully downloaded
        // volume is shown at once. Otherwise the loading bar is shown, LiveDownloader is reset and
        // a live download starts, and the viewer is built on success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GlideUtils.clearMemory(WebtoonViewerACT.this);

                if (!IxvoTorUtil.isActivatingActivity(WebtoonViewerACT.this)) {
                    Logger.e("WebtoonViewerACT", "handler >> Runnable :: WebtoonViewerACT is Finishing!!");
                    return;
                }

                if (book.isDownloadComplete() && book.getDownloadProgress() >= 100) {
                    initScrollViewer();
                } else {
                    pbLoading.setVisibility(View.VISIBLE);
                    LiveDownloader.reSet();
                    LiveDownloader.getInstance(WebtoonViewerACT.this).download(book, new DownloadListener() {
                        @Override
                        public void onOk() {
                            // Download callbacks are posted to the UI thread because
                            // initScrollViewer and the error dialog touch views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initScrollViewer();
                                }
                            });
                        }

                        @Override
                        public void onTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A timeout shows the network error with
                                    // WEBTOON_VIEWER_TIME_OUT_ERROR, and confirming it closes the
                                    // viewer.
                                    BaseActivity.error(WebtoonViewerACT.this, "네트워크에 연결할 수 없습니다.(" + CustomErrorCodeType.WEBTOON_VIEWER_TIME_OUT_ERROR.getCustomErrorCode() + ")\n네트워크 연결상태를 확인하세요.", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        }, 200);

        // Below API 28 the navigation bar is pushed down by the status bar height; from API 28 on
        // no padding is added.
        int paddingTop = Build.VERSION.SDK_INT < 28 ? getStatusBarHeight() : 0;
        IxvoTorUtil.setViewerNavigationBarHeight(this, rlNavigationBar, paddingTop);
    }

    private void autoScrollStep() {
        // Integer division gives the pixels moved per step, so a higher autoplay value scrolls
        // slower. With screenHeight 1920 and autoplay 2 the step is 1920 / 2 / 40 = 24 px, about
        // 960 px per second at one step every 25 ms. The autoplay button only gets its listener in
        // onResume when the value is above zero.
        final int h = screenHeight / webtoonSettings.getAutoPlay() / 40;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                svComic.smoothScrollBy(0, h);
            }
        });

    }

    /**
     * This is a self-rescheduling loop. Each message 10001 does one scroll step and posts the next
     * one 25 ms later. It ends when stopAutoPlay or onDestroy removes message 10001 from this handler.
     */
    public class AutoScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            autoScrollStep();
            // Any message handled reposts message 10001 after 25 ms, which keeps the loop alive
            // until that message is removed.
            sendEmptyMessageDelayed(10001, 25);
        }
    }

    private void requestVolume(int num, final String strType) {
        // The request only needs the product pid and the target volume, so a fresh Book2 carries
        // just those two values.
        Book2 b = new Book2();
        b.setPid(book.getPid());
        b.setVolumeNumber(num);

        // Sets the application-wide readProgress flag before the move request is sent.
        MBApplication.readProgress = true;

        VolumeMoveRequest request = new VolumeMoveRequest(WebtoonViewerACT.this, b);

        // Compared case-insensitively; "P" asks for "back", and every other type, including "N",
        // asks for "next".
        if ("P".equals(strType.toUpperCase())) {
            request.setDirectionParam("back");
        } else {
            request.setDirectionParam("next");
        }

        // Error checking is disabled so that every header code, including payment and login codes,
        // reaches this activity's onSuccess.
        request.setDisableCheckError(true);
        request.setListener(this);
        request.request(true);
    }


    /*
     * 특가 정보 확인
     */
    private void requestSpecialPrice(Book2 b) {
        // Sent without a listener, so no result of the special-price lookup is handled in this
        // class.
        SpecialPriceRequest specialPriceRequest = new SpecialPriceRequest(WebtoonViewerACT.this, b.getOid(), b.getSpecialPricePid());
        specialPriceRequest.request();
    }


    /**
     * auto play
     */
    private void startAutoPlay() {
        // Stopping first removes any pending step from an earlier handler, so two scroll loops
        // never run side by side. Sending 10001 without delay starts the first step immediately.
        stopAutoPlay();
        autoPlaying = true;

        ibAutoplay.setBackgroundResource(R.drawable.viewer_stop);
        scrollHandler = new AutoScrollHandler();
        scrollHandler.sendEmptyMessage(10001);

        // A full-screen stop layer appears whose click calls stopAutoPlay through onClick.
        LinearLayout autoplayStopView = (LinearLayout) findViewById(R.id.ll_autoplay_stop_scroll);
        autoplayStopView.setVisibility(View.VISIBLE);
        autoplayStopView.setOnClickListener(this);

        // stopAutoPlay above showed the controls, so they are hidden again for reading.
        hideControl();
    }

    /**
     * Can be called when nothing is playing, as saveReadProgress does; it then only resets the
     * button and stop layer and shows the controls.
     */
    private void stopAutoPlay() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
            autoPlayTimer = null;
        }

        autoPlaying = false;

        if (scrollHandler != null) {
            scrollHandler.removeMessages(10001);
        }

        LinearLayout autoplayStopLayout = (LinearLayout) findViewById(R.id.ll_autoplay_stop_scroll);
        autoplayStopLayout.setVisibility(View.GONE);

        ibAutoplay.setBackgroundResource(R.drawable.viewer_play);

        showControl();
    }

    private void applyOrientation() {
        // AUTO follows the sensor, PORTRAIT and LANDSCAPE lock the screen, and any other value
        // falls back to the user's rotation preference.
        if (webtoonSettings.getOrientation() == OrientationType.AUTO) {
            // auto
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (webtoonSettings.getOrientation() == OrientationType.PORTRAIT) {
            // potrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (webtoonSettings.getOrientation() == OrientationType.LANDSCAPE) {
            // landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // user
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * 작품을 오픈하기 전에 저장용량 초과 체크후 볼륨 오픈
     */
    private void loadVolumeWithStorageCheck(final int volumeNumber, final String controlType) {
        // 저장용량 초과시
        if (StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext())) {
            // Over the limit, the same open sequence is wrapped in an Action and handed to the
            // storage alert; below the limit it runs immediately in the same order as in
            // loadVolume.
            showLimitStorageAlertDialog(new Action() {
                @Override
                public void execute() {
                    hideControl();
                    cancelDownload();
                    saveReadProgress();
                    openVolume(volumeNumber, controlType);
                }
            }, null, null, true);
        } else {
            hideControl();
            cancelDownload();
            saveReadProgress();
            openVolume(volumeNumber, controlType);
        }
    }

    private void openVolume(int i_volumeNumber, String as_strType) {
        // Here the lookup uses forOpen true. No local book means the volume must come from the
        // server, via the network check and a VolumeMoveRequest.
        Book2 map = selectBook(i_volumeNumber, as_strType, true);

        if (map == null) {
            loadVolumeWithNetworkCheck(i_volumeNumber, as_strType);
        } else {
            // A volume opened this way starts at page 1. currentBook is switched and openBook
            // called only after the library write completes, together with a special-price lookup.
            map.setReadedPage(1);

            DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                @Override
                public Void call() {
                    MBApplication.updateViewerLibrary(map);
                    return null;
                }
            }, new ResultCallback.ResultListener<Void>() {
                @Override
                public void onResult(Void aVoid) {
                    requestSpecialPrice(map);
                    MBApplication.currentBook = map;

                    openBook(null);
                }
            }, true);
        }
    }

    /**
     * 권번호가 -1보다 크면 해당 권을, 아니면 controlType에 따라 이전(P)/다음(N) 권을 찾는다.
     */
    private Book2 selectBook(int volumeNumber, String controlType, boolean forOpen) {
        // A number of 0 or more is used as is. -1 turns the type into a neighbour of the current
        // volume: from volume 5, "P" looks up 4 and "N" looks up 6. Any other type returns null,
        // which openVolume treats as needing a server request.
        if (volumeNumber > -1) {
            return MBApplication.selBook(this, volumeNumber, book.getPid(), forOpen);
        }
        if ("P".equals(controlType.toUpperCase())) {
            return MBApplication.selBook(this, book.getVolumeNumber() - 1, book.getPid(), forOpen);
        }
        if ("N".equals(controlType.toUpperCase())) {
            return MBApplication.selBook(this, book.getVolumeNumber() + 1, book.getPid(), forOpen);
        }
        return null;
    }

    private void showControl() {
        // Already visible means nothing to do, which avoids restarting the show animations.
        if (llRemocon.getVisibility() == View.VISIBLE) {
            return;
        }

        rlNavigationBar.setVisibility(View.VISIBLE);
        llRemocon.setVisibility(View.VISIBLE);

        // setListener(null) clears the end listener hideControl puts on this animator; without it
        // the old callback would set the bars GONE when this animation ends.
        ViewPropertyAnimator.animate(rlNavigationBar).translationY(0).alpha(1)
                .setDuration(200)
                .setListener(null).start();
        ViewPropertyAnimator.animate(llRemocon).translationY(0).alpha(1)
                .setDuration(200).start();

        // The autoplay bar is only faded in when autoplay is enabled in the settings.
        if (webtoonSettings != null && webtoonSettings.getAutoPlay() > 0) {
            llAutoplayControl.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(llAutoplayControl).alpha(1).setDuration(
                    200).start();
        }
        // The window is forced out of fullscreen while the bars show; hideControl clears this flag
        // when its animation ends.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    private void cancelDownload() {
        // 다운로드 완료되지 않은 경우
        if (!book.isDownloadComplete() || book.getDownloadProgress() < 100) {
            LiveDownloader.getInstance(this).cancel();
            book.setDownloading(false);

            DownloadExecutor.executeAsyncTaskLogic(new Callable<Book2>() {
                @Override
                public Book2 call() {
                    MBApplication.updateViewerLibrary(book);
                    return book;
                }
            }, new ResultCallback.ResultListener<Book2>() {
                @Override
                public void onResult(Book2 aBook2) {
                    if (pbLoading.getVisibility() == View.GONE) {
                        if (MBApplication.currentUser.isLogin()) {
                            DownloadManager2.getInstance(WebtoonViewerACT.this).add(aBook2).download();
                        }
                    }
                }
            }, true);
        }
    }

    @Override
    public void onBackPressed() {
        // CloseViewerEvent is posted first. The download is then stopped and the read position
        // saved before finish, while svComic still has the current scroll offset.
        EventBus.getDefault().post(new CloseViewerEvent(this));
        cancelDownload();
        saveReadProgress();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; the autoplay stop layer is only found through
        // findViewById, so it is matched by id in the last branch.
        if (v == ibBack) {
            onBackPressed();
        } else if (v == ibPrevVol) {

            requestPrevVolume();
        } else if (v == ibNextVol) {
            requestNextVolume();
        } else if (v == bTab3) {
            if (IxvoTorUtil.isTablet(this)) {
                // 테블릿 일 경우 설정화면을 팝업으로 보여준다.
                final String beforeSettings = MBApplication.webtoonViewerSettings.toJSON().toString();

                settingsPopup = new SettingsDialog(this);
                settingsFragment = new WebtoonSettingsView(this);
                settingsPopup.addActionView(settingsFragment);
                settingsPopup.setOnDismissListener(new SettingsDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (beforeSettings.equals(webtoonSettings.toJSON().toString()) == false) {
                            onResume();
                        }
                    }
                });
                settingsPopup.show(bTab3);
            } else {
                // 핸드폰인 경우 양식대로 화면을 띄운다.
                Intent intent = new Intent(this, SettingsACT.class);
                // On phones the settings open as a separate activity; returning from it runs
                // onResume, which rereads the settings.
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else if (v == ibAutoplay) {
            if (autoPlaying == false) {
                startAutoPlay();
            } else {
                stopAutoPlay();
            }
        } else if (v == rlViewer) {
            toggleControl();
        } else if (v.getId() == R.id.ll_autoplay_stop_scroll) {
            stopAutoPlay();
        }

    }

    /**
     * Public so the tap on rlViewer, and any holder of this activity, can flip the bars.
     */
    public void toggleControl() {
        if (llRemocon.getVisibility() == View.VISIBLE) {
            hideControl();
        } else {
            showControl();
        }
    }

    private void hideControl() {
        // Already hidden means nothing to do. Visibility only switches to GONE in the navigation
        // bar's animation-end callback, about 300 ms later after the 100 ms delay and the 200 ms
        // slide.
        if (llRemocon.getVisibility() == View.GONE) {
            return;
        }

        Animator.AnimatorListener lis = new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                rlNavigationBar.setVisibility(View.GONE);

                llRemocon.setVisibility(View.GONE);

                if (webtoonSettings != null && webtoonSettings.getAutoPlay() > 0) {
                    llAutoplayControl.setVisibility(View.GONE);
                }
            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationStart(Animator animation) {

            }
        };

        // The navigation bar slides up by its own height and the remote control down by its own,
        // both fading to transparent.
        ViewPropertyAnimator.animate(rlNavigationBar).setStartDelay(100).translationY(
                -rlNavigationBar.getHeight()).alpha(0).setDuration(200)
                .setListener(lis).start();
        ViewPropertyAnimator.animate(llRemocon).translationY(llRemocon.getHeight()).alpha(0).setDuration(
                200).start();

        // With autoplay enabled the autoplay bar fades and is set GONE in the end callback;
        // otherwise it is hidden at once.
        if (webtoonSettings != null && webtoonSettings.getAutoPlay() > 0) {
            ViewPropertyAnimator.animate(llAutoplayControl).alpha(0).setDuration(
                    200).start();
        } else {
            llAutoplayControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The settings popup is dismissed on rotation after its view gets the new configuration;
        // the snack bar broadcast is sent on every change.
        if (settingsPopup != null) {
            settingsFragment.onConfigurationChanged(newConfig);
            settingsPopup.dismiss();
        }
        sendSnackBarUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while reading, and FLAG_SECURE keeps the window out of screenshots
        // and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.act_webtoon_viewer, true);

        // initBook writes to tvTitle, ibBack and the other view fields, so it has to follow
        // setContentView.
        initBook();

        rlViewer.setOnClickListener(this);

        // Registration lets onEventMainThread receive InstantRewardData posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        readIntentExtras();

        showPendingRewards();
    }


    /**
     * 뷰어 들어갔을 때 스낵바나 토스트로 리워드 정보 보여주기
     */
    private void showPendingRewards() {
        // An instant reward takes priority over the jumping-pass notice, and the field is cleared
        // after showing so it is not shown twice.
        if (instantReward != null) {
            // 뷰어에서 즉시 지급 다운로드 버튼을 클릭한 경우 스낵바를 보여주기
            ExternalLinkHandler.showInstantRewardSnackBar(getWindow(), instantReward);
            instantReward = null;
        } else if (jumpingPassPrice != null) {
            // 점핑패스 스낵바 및 토스트 메시지
            showJumpingPassPrompt(jumpingPassPrice);
        }
    }


    private void showJumpingPassPrompt(JumpingPassPriceData data) {

        // couponCount is formatted from the target amount and chargeCount from the total amount;
        // both are display strings.
        String couponCount = IxvoTorUtil.moneyFormat(data.getTargetAmount());
        String chargeCount = IxvoTorUtil.moneyFormat(data.getTotalAmount());
        String payMethodStr = data.getCouponCount();

        if(data.getPayType() != null) {
            switch (data.getPayType()) {
                // For payments made in the viewer, a notice appears only when the price data
                // changed and names a notice type: "snackbar", in any case, gives the guide and
                // any other type the dialog.
                case PAY_FROM_VIEWER:
                    if (data.isChanged() && !TextUtils.isEmpty(data.getNotiTypeStr())) {
                        if (data.getNotiTypeStr().equalsIgnoreCase("snackbar")) {
                            showCouponGuide(data, chargeCount);
                        } else {
                            showCouponDialog(couponCount, payMethodStr);
                        }
                    }
                    break;
                // For payments made from the volume home, isVisibleSnackBar alone picks the guide
                // or the dialog.
                case PAY_FROM_VOLUME_HOME:
                    if (data.isVisibleSnackBar()) {
                        showCouponGuide(data, chargeCount);
                    } else {
                        showCouponDialog(couponCount, payMethodStr);
                    }
                    break;
            }
        }

        // Cleared even when no notice was shown, such as for a null or other pay type, so the same
        // data is not handled again.
        jumpingPassPrice = null;
    }


    @Override
    protected void onDestroy() {
        // Removing 10001 ends the self-reposting scroll loop so no step runs against a destroyed
        // view.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(10001);
        }
        autoPlaying = false;

        if (svComic != null) {
            svComic.dispose();
        }

        // Dialog dismissal and the downloader reset are guarded together, so an exception there is
        // only logged and the snack bar dismissal and EventBus unregistration still run.
        try {
            if (DialogHelper.imagedialog != null) {
                DialogHelper.imagedialog.dismiss();
                DialogHelper.imagedialog = null;
            }
            LiveDownloader.reSet();
        } catch (Exception ex) {
            Logger.e("WebtoonViewerACT", "onDestroy() Occurred Exception!", ex);
        }

        // 남아있는 snackbar가 있다면 dismiss한다.
        dismissInstantRewardSnackBar();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A failed volume move ends here without any action in this class.
     */
    @Override
    public void onFailure(ApiRequest apiRequest, int i) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this activity: the progress overlay is hidden, the scroll view
        // reset, and initBook reloads from MBApplication.currentBook.
        BaseActivity.progressHide(this);

        this.svComic.Reset();
        initBook();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MBApplication.setBook runs before the null check, and an activity with neither a current
        // book nor its own closes at once.
        MBApplication.currentActivity = this;
        MBApplication.setBook();

        if (MBApplication.currentBook == null && book == null) {
            finish();
            return;
        }

        if (book == null) {
            book = MBApplication.currentBook;
        }

        // comic path directory 생성
        if (!new File(book.comicPath()).exists()) {
            MimeTypeUtil.createDirectory(book.comicPath());
        }

        // First assignment of webtoonSettings after onCreate; it is also reread whenever the
        // activity resumes, for example after SettingsACT.
        webtoonSettings = MBApplication.webtoonViewerSettings;

        if (webtoonSettings.getAutoPlay() > 0) {
            ibAutoplay.setOnClickListener(this);
        }

        // volume control
        if (book.hasPrevVol() == true) {
            ibPrevVol.setEnabled(true);
            ibPrevVol.setOnClickListener(this);
        } else {
            ibPrevVol.setEnabled(false);
            ibPrevVol.setOnClickListener(null);

        }

        if (book.hasNextVol() == true) {
            ibNextVol.setEnabled(true);
            ibNextVol.setOnClickListener(this);
        } else {
            ibNextVol.setEnabled(false);
            ibNextVol.setOnClickListener(null);
        }

        // Brightness is reapplied on every resume from the stored application value, then the bars
        // are hidden and the orientation rule applied.
        brightnessHelper.SetBrightness(MBApplication.getBrightNess());

        hideControl();
        applyOrientation();

        MBApplication.sendPageAnalytics("Android_%s_WebtoonViewerACT_웹툰뷰어");
        MBApplication.sendPageGADataLayer("Android_%s_WebtoonViewerACT_웹툰뷰어");


        sendScreenView();
    }

    private void sendScreenView() {
        AnalyticsTracker2.getInstance().screenViewEvent("뷰어", SectionType.COMIC.getSectionNameKR(), getCurrentTitle());
    }

    /**
     * Returns the product title, or an empty string when there is no book or no title, for the
     * screen-view event.
     */
    private String getCurrentTitle() {
        if (book != null && !TextUtils.isEmpty(book.getProdTitle())) {
            return book.getProdTitle();
        }
        return "";
    }

    @Override
    public void onSuccess(ApiRequest apiRequest, JSONObject jsonObject) {
        // The only request in this class that has this activity as its listener is the
        // VolumeMoveRequest from requestVolume, so the cast holds for those calls.
        VolumeMoveRequest vmr = (VolumeMoveRequest) apiRequest;
        final Book2 aBook = vmr.getBook();

        // No JSON body means the server gave no answer. The volume is then opened locally from
        // page 1 if StorageUtil reports it as downloaded; otherwise a download error is shown.
        if (jsonObject == null) {
            final Book2 book = MBApplication.selBook(this, aBook.getVolumeNumber(), aBook.getPid(), false);

            if (StorageUtil.isDownloadedBook(book, true)) {
                book.setReadedPage(1);

                DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                    @Override
                    public Void call() {
                        MBApplication.updateLibrary(book);
                        return null;
                    }
                }, new ResultCallback.ResultListener<Void>() {
                    @Override
                    public void onResult(Void aVoid) {
                        requestSpecialPrice(book);
                        MBApplication.currentBook = book;

                        openBook(null);
                    }

                }, true);
            } else {
                BaseActivity.error(this, "시스템 점검 혹은 시스템에 문제가 있어 선택한 작품을 다운로드 할 수 없습니다.");
            }

            return;
        }

        JSONObject header = jsonObject.optJSONObject("header");
        int code = header.optInt("code");

        if (code == StatusCodeType.SUCCESS.getStatusCode()) {
            // On success the library copy for the oid is preferred, and the request's Book2 is
            // used when the library has none; it opens from page 1 through openWebtoon with the
            // bookType from the intent.
            Book2 tmp = MBApplication.getBookByOid(aBook.getOid());
            if (tmp == null) {
                tmp = vmr.getBook();
            }

            tmp.setReadedPage(1);
            final Book2 book = tmp;

            DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                @Override
                public Void call() {
                    MBApplication.updateLibrary(book);
                    return null;
                }
            }, new ResultCallback.ResultListener<Void>() {
                @Override
                public void onResult(Void aVoid) {
                    requestSpecialPrice(book);
                    MBApplication.currentBook = book;

                    openWebtoon(null, bookType, null);
                }

            }, true);
        } else if (code == 30204) {
            if (jsonObject.toString() == null)
                BaseActivity.error(this, "잘못된 접근입니다.");
            else {
                // The pass button of the payment view is turned off when the current book's
                // product menu is "T".
                boolean passBtn = true;
                if (MBApplication.currentBook.getProdMenu().equals("T"))
                    passBtn = false;

                volumePaymentView = new VolumePaymentView(this, passBtn,
                        new VolumePaymentView.PaymentListener() {
                            @Override
                            public void onCompleteJumpingPass(JumpingPassPriceData jumpingPassPriceData) {
                                jumpingPassPrice = jumpingPassPriceData;
                            }

                            @Override
                            public void onComplete(
                                    VolumePaymentView.PAYMENT_LISTENER_PARAMS params,
                                    String value, JumpingPassPriceData jumpingPassPriceData) {

                                // SUCCESS and CLOSE both dismiss the static image dialog. Only
                                // SUCCESS with the value "comic" reopens the book.
                                if (params == VolumePaymentView.PAYMENT_LISTENER_PARAMS.SUCCESS) {

                                    try {
                                        if (DialogHelper.imagedialog != null) {
                                            DialogHelper.imagedialog.dismiss();
                                            DialogHelper.imagedialog = null;
                                        }
                                    } catch (Exception ex) {
                                    }
                                    if (value.equals("comic")) {
                                        openBook(null);
                                    }

                                }else if (params == VolumePaymentView.PAYMENT_LISTENER_PARAMS.CLOSE) {
                                    try {
                                        if (DialogHelper.imagedialog != null) {
                                            DialogHelper.imagedialog.dismiss();
                                            DialogHelper.imagedialog = null;
                                        }
                                    } catch (Exception ex) {
                                    }
                                } else {
                                    // Any other result keeps its value in pendingMessage for the
                                    // next reward event, provided an application context can be
                                    // obtained from this activity or MBApplication.
                                    Context context = null;
                                    if (IxvoTorUtil.isActivatingActivity(WebtoonViewerACT.this)) {
                                        context = getApplicationContext();
                                    } else if (MBApplication.context != null) {
                                        context = MBApplication.context.getApplicationContext();
                                    }

                                    if (context != null) {
                                        pendingMessage = value;
                                    }
                                }
                            }
                        });
                // The payment view is fed the whole response. GA4 data is bound only when
                // prod_info carries a non-empty title.
                volumePaymentView.DataBinding(jsonObject.toString());

                if (jsonObject.optJSONObject("prod_info") != null) {
                    JSONObject prodInfo = jsonObject.optJSONObject("prod_info");
                    if (!TextUtils.isEmpty(prodInfo.optString("title"))) {
                        volumePaymentView.bindGA4Data(SectionType.COMIC.getSectionNameKR(),  prodInfo.optString("title"));
                    }
                }

                DialogHelper.showDlg(this, "결제 선택", volumePaymentView, false);
            }
        } else if (code == 30205 || code == 30206) {
            try {
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));

                // Turns the two characters backslash and n sent in the message into real line
                // breaks.
                String sMessage = header.optString("message").replace("\\n", "\n");
                alertDlg.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, sMessage));
                // The link from the header is appended to the web host; a missing link leaves only
                // the host.
                final String linkUrl = String.format("%s%s", AppConfig.SERVER_TYPE_WEB.getHost(), header.optString("link", ""));

                // Both codes get a close button that also shows the free-coin alert after
                // dismissing.
                alertDlg.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "닫기"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                                IxvoTorUtil.showMoveFreeCoinAlert(WebtoonViewerACT.this);
                            }
                        });

                if (code == 30206) {
                    // Code 30206 offers to open the link in a browser; with no browser app
                    // installed a toast is shown instead.
                    alertDlg.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "웹으로 이동"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    if (TextUtils.isEmpty(linkUrl)) {
                                        return;
                                    }
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(linkUrl));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException ae) {
                                        IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.error_not_installed_browser_app, Toast.LENGTH_SHORT);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                } else {
                    // Code 30205 offers the charge page through MBApplication.PaymentAct, logging
                    // a checkout event first; nothing happens when no payment activity is set.
                    alertDlg.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "충전하기"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    if (MBApplication.PaymentAct != null) {
                                        AnalyticsTracker2.getInstance().beginCheckoutAction(SectionType.WEBTOON.getSectionNameKR(), PaymentRouteType.VIEWER.getValue());

                                        Intent intent = new Intent(WebtoonViewerACT.this, MBApplication.PaymentAct);
                                        intent.putExtra("url", UrlConfig.URL_PAYMENT);
                                        startActivity(intent);
                                    }
                                }
                            });
                }

                AlertDialog alertdialog = alertDlg.show();
                FontUtil.setAlertDlgTextSize(alertdialog, 14.5F);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (code == 30207) {
            // Code 30207 shows the server message with a cancel button and a login button that
            // opens LoginACT.
            try {
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
                alertDlg.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, header.optString("message")));
                alertDlg.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int i) {
                                dlg.dismiss();
                            }
                        });
                alertDlg.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int i) {
                                Intent intent = new Intent(WebtoonViewerACT.this, LoginACT.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        });
                AlertDialog alertdialog = alertDlg.show();
                FontUtil.setAlertDlgTextSize(alertdialog, 14.5F);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (code == StatusCodeType.DUPLICATED_CONN.getStatusCode()) {
            // The regex matches a literal backslash followed by n, giving the same line-break
            // conversion as above; confirming closes the viewer.
            String msg = header.optString("message");
            if (!TextUtils.isEmpty(msg)) {
                msg = msg.replaceAll("\\\\n", "\n");
            }
            BaseActivity.error(this, msg, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        finish();
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    } catch (Throwable th) {
                    }
                }
            });
        } else {
            // Any other code shows the header message in a plain error dialog.
            BaseActivity.error(this, header.optString("message"));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hands the event to the activity's own onTouchEvent and returns its result.
        return super.onTouchEvent(event);
    }

    /**
     * EventBus onEventMainThread
     */
    public void onEventMainThread(InstantRewardData instantRewardData) {
        // Both the jumping-pass snack bar and the instant-reward snack bar are dismissed first, so
        // a new notice never stacks on an old one.
        dismissInstantRewardSnackBar();

        // 알림 스낵바
        ExternalLinkHandler.dismissInstantRewardSnackBar(WebtoonViewerACT.this);

        // A reward is shown as a snack bar and not kept. Without a reward, the pending payment
        // toast and then any jumping-pass notice are shown.
        if (instantRewardData.getHasReward()) {
            instantReward = instantRewardData;
            // 스낵바
            ExternalLinkHandler.showInstantRewardSnackBar(getWindow(), instantReward);
            instantReward = null;
        } else {
            // 기다렸던 Toast는 여기서 show
            if (!pendingMessage.isEmpty()) {
                // This has to run before showJumpingPassPrompt, which sets jumpingPassPrice to
                // null.
                showSafetyToastMessage(WebtoonViewerACT.this, pendingMessage, jumpingPassPrice);
            }

            // 점핑패스 스낵바 및 토스트 메시지
            if (jumpingPassPrice != null) {
                showJumpingPassPrompt(jumpingPassPrice);
            }
        }
    }
}
