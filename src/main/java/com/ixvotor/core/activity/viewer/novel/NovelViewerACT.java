/*
 * Shows one downloaded novel volume in an FBReader-based reading screen, with overlay controls for
 * progress, font size, search, bookmarks, settings and moving to the previous or next volume.
 * initViews reads the volume from MBApplication.currentBook and wires the views, and onResume
 * reloads bookmarks and reapplies settings. A volume move goes from a server check to
 * moveToAdjacentVolume, then either opens a local copy or sends a VolumeMoveRequest whose answer
 * arrives in onSuccess. There a download, payment or login dialog may follow, and a finished
 * download comes back as a DownloadCompleteEvent. Each open ends in openBook, which relaunches
 * this activity for the new file and passes on any price notice to show afterwards.
 */
package com.ixvotor.core.activity.viewer.novel;

import api.ApiRequest;
import api.CheckVolumeRequest;
import api.RequestCallback;
import api.RequestListener;
import api.ResponseListener;
import api.SpecialPriceRequest;
import api.VolumeMoveRequest;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.download.DownloadManager2;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.CheckVolumeResponse;
import com.ixvotor.core.model.InstantRewardData;
import com.ixvotor.core.model.JumpingPassPriceData;
import com.ixvotor.core.model.NovelSettings;
import com.ixvotor.core.model.PageAnimationType;
import com.ixvotor.core.type.CustomErrorCodeType;
import com.ixvotor.core.type.PaymentRouteType;
import com.ixvotor.core.type.SectionType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.coustomview.VolumePaymentView;
import com.ixvotor.core.fragment.viewer.novel.NovelSettingsView;
import com.ixvotor.core.util.AlertDialogs;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.BrightnessController;
import com.ixvotor.core.util.CheckVolumeParser;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kr.valsavex.libkit.ui.edittext.LKClearableEditText;

import event.CloseViewerEvent;
import event.DownloadCompleteEvent;
import event.ShowControlsEvent;

import action.BookmarksAction;
import action.ClearSearchAction;
import action.NavigateAction;
import action.OrientationSetter;
import action.PreferencesAction;
import action.TocAction;

import com.nineoldandroids.animation.Animator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callback.Action;
import handler.Disposable;

import response.ResponseInfo;

import callback.ResultCallback;

import de.greenrobot.event.EventBus;
import link.ExternalLinkHandler;
import popup.SettingsDialog;
import dialog.DialogHelper;
import font.FontUtil;
import font.TypefaceCache;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.NavigationPopup;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.MyCustomListener;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextViewBase;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.json.JSONObject;

/**
 * The three interfaces feed separate paths: openBook(Context, Book, Bookmark) serves FBReader's
 * open-book requests, onClick handles every control wired in initViews, and onSuccess receives
 * VolumeMoveRequest results.
 */
public class NovelViewerACT extends FBReader implements FBReader.FBReaderOpenBookHandler, View.OnClickListener, ResponseListener {
    private RelativeLayout titleBarLayout, searchBarLayout;
    private LinearLayout remoconLayout, searchNavigationLayout;
    private RelativeLayout navigationBarLayout;
    private ImageButton bookmarkAbButton, bookmarkButton, searchButton, searchBackButton, searchPrevButton, searchNextButton;
    private ImageButton backButton;
    public TextView tvTitle;
    private TextView paginateText;
    private SeekBar progressBar;

    private ImageButton fontMinusButton;
    private ImageButton fontPlusButton;

    private LKClearableEditText keywordInput;
    private LinearLayout prevVolumeLayout, nextVolumeLayout;
    private TextView prevVolumeText, nextVolumeText;
    private ImageButton prevVolumeButton, nextVolumeButton;

    /**
     * Set in initViews, either from MBApplication.currentBook or from the library entry with the
     * same oid. Most methods use it without a null check, so they depend on initViews having found
     * a volume.
     */
    private Book2 currentVolume;
    private volatile boolean progressDragging;

    /**
     * Holds the same object as MBApplication.novelViewerSettings, taken again in initViews and
     * onResume; changeFontSize writes the new size into it and persists it.
     */
    private NovelSettings novelSettings;
    /**
     * Replaced by a fresh list on every onResume, and BookmarkLoader only fills the list that is
     * current. addBookmark and removeExistingBookmark change this list and bookmarkCollection
     * together, so the two stay in step.
     */
    private List<Bookmark> bookmarks = new ArrayList<>();
    /**
     * A second collection binding used only for bookmarks, separate from getCollection(). onResume
     * unbinds and rebinds it, and openBook and onDestroy unbind it.
     */
    private final BookCollectionShadow bookmarkCollection = new BookCollectionShadow();
    private Button searchCloseButton;
    private BrightnessController brightnessController;

    /**
     * Created only on tablets by settingsButtonClicked; onConfigurationChanged dismisses it along
     * with its settingsView.
     */
    private SettingsDialog settingsPopup;

    private NovelSettingsView settingsView;

    /**
     * Created in onCreate and disposed and cleared in onDestroy.
     */
    private Disposable disposable;
    /** The listener this screen adds to the reader's book collection, which outlives the screen. */
    private IBookCollection.Listener<Book> bookListener;

    private VolumePaymentView volumePaymentView;

    /**
     * Only one storage alert is kept: showLimitStorageAlertDialog closes the previous one through
     * dismissVolumeAlert before building a new one.
     */
    private AlertDialog volumeAlertDialog;

    /**
     * Filled from the launch intent or by the payment view's jumping-pass callback.
     * showJumpingPassPrice clears it after use, so each notice is shown at most once.
     */
    private JumpingPassPriceData pendingJumpingPassPrice;
    /**
     * Set only when the intent's reward data reports a reward; showPendingPriceNotice shows it
     * once and clears it.
     */
    private InstantRewardData pendingInstantReward;
    /**
     * Starts as an empty string, so the isEmpty check in the InstantRewardData handler never meets
     * null. showPendingToast resets it after the toast.
     */
    private String priceNoticeMessage = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    
    /**
     * Binds the names passed to runAction ("toc", "preferences", "bookmarks", "navigate",
     * "clearFindResults") to action objects on the current myFBReaderApp. It runs from both
     * onCreate and onNewIntent.
     */
    private void registerActions() {
        myFBReaderApp.addAction("clearFindResults", new ClearSearchAction(myFBReaderApp));

        myFBReaderApp.addAction("toc", new TocAction(this, myFBReaderApp));
        myFBReaderApp.addAction("preferences", new PreferencesAction(this, myFBReaderApp));
        myFBReaderApp.addAction("bookmarks", new BookmarksAction(this, myFBReaderApp));
        myFBReaderApp.addAction("navigate", new NavigateAction(this, myFBReaderApp));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bookmark button is looked up right after this call, so the layout must already be in
        // place once the superclass has created the screen.
        super.onCreate(savedInstanceState);

        bookmarkButton = (ImageButton)findViewById(R.id.ib_bookmark);
        ViewHelper.setAlpha(bookmarkButton, 0.4f);
        // getBookmarkBarHeight returns a negative pixel value, so the floating bookmark button
        // rests shifted upward by the enabled-bar dimension.
        ViewHelper.setTranslationY(bookmarkButton, getBookmarkBarHeight(true));
        bookmarkButton.setVisibility(View.VISIBLE);
        bookmarkButton.setOnClickListener(this);
        // Stores this activity in FBReader's static _handler field. This class implements
        // FBReaderOpenBookHandler, and its openBook override below relaunches NovelViewerACT.
        FBReader._handler = this;

        disposable = new Disposable();

        // Keeps the screen awake while reading. FLAG_SECURE makes Android block screenshots and
        // showing the window on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        getCollection().bindToService(this, null);
        initViews();
        registerActions();
        ((FBReaderApp) ZLApplication.Instance()).ImageOptions.FitToScreen.setValue(ZLTextViewBase.ImageFitting.all);
        // Registration lets the onEvent and onEventMainThread methods below receive
        // ShowControlsEvent, DownloadCompleteEvent and InstantRewardData; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // Must run before showPendingPriceNotice, which only shows what readIntentExtras stored in
        // the pending fields.
        readIntentExtras();
        showPendingPriceNotice();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rebinds the collection and rebuilds views and actions for the newly delivered volume. It
        // does not reread the intent's price extras.
        super.onNewIntent(intent);
        getCollection().bindToService(this, null);
        initViews();
        registerActions();
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by identity against the fields assigned in
        // initViews.
        if (v == backButton) {
            onBackPressed();
        } else if (v == bookmarkAbButton || v == bookmarkButton) {
            // An oid of "0" marks a volume opened without login, so bookmarking is refused. The
            // toast text depends on whether the user is logged in now.
            if (currentVolume != null && currentVolume.getOid() != null && currentVolume.getOid().equals("0")) {
                IxvoTorUtil.showSafetyToast(NovelViewerACT.this, MBApplication.currentUser.isLogin() ? "비로그인 상태에서 관람 요청한 작품입니다." : "로그인 후 이용 가능합니다.", android.widget.Toast.LENGTH_SHORT);
                return;
            }

            // Gives tap feedback: the button moves to the disabled-bar offset and brightens to 0.8
            // over 200 ms. The end listener then returns it to the resting offset at 0.4 alpha.
            ViewPropertyAnimator.animate(bookmarkButton)
                    .translationY(getBookmarkBarHeight(false))
                    .alpha(0.8f)
                    .setDuration(200)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewPropertyAnimator.animate(bookmarkButton)
                                    .translationY(getBookmarkBarHeight(true))
                                    .alpha(0.4f)
                                    .setDuration(200)
                                    .setListener(null)
                                    .start();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                    })
                    .start();

            // Matching is by paragraph, so a tap on a page whose paragraph already has a bookmark
            // only plays the animation.
            if (!isCurrentPageBookmarked()) {
                addBookmark();
            }
        } else if (v == prevVolumeLayout) {

            String pid = currentVolume.getPid();
            // The check asks for the number just below the current volume, for example volume 4
            // while reading volume 5.
            int volumeNo = currentVolume.getVolumeNumber() - 1;

            requestPrevVolumeCheck(pid, volumeNo, new RequestCallback() {
                @Override
                public void onFailed(ApiRequest request, int resultCode, Object resultData, ResponseInfo callbackInfo) {
                    // If the check request fails, the move still goes ahead using the locally
                    // computed number.
                    moveToAdjacentVolume(currentVolume.getVolumeNumber() - 1, "P");
                }

                @Override
                public void onSuccess(ApiRequest request, JSONObject json, ResponseInfo callbackInfo) {
                    CheckVolumeResponse checkVolumeResponse = CheckVolumeParser.getCheckVolume(request, json);
                    if (checkVolumeResponse == null) {
                        moveToAdjacentVolume(currentVolume.getVolumeNumber() - 1, "P");
                        return;
                    }

                    if (CheckVolumeResponse.isSuccessResponse(checkVolumeResponse.getCode())) {

                        // On success the server's volNo is used rather than the computed number,
                        // so the server decides which volume is previous.
                        int prevVolumeNo = checkVolumeResponse.getVolNo();
                        moveToAdjacentVolume(prevVolumeNo, "P");

                    } else if (CheckVolumeResponse.isTerminatedFirstVol(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isTerminatedLastVol(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isMissedVolumeInfo(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isNotFoundVolume(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isError(checkVolumeResponse.getCode())) {
                        // Terminal, missing or error codes only show the server's message and
                        // leave the reader where it is.
                        BaseActivity.error(NovelViewerACT.this, checkVolumeResponse.getMessage());

                    } else {
                        // For any other code, the server message is shown, or a formatted message
                        // with the custom error code when the server sent none.
                        if (TextUtils.isEmpty(checkVolumeResponse.getMessage())) {
                            BaseActivity.error(NovelViewerACT.this, String.format(getApplicationContext().getString(R.string.viewer_error_prev_vol_info), CustomErrorCodeType.REQ_PREV_VOL_ERROR.getCustomErrorCode()));
                        } else {
                            BaseActivity.error(NovelViewerACT.this, checkVolumeResponse.getMessage());
                        }
                    }
                }
            });

        } else if (v == nextVolumeLayout) {

            String pid = currentVolume.getPid();
            // Same flow as the previous-volume branch, but it asks for current + 1 with direction
            // "N".
            int volumeNo = currentVolume.getVolumeNumber() + 1;

            requestNextVolumeCheck(pid, volumeNo, new RequestCallback() {
                @Override
                public void onFailed(ApiRequest request, int resultCode, Object resultData, ResponseInfo callbackInfo) {
                    moveToAdjacentVolume(currentVolume.getVolumeNumber() + 1, "N");
                }

                @Override
                public void onSuccess(ApiRequest request, JSONObject json, ResponseInfo callbackInfo) {
                    CheckVolumeResponse checkVolumeResponse = CheckVolumeParser.getCheckVolume(request, json);
                    if (checkVolumeResponse == null) {
                        moveToAdjacentVolume(currentVolume.getVolumeNumber() + 1, "N");
                        return;
                    }
                    if (CheckVolumeResponse.isSuccessResponse(checkVolumeResponse.getCode())) {

                        int prevVolumeNo = checkVolumeResponse.getVolNo();
                        moveToAdjacentVolume(prevVolumeNo, "N");

                    } else if (CheckVolumeResponse.isTerminatedFirstVol(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isTerminatedLastVol(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isMissedVolumeInfo(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isNotFoundVolume(checkVolumeResponse.getCode())
                            || CheckVolumeResponse.isError(checkVolumeResponse.getCode())) {
                        BaseActivity.error(NovelViewerACT.this, checkVolumeResponse.getMessage());

                    } else {
                        if (TextUtils.isEmpty(checkVolumeResponse.getMessage())) {
                            BaseActivity.error(NovelViewerACT.this, String.format(getApplicationContext().getString(R.string.viewer_error_next_vol_info), CustomErrorCodeType.REQ_NEXT_VOL_ERROR.getCustomErrorCode()));
                        } else {
                            BaseActivity.error(NovelViewerACT.this, checkVolumeResponse.getMessage());
                        }
                    }
                }
            });
        } else if (v == fontMinusButton) {
            changeFontSize("decreaseFont");

        } else if (v == fontPlusButton) {
            changeFontSize("increaseFont");

        } else if (v == searchBackButton) {
            // Closes the search input, brings back the title bar and hides the soft keyboard bound
            // to the input's window.
            searchBarLayout.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
            AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                    "_소설뷰어", "검색_입력도구", "검색취소");
        } else if (v == searchButton) {
            performSearchFromInput();
            return;
        } else if (v == searchPrevButton) {
            // Steps are guarded by canFindPrevious and canFindNext, and afterwards
            // updateSearchNavState enables or disables both arrows for the new match.
            if (myFBReaderApp.getTextView().canFindPrevious()) {
                myFBReaderApp.getTextView().findPrevious();
            }
            updateSearchNavState();
            AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                    "_소설뷰어", "검색_탐색도구", "이전");
        } else if (v == searchNextButton) {
            if (myFBReaderApp.getTextView().canFindNext()) {
                myFBReaderApp.getTextView().findNext();
            }
            updateSearchNavState();
            AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                    "_소설뷰어", "검색_탐색도구", "다음");
        } else if (v == searchCloseButton) {
            clearSearchResults();
            AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                    "_소설뷰어", "검색_탐색도구", "닫기");
        }
    }

    /**
     * Tablets get a popup, and phones run the registered "preferences" action. On tablets the
     * settings JSON is captured before the popup opens and compared again on dismiss.
     */
    @SuppressWarnings("deprecation")
    public void settingsButtonClicked(View widgetView) {
        if (IxvoTorUtil.isTablet(NovelViewerACT.this)) {
            final String prevNovelSettingsStr = MBApplication.novelViewerSettings.toJSON().toString();

            settingsPopup = new SettingsDialog(NovelViewerACT.this);
            settingsView = new NovelSettingsView(NovelViewerACT.this);
            settingsPopup.addActionView(settingsView);
            settingsPopup.setOnDismissListener(new SettingsDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    String currentNovelSettingsStr = novelSettings.toJSON().toString();
                    if (!prevNovelSettingsStr.equals(currentNovelSettingsStr)) {
                        // Calls onResume directly when the JSON changed, so brightness, progress,
                        // bookmarks and orientation are applied again without leaving the screen.
                        onResume();
                    }
                }
            });

            settingsPopup.show(widgetView);
        } else {
            myFBReaderApp.runAction("preferences");
        }

        AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                "_소설뷰어", "하단_메뉴", "뷰어설정");
    }

    public void indexButtonClicked(View widgetView) {
        AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                "_소설뷰어", "하단_메뉴", "목차");
        myFBReaderApp.runAction("toc");
    }

    public void scrapButtonClicked(View widgetView) {
        AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                "_소설뷰어", "하단_메뉴", "책갈피");
        myFBReaderApp.runAction("bookmarks");
    }

    /**
     * Replaces the title bar with the search bar and clears and focuses the keyword box. It also
     * asks the input method to show the keyboard in two ways, by view and by window token.
     */
    public void searchButtonClicked(View view) {
        titleBarLayout.setVisibility(View.GONE);
        searchBarLayout.setVisibility(View.VISIBLE);
        keywordInput.setText("");
        keywordInput.setFocusable(true);
        keywordInput.requestFocus();

        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(keywordInput, InputMethodManager.SHOW_FORCED);
        imm.showSoftInputFromInputMethod(keywordInput.getWindowToken(), InputMethodManager.SHOW_FORCED);
        AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                "_소설뷰어", "하단_메뉴", "검색");
    }

    /**
     * Resets both bookmark indicators: the action-bar button is deselected and the floating button
     * animates back to its resting offset at 0.4 alpha.
     */
    public void updateBookmarkButtonPosition() {
        bookmarkAbButton.setSelected(false);
        ViewPropertyAnimator.animate(bookmarkButton)
                .translationY(getBookmarkBarHeight(true))
                .alpha(0.4f);
    }

    /**
     * The checks run in a fixed order. While search results are shown nothing toggles, an open
     * search bar is closed first, and only otherwise do the bars switch between shown and hidden.
     */
    public void toggleRemocon() {
        if (searchNavigationLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (searchBarLayout.getVisibility() == View.VISIBLE) {
            searchBarLayout.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager _imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                _imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                    "_소설뷰어", "검색_입력도구", "검색취소");
            return;
        }

        if (remoconLayout.getVisibility() == View.VISIBLE) {
            // Only the navigation bar's hide animation carries this listener. Both bars become
            // GONE only once it ends, and the not-fullscreen flag is cleared there when the status
            // bar option is off.
            Animator.AnimatorListener onAnimationEnd = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!myShowStatusBarFlag) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                    navigationBarLayout.setVisibility(View.GONE);
                    remoconLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            };

            // The top bar slides up by its own height after a 100 ms delay while the bottom bar
            // slides down by its height, both fading to 0 over 200 ms.
            ViewPropertyAnimator.animate(navigationBarLayout)
                    .setStartDelay(100)
                    .translationY(-(navigationBarLayout.getHeight()))
                    .alpha(0)
                    .setDuration(200)
                    .setListener(onAnimationEnd)
                    .start();

            ViewPropertyAnimator.animate(remoconLayout)
                    .translationY(remoconLayout.getHeight())
                    .alpha(0)
                    .setDuration(200)
                    .start();
        } else {
            // The views are made VISIBLE before animating back to offset 0 and full alpha.
            // setListener(null) removes the hiding listener so it cannot set them GONE again.
            navigationBarLayout.setVisibility(View.VISIBLE);

            ViewPropertyAnimator.animate(navigationBarLayout)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(200)
                    .setListener(null)
                    .start();

            remoconLayout.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(remoconLayout)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(200)
                    .start();
            // With the status bar option off, FORCE_NOT_FULLSCREEN shows the system status bar
            // while the controls are visible.
            if (!myShowStatusBarFlag) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MBApplication.currentActivity = NovelViewerACT.this;
        novelSettings = MBApplication.novelViewerSettings;

        // A new list is assigned before binding, so a loader left from an earlier resume finds a
        // different list and drops its results. Unbinding first makes the bind callback run for
        // this resume.
        final List<Bookmark> loadTarget = new ArrayList<>();
        bookmarks = loadTarget;
        bookmarkCollection.unbind();
        bookmarkCollection.bindToService(this, new Runnable() {
            public void run() {
                new Thread(new BookmarkLoader(loadTarget)).start();
            }
        });

        Config.Instance().runOnConnect(new Runnable() {
            public void run() {
                final ZLAndroidLibrary zlibrary = getZLibrary();
                // If the status-bar option no longer matches the flag this instance was built
                // with, the screen closes and relaunches itself without animation, passing the
                // same file_path extra.
                if (zlibrary.ShowStatusBarOption.getValue() != myShowStatusBarFlag) {
                    finish();
                    overridePendingTransition(0, 0);
                    Intent intent = new Intent(NovelViewerACT.this, NovelViewerACT.class);
                    intent.putExtra("file_path", NovelViewerACT.this.getIntent().getStringExtra("file_path"));
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }

                // Saves the status-bar and color-profile options and applies the stored
                // orientation, all once the config service has connected.
                zlibrary.ShowStatusBarOption.saveSpecialValue();
                myFBReaderApp.ViewOptions.ColorProfileName.saveSpecialValue();
                OrientationSetter.setOrientation(NovelViewerACT.this, zlibrary.getOrientationOption().getValue());
            }
        });

        // updateProgressBar also calls toggleRemocon when the bottom bar is visible, so resuming
        // hides the controls.
        updateProgressBar();
        brightnessController.SetBrightness(novelSettings.getBrightNess());
        MBApplication.sendPageAnalytics("Android_%s_NovelViewerACT_소설뷰어");
        MBApplication.sendPageGADataLayer("Android_%s_NovelViewerACT_소설뷰어");
        sendScreenViewAnalytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the current and total page counts to the library before the screen leaves the
        // foreground.
        savePosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal errors are ignored so cleanup always goes on to the bookmark collection,
        // disposable, broadcasts and EventBus.
        try {
            myFBReaderApp.Collection.removeListener(bookListener);
            getCollection().unbind();
        } catch (Exception e) {
        }
        try {
            bookmarkCollection.unbind();
        } catch (Exception e) {
        }

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        sendSnackBarDismissBroadcast();
        EventBus.getDefault().unregister(this);
        // Cleared last; anything that reaches myFBReaderApp after destruction finds null.
        myFBReaderApp = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setCustomFonts(ViewGroup group) {

        if (group == null)
            return;

        TypefaceCache cache = TypefaceCache.getInstance(MBApplication.context);
        Typeface droidSans = cache.getFont("fonts/DroidSansFallback.ttf");

        if (droidSans != null) {
            FontUtil.setGlobalFont(group, droidSans);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension, 0 if it is missing. It returns that height
     * only when myShowStatusBarFlag is false, and 0 otherwise.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return (!myShowStatusBarFlag) ? statusBarHeight : 0;
    }

    /**
     * Picks one of two app dimensions and returns its negated pixel size for use as an upward
     * translationY. For example, a 24 px dimension gives -24, and a missing resource gives 0.
     */
    public int getBookmarkBarHeight(boolean isFullscreen) {
        int bookmarkBarHeight = 0;
        int resourceId = (isFullscreen)
                ? getResources().getIdentifier("bookmark_bar_enable", "dimen", getPackageName())
                : getResources().getIdentifier("bookmark_bar_disable", "dimen", getPackageName());
        if (resourceId > 0) {
            bookmarkBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return (-bookmarkBarHeight);
    }

    /**
     * Builds a one-button alert using the default font styling. Nothing is shown once the activity
     * is finishing, and failures while showing are swallowed.
     */
    public void error(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
            alertDialog.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, message));
            alertDialog.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "확인"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            try {
                alertDialog.show();
            } catch (Exception e) {
                // 알림창 처리 중, 오류가 발생할 경우는 무시...
            }
        }
    }

    /**
     * Like the one-argument form, but the given action runs when OK is tapped. A null action is
     * skipped, and anything it throws is swallowed.
     */
    public void error(String message, final Action action) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
            alertDialog.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, message));
            alertDialog.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "확인"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (action != null) {
                                    action.execute();
                                }
                            } catch (Throwable t) {
                            }
                        }
                    });
            try {
                alertDialog.show();
            } catch (Exception e) {
                // 알림창 처리 중, 오류가 발생할 경우는 무시...
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, int statusCode) {
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject json) {
        // Only VolumeMoveRequest results are handled, and the progress indicator is hidden first
        // in every case.
        if (request instanceof VolumeMoveRequest) {
            BaseActivity.progressHide(NovelViewerACT.this);
            final Book2 book = ((VolumeMoveRequest) request).getBook();
            // With no JSON, it falls back to the local library entry. If one is found, it opens at
            // page 1 after the library update finishes; otherwise it shows a download error.
            if (json == null) {
                final Book2 _volume = MBApplication.selBook(NovelViewerACT.this, book.getVolumeNumber(), book.getPid(), false);
                if (_volume != null) {
                    _volume.setReadedPage(1);
                    DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                        @Override
                        public Void call() {
                            MBApplication.updateViewerLibrary( _volume );
                            return null;
                        }
                    }, new ResultCallback.ResultListener<Void>() {
                        @Override
                        public void onResult(Void data) {
                            requestSpecialPrice(_volume);
                            MBApplication.currentBook = _volume;
                            openBook((JumpingPassPriceData) null);
                        }
                    }, true);

                } else {
                    error("시스템 점검 혹은 시스템에 문제가 있어 선택한 작품을 다운로드 할 수 없습니다.");
                }

                return;
            }

            JSONObject header = json.optJSONObject("header");
            final int status = header.optInt("code");

            // Success with an expired volume stops here without opening or downloading anything.
            if (status == StatusCodeType.SUCCESS.getStatusCode()) {
                if (book.isExpired()) {
                    return;
                }

                // The special-price request is sent and currentBook switched before opening. A
                // volume still being downloaded is opened later by the DownloadCompleteEvent
                // handler.
                requestSpecialPrice(book);
                MBApplication.currentBook = book;
                if (book.isDownloadComplete()) {
                    openBook((JumpingPassPriceData) null);
                }
                else {
                    // When storage is over the limit, the library update and download run only
                    // after the user confirms and the recheck finds space.
                    if (StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext())) {
                        showLimitStorageAlertDialog(new Action() {
                            @Override
                            public void execute() {
                                DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                                    @Override
                                    public Void call() {
                                        MBApplication.updateViewerLibrary(book);
                                        return null;
                                    }
                                }, new ResultCallback.ResultListener<Void>() {
                                    @Override
                                    public void onResult(Void data) {
                                        DownloadManager2.getInstance(NovelViewerACT.this).download(book);
                                    }
                                }, true);
                            }
                        }, null, null, true);
                    }
                    else {
                        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                            @Override
                            public Void call() {
                                MBApplication.updateViewerLibrary(book);
                                return null;
                            }
                        }, new ResultCallback.ResultListener<Void>() {
                            @Override
                            public void onResult(Void data) {
                                DownloadManager2.getInstance(NovelViewerACT.this).download(book);
                            }
                        }, true);
                    }
                }

            } else if (status == StatusCodeType.SHOW_PAYMENT_PAGE.getStatusCode()) {
                if (json.toString() == null) {
                    error("잘못된 접근입니다.");
                    return;
                }

                final Context context = NovelViewerACT.this;
                // Success and close both dismiss the shared image dialog. Any other result keeps
                // its message for a later toast, and a jumping-pass result is stored until the
                // next InstantRewardData event without a reward.
                volumePaymentView = new VolumePaymentView(context, true, new VolumePaymentView.PaymentListener() {

                    @Override
                    public void onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS params, String message, JumpingPassPriceData jumpingPassPriceData) {
                        if (params == VolumePaymentView.PAYMENT_LISTENER_PARAMS.SUCCESS) {
                            try {
                                DialogHelper.imagedialog.dismiss();
                                DialogHelper.imagedialog = null;
                            } catch (Exception e) {
                            }
                            message.equals("novel");
                        } else if (params == VolumePaymentView.PAYMENT_LISTENER_PARAMS.CLOSE) {
                            try {
                                DialogHelper.imagedialog.dismiss();
                                DialogHelper.imagedialog = null;
                            } catch (Exception e) {
                            }
                        } else {
                            priceNoticeMessage = message;
                        }
                    }

                    @Override
                    public void onCompleteJumpingPass(JumpingPassPriceData jumpingPassPriceData) {
                        pendingJumpingPassPrice = jumpingPassPriceData;
                    }
                });
                // The payment view is filled from the whole response JSON. Analytics data is
                // attached only when prod_info has a non-empty title.
                volumePaymentView.DataBinding(json.toString());

                if (json.optJSONObject("prod_info") != null) {
                    final JSONObject prod_info = json.optJSONObject("prod_info");
                    if (!TextUtils.isEmpty(prod_info.optString("title"))) {
                        volumePaymentView.bindGA4Data( SectionType.NOVEL.getSectionNameKR(),  prod_info.optString("title"));
                    }
                }

                DialogHelper.showDlg(context, "결제 선택", volumePaymentView, false);
            } else if (status == StatusCodeType.NO_MONEY_NO_PAYMENT_PAGE_SHOWING.getStatusCode() || status == StatusCodeType.SELECT_PAYMENT_USE_ON_WEB.getStatusCode()) {
                try {
                    final Context context = NovelViewerACT.this;

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));

                    // The server sends line breaks as a literal backslash followed by n, and
                    // replace turns each pair into a real newline.
                    String message = header.optString("message").replace("\\n", "\n");
                    alertDialog.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, message));

                    // The link is the web host followed by the header's link path, which defaults
                    // to an empty string.
                    final String link = String.format("%s%s", AppConfig.SERVER_TYPE_WEB.getHost(), header.optString("link", ""));
                    // Closing also shows the free-coin alert.
                    alertDialog.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "닫기"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            IxvoTorUtil.showMoveFreeCoinAlert(NovelViewerACT.this);
                        }
                    });

                    // For status 30206 the positive button opens the link in a browser app, with a
                    // toast when none is installed. Otherwise it opens the payment screen at
                    // URL_PAYMENT after recording a checkout event.
                    if (status == 30206) {
	                    alertDialog.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "웹으로 이동"), new DialogInterface.OnClickListener() {
		
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
		
	                            if (TextUtils.isEmpty(link)) {
	                                return;
	                            }
		
	                            try {
	                                Intent intent = new Intent(Intent.ACTION_VIEW);
	                                intent.setData(Uri.parse(link));
	                                startActivity(intent);
	                            } catch (ActivityNotFoundException e) {
	                                IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.error_not_installed_browser_app, Toast.LENGTH_SHORT);
                                } catch (Exception e) {
                                    // 예외발생 처리 불필요
	                            }
	                        }
	                    });
	                    
                    } else {

                        alertDialog.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "충전하기"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsTracker2.getInstance().beginCheckoutAction(SectionType.NOVEL.getSectionNameKR(), PaymentRouteType.VIEWER.getValue());
                                Intent iPaymentAct = new Intent(NovelViewerACT.this, MBApplication.PaymentAct);
                                iPaymentAct.putExtra("url", UrlConfig.URL_PAYMENT);
                                startActivity(iPaymentAct);
                            }
                        });

                    }
                    AlertDialog dlg = alertDialog.show();
                    // Text size can only be adjusted on the dialog that show() returns, so it is
                    // applied after showing.
                    FontUtil.setAlertDlgTextSize(dlg, 14.5f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
		    } else if (status == 30207) {
		        try {
		            // Status 30207 offers cancel or a move to LoginACT with a slide transition.
		            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		            alertDialog.setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
		            alertDialog.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, header.optString("message")));
		
		            alertDialog.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		            });
		
		            alertDialog.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    Intent intent = new Intent(NovelViewerACT.this, LoginACT.class);
		                    startActivity(intent);
		                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
		                }
		            });
		
		            alertDialog.show();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    } else if (status == StatusCodeType.DUPLICATED_CONN.getStatusCode()) {
		        // 중복접속
		        String message = header.optString("message");
		        // replaceAll takes a regex, so the pattern matches a backslash followed by n. For
		        // example, the text a\nb with a real backslash becomes two lines; an empty message
		        // stays as it is.
		        message = (!TextUtils.isEmpty(message) ) ? message.replaceAll("\\\\n", "\n") : message;
		        error(message, new Action() {
		            @Override
		            public void execute() {
		                finish();
		                overridePendingTransition(R.anim.left_in, R.anim.right_out);
		            }
		        });
		        // Duplicate-connection and unknown statuses both reset MBApplication.volumeMoved.
		        // Only the duplicate case closes the viewer, when OK is tapped.
		        MBApplication.volumeMoved = false;
		
		    } else {
		        error(header.optString("message"));
		        MBApplication.volumeMoved = false;
		    }
		}
	}

    /**
     * OK with checkFlag set checks storage again and reopens this same dialog until space is below
     * the limit, then runs callback. Cancel runs dismissAction.
     */
    public void showLimitStorageAlertDialog(final Action callback, final Action dismissAction, final Action notActivatedAction, final boolean checkFlag) {
        try {
            dismissVolumeAlert();

            this.volumeAlertDialog =
                    AlertDialogs.getDefaultConfirmAlertDialog(
                            this, -1
                            , R.string.lib_storage_full_error_alert_text, false
                            , R.string.lib_storage_full_error_alert_btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (checkFlag) {
                                        if (StorageUtil.isLimitStorageSize(NovelViewerACT.this.getApplicationContext())) {
                                            showLimitStorageAlertDialog(callback, dismissAction, notActivatedAction, true);
                                        }
                                        else {
                                            if (callback != null) {
                                                callback.execute();
                                            }
                                        }
                                    }
                                    else {
                                        if (callback != null) {
                                            callback.execute();
                                        }
                                    }
                                }
                            }, R.string.lib_storage_full_error_alert_btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dismissAction != null) {
                                        dismissAction.execute();
                                    }
                                }
                            }
                    );
            FontUtil.setAlertDlgTextSize(this.volumeAlertDialog, 14.5f);

            // The dialog appears only while the activity is active. Otherwise, or on any
            // exception, notActivatedAction runs, and if the dialog is somehow already showing,
            // dismissAction runs instead.
            if (IxvoTorUtil.isActivatingActivity(this)) {
                if (!this.volumeAlertDialog.isShowing()) {
                    this.volumeAlertDialog.show();
                }
                else {
                    if (dismissAction != null) {
                        dismissAction.execute();
                    }
                }
            }
            else {
                if (notActivatedAction != null) {
                    notActivatedAction.execute();
                }
            }
        }
        catch (Exception e) {
            Logger.e( "NovelViewerACT", "showStorageLimitAlertDialog() Occurred Exception!", e);
            if (notActivatedAction != null) {
                notActivatedAction.execute();
            }
        }
    }

    @Override
    public void openBook(Context context, Book book, Bookmark bookmark) {
        final Intent intent = new Intent(context, NovelViewerACT.class).setAction("android.fbreader.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        FBReaderIntents.putBookExtra(intent, book);
        FBReaderIntents.putBookmarkExtra(intent, bookmark);
        context.startActivity(intent);
    }

    @Override
    public void navigate() {
        // Hides the bottom bar before running the navigation popup; performSearchFromInput calls
        // this after a successful search.
        remoconLayout.setVisibility(View.GONE);
        ((NavigationPopup) ZLApplication.Instance().getPopupById("NavigationPopup")).runNavigation();
    }

    /**
     * Runs on a background thread started in onResume. It reads bookmarks in pages of 20 until a
     * page comes back empty and, on the UI thread, appends them to the list onResume just replaced
     * if that list is still current, so reloading does not duplicate entries.
     */
    private class BookmarkLoader implements Runnable {
        private final List<Bookmark> target;

        BookmarkLoader(List<Bookmark> target) {
            this.target = target;
        }

        public void run() {
            final List<Bookmark> loaded = new ArrayList<>();
            // Without a book, the list stays empty but the UI-thread step still runs, so the
            // progress indicator is hidden either way.
            if (myBook != null) {
                BookmarkQuery query = new BookmarkQuery(myBook, 20);
                while (true) {
                    final List<Bookmark> thisBookmarks = bookmarkCollection.bookmarks(query);
                    if (thisBookmarks.isEmpty()) {
                        break;
                    }
                    loaded.addAll(thisBookmarks);
                    query = query.next();
                }
            }

            runOnUiThread(new Runnable() {
                public void run() {
                    if (bookmarks == target) {
                        target.addAll(loaded);
                    }
                    setProgressBarIndeterminateVisibility(false);
                }
            });
        }
    }

    private void addBookmark() {
        // Any existing bookmark in the same paragraph is deleted first, so each paragraph keeps at
        // most one bookmark in memory and in the collection.
        Bookmark bookmark = myFBReaderApp.createBookmark(20, true);
        if (bookmark != null) {
            removeExistingBookmark();
            bookmarks.add(bookmark);
            bookmarkCollection.saveBookmark(bookmark);

            toast("책갈피가 추가되었습니다.");
        }
    }

    private boolean isCurrentPageBookmarked() {
        // Only paragraph indexes are compared. A bookmark anywhere in the paragraph where the
        // current position starts counts as this page, for example paragraph 12 against a bookmark
        // at paragraph 12.
        ZLTextFixedPosition currentPosition = myFBReaderApp.createBookmark(20, true);
        // 현재 페이지에 등록된 책갈피가 없는 경우 false 반환
        List<Bookmark> bookmarkList = new ArrayList<Bookmark>();

        bookmarkList.addAll(bookmarks);
        for (Bookmark bookmark : bookmarkList) {

            if (bookmark.getParagraphIndex() == currentPosition.getParagraphIndex()) {
                return true;
            }
        }

        return false;
    }

    private void removeExistingBookmark() {
        Bookmark currentPageBookmark = myFBReaderApp.createBookmark(20, true);

        // Iterates over a copy because matching entries are removed from bookmarks inside the
        // loop. Every bookmark in the current paragraph is deleted from the list and from storage.
        List<Bookmark> bookmarkList = new ArrayList<Bookmark>();
        bookmarkList.addAll(bookmarks);
        for (Bookmark bookmark : bookmarkList) {
            if (bookmark.getParagraphIndex() == currentPageBookmark.getParagraphIndex()) {
                bookmarks.remove(bookmark);
                bookmarkCollection.deleteBookmark(bookmark);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: first the search input, then the search results, and only
        // then the viewer, which posts CloseViewerEvent and finishes with a slide.
        if (searchBarLayout.getVisibility() == View.VISIBLE) {
            searchBarLayout.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                    "_소설뷰어", "검색_입력도구", "검색취소");
            return;
        }

        if (searchNavigationLayout.getVisibility() == View.VISIBLE) {
            clearSearchResults();
            AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                    "_소설뷰어", "검색_탐색도구", "닫기");
            return;
        }

        EventBus.getDefault().post(new CloseViewerEvent(this));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation the settings view gets the new configuration and the popup is dismissed. The
        // snack bar is then told to update through a local broadcast.
        if (settingsPopup != null) {
            if (settingsView != null) {
                settingsView.onConfigurationChanged(newConfig);
            }
            settingsPopup.dismiss();
        }
        sendSnackBarUpdateBroadcast();
    }

    public void toast(CharSequence msg) {
        try {
            android.widget.Toast.makeText(NovelViewerACT.this, msg, android.widget.Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.e( "NovelViewerACT", "toast() Occurred Exception!", e);
        }
    }

    /**
     * A plain onEvent method runs on the posting thread, and it makes both bars visible without
     * animation.
     */
    public void onEvent(ShowControlsEvent event) {
        navigationBarLayout.setVisibility(View.VISIBLE);
        remoconLayout.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(DownloadCompleteEvent event) {
        // Only a finished event whose volume is fully downloaded opens it, carrying along the
        // event's jumping-pass data.
        if (event.isFinish()) {
            if (event.book.isDownloadComplete()) {
                MBApplication.currentBook = event.book;
                openBook(event.getJumpingPassData());
            }
        }
    }

    public void onEventMainThread(InstantRewardData instantRewardData) {
        // Any snack bars are dismissed first. A reward shows its snack bar, and otherwise the
        // queued price toast and jumping-pass notice are shown.
        sendSnackBarDismissBroadcast();
        ExternalLinkHandler.dismissInstantRewardSnackBar(this);
        if (instantRewardData.getHasReward()) {
            ExternalLinkHandler.showInstantRewardSnackBar(this.getWindow(), instantRewardData);
        } else {
            if (!priceNoticeMessage.isEmpty()) {
                showPendingToast(this, priceNoticeMessage, null);
            }
            if (pendingJumpingPassPrice != null) {
                showJumpingPassPrice(pendingJumpingPassPrice);
            }
        }
    }

    private void openBook(JumpingPassPriceData jumpingPassPriceData) {
        // Relaunches this activity with CLEAR_TOP for currentBook's EPUB path; the jumping-pass
        // extra may be null. Both collections are unbound afterwards, and onNewIntent and onResume
        // bind them again.
        final Intent intent = new Intent(NovelViewerACT.this, NovelViewerACT.class).setAction("android.fbreader.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("file_path", MBApplication.currentBook.epubFilePath());
        intent.putExtra("intent_jumping_pass_price_data", jumpingPassPriceData);
        startActivity(intent);
        overridePendingTransition(0, 0);

        bookmarkCollection.unbind();
        getCollection().unbind();

        BaseActivity.progressHide(this);
    }


    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getParcelableExtra("intent_jumping_pass_price_data") != null) {
            pendingJumpingPassPrice = (JumpingPassPriceData) getIntent().getParcelableExtra("intent_jumping_pass_price_data");
        }
        if (getIntent() != null && getIntent().getParcelableExtra("instant_reward_data") != null) {
            InstantRewardData instantRewardData = getIntent().getParcelableExtra("instant_reward_data");
            // Reward data without a reward is dropped, so the pending field is set only when there
            // is something to show.
            if (instantRewardData != null && instantRewardData.getHasReward()) {
                pendingInstantReward = instantRewardData;
            }
        }
    }

    private void showPendingPriceNotice() {
        // An instant reward takes precedence. The jumping-pass notice is shown here only when no
        // reward is pending, and otherwise it waits for a later InstantRewardData event.
        if (pendingInstantReward != null) {
            ExternalLinkHandler.showInstantRewardSnackBar(this.getWindow(), pendingInstantReward);
            pendingInstantReward = null;
        } else if (pendingJumpingPassPrice != null) {
            showJumpingPassPrice(pendingJumpingPassPrice);
        }
    }

    private void showJumpingPassPrice(JumpingPassPriceData jumpingPassPriceData) {
        String targetAmountStr = IxvoTorUtil.moneyFormat(jumpingPassPriceData.getTargetAmount());
        String totalAmountStr = IxvoTorUtil.moneyFormat(jumpingPassPriceData.getTotalAmount());
        String couponCount = jumpingPassPriceData.getCouponCount();

        // From volume home, a snack bar is used if the data allows it and a dialog otherwise. From
        // the viewer, something is shown only when the price changed and a notice type is given,
        // with "snackbar" (any case) choosing the snack bar and any other value the dialog.
        if (jumpingPassPriceData.getPayType() != null) {
            switch (jumpingPassPriceData.getPayType()) {
                case PAY_FROM_VOLUME_HOME:
                    if (jumpingPassPriceData.isVisibleSnackBar()) {
                        showCouponSnackBar(jumpingPassPriceData, totalAmountStr);
                    }
                    else {
                        showCouponDialog(targetAmountStr, couponCount);
                    }
                    break;
                case PAY_FROM_VIEWER:
                    if (jumpingPassPriceData.isChanged() && !TextUtils.isEmpty(jumpingPassPriceData.getNotiTypeStr())) {
                        if (jumpingPassPriceData.getNotiTypeStr().equalsIgnoreCase("snackbar")) {
                            showCouponSnackBar(jumpingPassPriceData, totalAmountStr);
                        } else {
                            showCouponDialog(targetAmountStr, couponCount);
                        }
                    }
                    break;
                default:
            }
        }
        // Cleared on every path, including a null or unknown pay type, so one notice is never
        // shown twice.
        pendingJumpingPassPrice = null;
    }

    private void showCouponDialog(String targetAmountStr, final String couponCount) {
        DialogInterface.OnClickListener confirmHandler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // The title fills the target amount and coupon count into a format string, and the confirm
        // button only dismisses the dialog.
        IxvoTorUtil.showJumpingPassCouponDialog(NovelViewerACT.this
                , getResources().getString(R.string.jumping_pass_free_coupon_charge_complete_guide_alert_title_fmt, targetAmountStr, couponCount)
                , getResources().getString(R.string.confirm_text)
                , confirmHandler, null);
    }

    private void showCouponSnackBar(JumpingPassPriceData jumpingPassPriceData, String totalAmountStr) {
        String amountStr = IxvoTorUtil.moneyFormat(jumpingPassPriceData.getAmountForChargeCouponStr());
        // The guide attaches to the root_view container and shows the total amount with the
        // formatted charge-coupon amount.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root_view);
        IxvoTorUtil.showJumpingPassCouponGuide(NovelViewerACT.this, viewGroup, totalAmountStr, amountStr);
    }

    private void sendSnackBarDismissBroadcast() {
        // Local broadcasts reach only receivers inside this app that registered for these action
        // strings.
        Intent intent = new Intent("intent_filter_jumping_pass_snack_bar_dismiss");
        LocalBroadcastManager.getInstance(NovelViewerACT.this).sendBroadcast(intent);
    }

    private void sendSnackBarUpdateBroadcast() {
        Intent intent = new Intent("intent_filter_jumping_pass_snack_bar_update");
        LocalBroadcastManager.getInstance(NovelViewerACT.this).sendBroadcast(intent);
    }

    private void showPendingToast(Context context, String message, JumpingPassPriceData jumpingPassPriceData) {

        // Skipped when the jumping-pass data reports a change. The InstantRewardData handler
        // passes null, so there the toast always shows and the message is then cleared.
        if (jumpingPassPriceData != null && jumpingPassPriceData.isChanged()) {
            return;
        }
        IxvoTorUtil.showSafetyToast(context, message, Toast.LENGTH_SHORT);
        priceNoticeMessage = "";
    }

    private void sendScreenViewAnalytics() {
        AnalyticsTracker2.getInstance().screenViewEvent( "뷰어",  SectionType.NOVEL.getSectionNameKR(), getProductTitle() );
    }

    private String getProductTitle() {
        // Empty when there is no volume or it has no title, so analytics never gets null.
        return (currentVolume != null && !TextUtils.isEmpty(currentVolume.getProdTitle())) ? currentVolume.getProdTitle() : "";
    }

    private Book2 findVolumeForMove(int volumeNo, String direction, boolean withSelect) {
        // A non-negative number is used directly. -1 derives the number from the direction in any
        // case, so volume 7 with "p" gives 6. An unknown direction returns null, and withSelect is
        // passed through to selBook.
        if (volumeNo > -1) {
            return MBApplication.selBook(NovelViewerACT.this, volumeNo, currentVolume.getPid(), withSelect);
        }
        else {
            if ("P".equals(direction.toUpperCase())) {
                return MBApplication.selBook(NovelViewerACT.this, currentVolume.getVolumeNumber() - 1, currentVolume.getPid(), withSelect);
            }
            else if ("N".equals(direction.toUpperCase())) {
                return MBApplication.selBook(NovelViewerACT.this, currentVolume.getVolumeNumber() + 1, currentVolume.getPid(), withSelect);
            }
        }
        return null;
    }

    private void dismissVolumeAlert() {
        if (this.volumeAlertDialog == null) {
            return;
        }

        try {
            if (this.volumeAlertDialog.isShowing()) {
                this.volumeAlertDialog.dismiss();
            }
            // The field is cleared only when dismissing does not throw.
            this.volumeAlertDialog = null;
        }
        catch (Exception e) {
            Logger.e( "NovelViewerACT", "hideExpiredVolumeAlertDialog() Occurred Exception!", e);
        }
    }

    private void requestSpecialPrice(Book2 book) {
        // A request keyed by the volume's oid and special-price pid; its result is not handled in
        // this class.
        new SpecialPriceRequest(NovelViewerACT.this, book.getOid(), book.getSpecialPricePid()).request();
    }

    private void openVolumeOrDownload(final int volumeNo, final String direction) {
        // Both branches do the same work; over the storage limit, it runs only after confirmation
        // and a successful recheck. It saves the position, then opens a local volume at page 1 or
        // sends a VolumeMoveRequest.
        if (StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext())) {
            showLimitStorageAlertDialog(new Action() {
                @Override
                public void execute() {
                    savePosition();

                    final Book2 _volume = findVolumeForMove(volumeNo, direction, true);
                    if (_volume != null) {
                        _volume.setReadedPage(1);
                        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                            @Override
                            public Void call() {
                                MBApplication.updateViewerLibrary( _volume );
                                return null;
                            }
                        }, new ResultCallback.ResultListener<Void>() {
                            @Override
                            public void onResult(Void data) {
                                MBApplication.currentBook = _volume;
                                openBook((JumpingPassPriceData) null);
                            }
                        }, true);
                    }
                    else {
                        // The request carries only the product id and target volume number. The
                        // direction becomes "back" for P and "next" for anything else, and the
                        // result arrives in onSuccess.
                        Book2 book = new Book2();
                        book.setPid(currentVolume.getPid());

                        if (volumeNo > -1) {
                            book.setVolumeNumber(volumeNo);
                        } else if ("P".equals(direction.toUpperCase())) {
                            book.setVolumeNumber(currentVolume.getVolumeNumber() - 1);
                        } else {
                            book.setVolumeNumber(currentVolume.getVolumeNumber() + 1);
                        }

                        VolumeMoveRequest request = new VolumeMoveRequest(NovelViewerACT.this, book);
                        if ("P".equals(direction.toUpperCase())) {
                            request.setDirectionParam("back");
                        } else {
                            request.setDirectionParam("next");
                        }
                        request.setDisableCheckError(true);
                        request.setListener(NovelViewerACT.this);
                        request.request(true);
                    }
                }
            }, null, null, true);
        }
        else {
            savePosition();

            final Book2 _volume = findVolumeForMove(volumeNo, direction, true);
            if (_volume != null) {
                _volume.setReadedPage(1);
                DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                    @Override
                    public Void call() {
                        MBApplication.updateViewerLibrary( _volume );
                        return null;
                    }
                }, new ResultCallback.ResultListener<Void>() {
                    @Override
                    public void onResult(Void data) {
                        MBApplication.currentBook = _volume;
                        openBook((JumpingPassPriceData) null);
                    }
                }, true);
            }
            else {
                Book2 book = new Book2();
                book.setPid(currentVolume.getPid());

                if (volumeNo > -1) {
                    book.setVolumeNumber(volumeNo);
                } else if ("P".equals(direction.toUpperCase())) {
                    book.setVolumeNumber(currentVolume.getVolumeNumber() - 1);
                } else {
                    book.setVolumeNumber(currentVolume.getVolumeNumber() + 1);
                }

                VolumeMoveRequest request = new VolumeMoveRequest(NovelViewerACT.this, book);
                if ("P".equals(direction.toUpperCase())) {
                    request.setDirectionParam("back");
                } else {
                    request.setDirectionParam("next");
                }
                request.setDisableCheckError(true);
                request.setListener(NovelViewerACT.this);
                request.request(true);
            }
        }
    }

    private void initViews() {
        brightnessController = new BrightnessController(this);

        // A logged-in user with an oid other than "0" gets the library's copy of the volume. If
        // none is found, the screen closes before any view is wired.
        currentVolume = MBApplication.currentBook;

        if (!currentVolume.getOid().equals("0") && MBApplication.currentUser.isLogin()) {
            currentVolume = MBApplication.getBookByOid(currentVolume.getOid());
        }

        if (currentVolume == null) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return;
        } else {
            // Marks the volume as read and updates the library in the background with no callback.
            currentVolume.setFirstReaded(true);
            MBApplication.setBook();
            DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                @Override
                public Void call() {
                    MBApplication.updateViewerLibrary(currentVolume);
                    return null;
                }
            }, null, true);
        }

        remoconLayout = findViewById(R.id.ll_remocon);

        navigationBarLayout = findViewById(R.id.rl_navigation_bar);

        titleBarLayout = findViewById(R.id.rl_title_bar);

        searchBarLayout = findViewById(R.id.rl_search_bar);
        searchNavigationLayout = findViewById(R.id.ll_search_navigation);

        searchBackButton = findViewById(R.id.ib_search_back);
        searchBackButton.setOnClickListener(this);

        searchButton = findViewById(R.id.ib_search);
        searchButton.setOnClickListener(this);

        keywordInput = findViewById(R.id.et_keyword);
        keywordInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter on key-down starts the search. Returning false lets the edit text handle
                // the key as well.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (view == keywordInput) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            performSearchFromInput();
                        }
                    }
                }
                return false;
            }
        });

        searchPrevButton = findViewById(R.id.ib_search_prev);
        searchPrevButton.setOnClickListener(this);
        searchNextButton = findViewById(R.id.ib_search_next);
        searchNextButton.setOnClickListener(this);

        searchCloseButton = findViewById(R.id.bt_search_navigation_close);
        searchCloseButton.setOnClickListener(this);

        bookmarkAbButton = findViewById(R.id.ib_ab_bookmark);
        tvTitle = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.ib_back);
        bookmarkButton = findViewById(R.id.ib_bookmark);
        paginateText = findViewById(R.id.tv_paginate);
        progressBar = findViewById(R.id.sb_progress);

        prevVolumeLayout = findViewById(R.id.ll_prev_vol);
        nextVolumeLayout = findViewById(R.id.ll_next_vol);

        prevVolumeButton = findViewById(R.id.ib_prev_vol);
        nextVolumeButton = findViewById(R.id.ib_next_vol);

        prevVolumeText = findViewById(R.id.tv_prev_vol);
        nextVolumeText = findViewById(R.id.tv_next_vol);

        // Before Android P the status bar height is included when sizing the top bar; from P on it
        // is 0.
        int statusBarHeight = (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) ? getStatusBarHeight() : 0;
        IxvoTorUtil.setViewerNavigationBarHeight(NovelViewerACT.this, navigationBarLayout, statusBarHeight);

        backButton.setOnClickListener(this);
        bookmarkAbButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);

        prevVolumeText.setText(String.format("이전 %s", currentVolume.getUnit()));
        nextVolumeText.setText(String.format("다음 %s", currentVolume.getUnit()));

        fontMinusButton = findViewById(R.id.ib_font_minus_vol);
        fontMinusButton.setOnClickListener(this);
        fontPlusButton = findViewById(R.id.ib_font_plus_vol);
        fontPlusButton.setOnClickListener(this);

        // Each call re-enables the layout before checking, so a rerun from onNewIntent reflects
        // the new volume. A click listener is attached only when an adjacent volume exists.
        prevVolumeLayout.setEnabled(true);
        if (currentVolume.hasPrevVol()) {

            prevVolumeLayout.setOnClickListener(this);
        } else {
            prevVolumeLayout.setEnabled(false);
        }

        nextVolumeLayout.setEnabled(true);
        if (currentVolume.hasNextVol()) {
            nextVolumeLayout.setOnClickListener(this);
        } else {
            nextVolumeLayout.setEnabled(false);
        }

        novelSettings = MBApplication.novelViewerSettings;
        // The slide setting forces FBReader's shift page animation when any other animation is
        // set.
        if (novelSettings.getAnimation() == PageAnimationType.SLIDE && myFBReaderApp.PageTurningOptions.Animation.getValue() != ZLViewEnums.Animation.shift) {
            myFBReaderApp.PageTurningOptions.Animation.setValue(ZLViewEnums.Animation.shift);
        }

        tvTitle.setText(String.format("%s", currentVolume.getVolume()));

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is 0-based and pages 1-based. Progress 0 goes home and progress 9
                    // goes to page 10, and the widget is reset and repainted after the jump.
                    int gotoPageNum = progress + 1;
                    seekToPage(gotoPageNum);

                    // For example, progress 9 with max 99 gives 9%. With max 0 the division gives
                    // NaN, which the int cast turns into 0%.
                    float x = (float) progress / Float.parseFloat("" + seekBar.getMax());
                    int percent = (int) (x * 100);

                    paginateText.setText(Html.fromHtml(percent + "%   <font color = '#acaeb4'>" + myFBReaderApp.getCurrentTOCText() + "</font>"));
                }
            }

            private void seekToPage(int gotoPageNum) {
                ZLTextView textView = myFBReaderApp.getTextView();
                if (gotoPageNum == 1) {
                    textView.gotoHome();
                } else {
                    textView.gotoPage(gotoPageNum);
                }
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                progressDragging = true;
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                progressDragging = false;
            }
        });

        myFBReaderApp.getTextView().setCustomListener(new MyCustomListener() {
            @Override
            public void onPageChg() {
                updateProgressBar();
            }

            @Override
            public void onPageEnd() {
                // A missing cursor counts as both the start and the end of the text. Controls
                // appear when the page is past the start or at the end, so mid-book pages qualify
                // but the first page does not.
                ZLTextWordCursor endCursor = myFBReaderApp.getTextView().getEndCursor();
                boolean isInFinalParagraph = (endCursor == null || endCursor.isNull() || endCursor.isEndOfText());
                boolean startParagraph = (endCursor == null || endCursor.isNull() || endCursor.isStartOfText());

                if (!startParagraph || isInFinalParagraph) {
                    // While search results are shown, only the arrow states are refreshed and the
                    // bars stay hidden.
                    if (searchNavigationLayout.getVisibility() == View.VISIBLE) {
                        updateSearchNavState();
                    } else {
                        navigationBarLayout.setVisibility(View.VISIBLE);
                        ViewPropertyAnimator.animate(navigationBarLayout)
                                .translationY(0)
                                .alpha(1)
                                .setDuration(200)
                                .setListener(null)
                                .start();
                        remoconLayout.setVisibility(View.VISIBLE);
                        ViewPropertyAnimator.animate(remoconLayout)
                                .translationY(0)
                                .alpha(1)
                                .setDuration(200)
                                .start();
                        if (!myShowStatusBarFlag) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        }
                    }
                }
            }
        });

        // Removing the earlier listener keeps repeated initViews calls, such as from onNewIntent,
        // from stacking listeners on the shared collection.
        if (bookListener != null) {
            myFBReaderApp.Collection.removeListener(bookListener);
        }
        myFBReaderApp.Collection.addListener(bookListener = new IBookCollection.Listener<Book>() {
            public void onBookEvent(BookEvent event, Book book) {
                // Only Opened and Updated events refresh progress; other events are ignored.
                switch (event) {
                    case Opened:
                    case Updated:
                        updateProgressBar();
                        break;
                }
            }

            public void onBuildEvent(IBookCollection.Status status) {
            }
        });
    }

    private void updateProgressBar() {
        ZLTextView.PagePosition pagePosition = myFBReaderApp.getTextView().pagePosition();
        // The bar's range is total - 1 with 0-based progress. Page 3 of 11 gives max 10, progress
        // 2 and 20%, and a one-page book divides 0 by 0, which ends up as 0%.
        progressBar.setMax(pagePosition.Total - 1);
        progressBar.setProgress(pagePosition.Current - 1);
        float x = (float) (pagePosition.Current - 1) / Float.parseFloat("" + (pagePosition.Total - 1));
        int percent = (int) (x * 100);
        paginateText.setText(Html.fromHtml(percent + "%   <font color = '#acaeb4'>" + myFBReaderApp.getCurrentTOCText() + "</font>"));

        updateBookmarkButtonPosition();

        // A progress refresh also hides visible controls through toggleRemocon, so turning a page
        // closes the bars.
        if (remoconLayout.getVisibility() == View.VISIBLE) {
            toggleRemocon();
        }

        if (searchNavigationLayout.getVisibility() == View.VISIBLE) {
            updateSearchNavState();
        }
    }

    private void updateSearchNavState() {
        // Each arrow is enabled exactly when the text view can move to a match in that direction.
        if (!myFBReaderApp.getTextView().canFindPrevious()) {
            searchPrevButton.setEnabled(false);
        } else {
            searchPrevButton.setEnabled(true);
        }

        if (!myFBReaderApp.getTextView().canFindNext()) {
            searchNextButton.setEnabled(false);
        } else {
            searchNextButton.setEnabled(true);
        }
    }

    private void clearSearchResults() {
        // Clears the highlighted matches and hides the search arrows; the title bar was already
        // restored when the search ran.
        myFBReaderApp.getTextView().clearFindResults();
        searchNavigationLayout.setVisibility(View.GONE);
    }

    private void performSearchFromInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);

        String keyword = keywordInput.getText().toString();
        // Whitespace-only input shows a centered toast and stops without searching. A failure to
        // set gravity is logged and the toast is still shown.
        if (keyword.trim().length() < 1) {
            try {
                Toast toast = Toast.makeText(NovelViewerACT.this, "검색할 단어를 입력하세요.", Toast.LENGTH_SHORT);
                try {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } catch (Throwable t) {
                    Logger.e("NovelViewerACT", "onTextSearch() [(keyword.trim().length() < 1)] Occurred Error!", t);
                }
                toast.show();
            } catch (Exception e) {
                Logger.e("NovelViewerACT", "onTextSearch() [(keyword.trim().length() < 1)] Occurred Exception!",  e);
            }
            return;
        }
        int nSearchCnt = myFBReaderApp.getTextView().search(keyword, true, true, false, false);
        // Zero or fewer matches shows a centered toast and leaves the search bar open.
        if (nSearchCnt <= 0) {
            try {
                Toast toast = Toast.makeText(NovelViewerACT.this, "일치하는 검색결과가 없습니다.", Toast.LENGTH_SHORT);
                try {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } catch (Throwable t) {
                    Logger.e("NovelViewerACT", "onTextSearch() [(nSearchCnt <= 0)] Occurred Error!", t);
                }
                toast.show();
            } catch (Exception e) {
                Logger.e("NovelViewerACT", "onTextSearch() [(nSearchCnt <= 0)] Occurred Exception!",  e);
            }
            return;
        }

        // On success the input is cleared and the search bar closed. navigate runs, the top bar is
        // hidden and the not-fullscreen flag dropped, and only the search arrows remain.
        keywordInput.setText("");
        updateSearchNavState();
        searchBarLayout.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.VISIBLE);
        navigate();
        navigationBarLayout.setVisibility(View.GONE);
        if (!myShowStatusBarFlag) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        searchNavigationLayout.setVisibility(View.VISIBLE);
        AnalyticsTracker2.getInstance().clickEvent(NovelViewerACT.this,
                "_소설뷰어", "검색_입력도구", "검색하기", keyword);
    }

    private void changeFontSize(String fontAction) {
        // The size is read again after the action runs, because the action decides the new value.
        // It is saved to the shared settings and persisted.
        int prevFontSize = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();

        myFBReaderApp.runAction(fontAction);

        int nFontSize = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
        novelSettings.setFontSize(nFontSize);
        MBApplication.novelViewerSettings = novelSettings;
        MBApplication.setNovelViewerSettings();

        // Repagination changes the page count, so the bar and percentage are recomputed with the
        // same formula as updateProgressBar but without hiding controls.
        ZLTextView.PagePosition pagePosition = myFBReaderApp.getTextView().pagePosition();
        progressBar.setMax(pagePosition.Total - 1);
        progressBar.setProgress(pagePosition.Current - 1);
        float x = (float) (pagePosition.Current - 1) / Float.parseFloat("" + (pagePosition.Total - 1));
        int percent = (int) (x * 100);
        paginateText.setText(Html.fromHtml(percent + "%   <font color = '#acaeb4'>" + myFBReaderApp.getCurrentTOCText() + "</font>"));
    }

    private void savePosition() {
        // Current and total page counts go onto currentVolume, and the library update runs in the
        // background with no result callback.
        ZLTextView.PagePosition pos = myFBReaderApp.getTextView().pagePosition();
        currentVolume.setReadedPage(pos.Current);
        currentVolume.setTotalPageCount(pos.Total);

        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
            @Override
            public Void call() {
                MBApplication.updateViewerLibrary(currentVolume);
                return null;
            }
        }, null, true);
    }

    private void moveToAdjacentVolume(final int volumeNo, final String direction) {
        // The first lookup does not select. A downloaded volume is then selected, opened at page 1
        // after the library update and priced; otherwise the move goes to openVolumeOrDownload.
        final Book2 _volume = findVolumeForMove(volumeNo, direction, false);
        if (_volume != null) {
            if (_volume.isDownloadComplete()) {
                savePosition();

                final Book2 selectedVolume = findVolumeForMove(volumeNo, direction, true);
                if (selectedVolume != null) {
                    selectedVolume.setReadedPage(1);
                    DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                        @Override
                        public Void call() {
                            MBApplication.updateViewerLibrary( selectedVolume );
                            return null;
                        }
                    }, new ResultCallback.ResultListener<Void>() {
                        @Override
                        public void onResult(Void data) {
                            requestSpecialPrice(selectedVolume);
                            MBApplication.currentBook = selectedVolume;
                            openBook((JumpingPassPriceData) null);
                        }
                    }, true);
                }
                else {
                    // Selection can still fail after the first lookup succeeded. In that case the
                    // move goes to the server with a stub Book2, as in openVolumeOrDownload.
                    Book2 book = new Book2();
                    book.setPid(currentVolume.getPid());

                    if (volumeNo > -1) {
                        book.setVolumeNumber(volumeNo);
                    } else if ("P".equals(direction.toUpperCase())) {
                        book.setVolumeNumber(currentVolume.getVolumeNumber() - 1);
                    } else {
                        book.setVolumeNumber(currentVolume.getVolumeNumber() + 1);
                    }

                    VolumeMoveRequest request = new VolumeMoveRequest(NovelViewerACT.this, book);
                    if ("P".equals(direction.toUpperCase())) {
                        request.setDirectionParam("back");
                    } else {
                        request.setDirectionParam("next");
                    }
                    request.setDisableCheckError(true);
                    request.setListener(NovelViewerACT.this);
                    request.request(true);
                }
            }
            else {
                openVolumeOrDownload(volumeNo, direction);
            }
        }
        else {
            openVolumeOrDownload(volumeNo, direction);
        }
    }

    private void requestNextVolumeCheck(String bookId, int volNo, RequestListener requestListener) {
        Logger.d("NovelViewerACT", "requestCheckNextVolume()");

        // The request is built from the user's getUid_md5 value, the product id, the target number
        // and direction "N". It shows progress, keeps server error checks on, and reports to the
        // caller's listener.
        String oid = MBApplication.currentUser.getUid_md5();
        CheckVolumeRequest checkVolumeRequest = new CheckVolumeRequest(this, oid, bookId, volNo, "N");
        checkVolumeRequest.setProgress(true);
        checkVolumeRequest.setDisableCheckError(false);
        checkVolumeRequest.setListener(requestListener);
        checkVolumeRequest.request();
    }

    private void requestPrevVolumeCheck(String bookId, int volNo, RequestListener requestListener) {
        Logger.d("NovelViewerACT", "requestCheckPrevVolume()");

        // Same as the next-volume check but with direction "P"; only the onClick previous-volume
        // branch calls it.
        String oid = MBApplication.currentUser.getUid_md5();
        CheckVolumeRequest checkVolumeRequest = new CheckVolumeRequest(this, oid, bookId, volNo, "P");
        checkVolumeRequest.setProgress(true);
        checkVolumeRequest.setDisableCheckError(false);
        checkVolumeRequest.setListener(requestListener);
        checkVolumeRequest.request();
    }
}
