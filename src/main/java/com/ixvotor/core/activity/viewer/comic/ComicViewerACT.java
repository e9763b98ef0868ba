/*
 * Comic reader activity that opens the application's current book as either a swipeable page pager
 * or a vertical image list, and keeps the two in step with the seek bar, the page counter,
 * bookmarks and the saved reading position. The book is taken from MBApplication.currentBook, and
 * logged-in users get the library copy for the same oid. After a 200 ms delay the viewer opens
 * local files or starts a live download, then asks for the first page's image size before building
 * both views through initializeViewer and then initBook. Moving to another volume goes through a
 * check-volume request, then storage and network prompts, and then a VolumeMoveRequest; its answer
 * arrives in onSuccess, which opens the volume, shows payment or login dialogs, or reports an
 * error. Auto play is run by two Handler subclasses that repost themselves, and EventBus events
 * drive bookmark changes and reward and jumping-pass notices.
 */
package com.ixvotor.core.activity.viewer.comic;

import api.ApiRequest;
import api.CheckVolumeRequest;
import api.RequestCallback;
import api.RequestListener;
import api.ResponseListener;
import api.SpecialPriceRequest;
import api.VolumeMoveRequest;

import com.ixvotor.ixvotor.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import asynctask.AsyncTaskRunner.AsyncResultCallback;
import callback.ResultCallback.ResultListener;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.activity.viewer.comic.adapter.ComicViewPager;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.download.LiveDownloader;
import com.ixvotor.core.download.glide.GlideUtils;
import com.ixvotor.core.event.BookmarkEvent;
import com.ixvotor.core.fragment.viewer.comic.ComicSettingsView;
import com.ixvotor.core.model.AppSettings;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.BookType;
import com.ixvotor.core.model.CheckVolumeResponse;
import com.ixvotor.core.model.ComicViewerSettings;
import com.ixvotor.core.model.FileInfo;
import com.ixvotor.core.model.InstantRewardData;
import com.ixvotor.core.model.JumpingPassPriceData;
import com.ixvotor.core.model.MetaInfo;
import com.ixvotor.core.model.OrientationType;
import com.ixvotor.core.model.PageAnimationType;
import com.ixvotor.core.model.ReadingType;
import com.ixvotor.core.model.data.Scrap;
import com.ixvotor.core.type.CustomErrorCodeType;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.type.PaymentRouteType;
import com.ixvotor.core.type.SectionType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.coustomview.VolumePaymentView;
import com.ixvotor.core.ui.coustomview.VolumePaymentView.PAYMENT_LISTENER_PARAMS;
import com.ixvotor.core.ui.coustomview.VolumePaymentView.PaymentListener;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.BrightnessController;
import com.ixvotor.core.util.CheckVolumeParser;
import com.ixvotor.core.util.ComicImageUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import comicadapter.ComicPagerAdapter;
import comicadapter.ComicScrollAdapter;

import callback.Action;
import handler.Disposable;

import de.greenrobot.event.EventBus;

import dialog.DialogHelper;

import display.ScreenSize;

import com.ixvotor.core.download.DownloadManager2;

import event.BookmarkControlEvent;
import event.CloseViewerEvent;
import font.FontUtil;

import response.ResponseInfo;

import imagesize.ComicImageSizeRequester;

import inject.InjectView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import livedownload.DownloadListener;

import network.NetworkUtil;

import org.json.JSONObject;

import popup.SettingsDialog;

import link.ExternalLinkHandler;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

/**
 * Serves as click listener for the navigation buttons, as seek-bar listener for page jumps, and as
 * ResponseListener for the VolumeMoveRequest sent in moveToVolume, whose result lands in
 * onSuccess.
 */
public class ComicViewerACT extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResponseListener {
    /**
     * Screen height in pixels, captured in setupScrollList; autoScrollStep divides it to get the
     * per-tick scroll distance.
     */
    private int screenHeight;

    @InjectView ComicViewPager vpComic;
    @InjectView ListView lvComic;
    @InjectView ProgressBar pbLoading;

    @InjectView RelativeLayout rlNavigationBar;
    @InjectView ImageButton ibBack, ibNextVol, ibAutoplay, ibPrevVol, ibBookmark, ibAbBookmark;
    @InjectView public TextView tvTitle;
    @InjectView LinearLayout llRemocon, llPrevVol, llNextVol, llAutoplayControl;
    @InjectView SeekBar sbProgress;
    @InjectView TextView tvPrevVol, tvNextVol, tvPaginate;
    @InjectView ImageButton bScroll;

    private Book2 book;
    /**
     * True while the list is the visible view; getCurrentPage, moveToPage and saveReadingProgress
     * all branch on it. It is changed only in scrollViewButtonClicked and applyReadingType.
     */
    private boolean scrollMode;
    /**
     * Set in initializeViewer when the book's page direction is "PL". It reverses the pager and
     * seek bar, swaps the meaning of the prev and next page and volume actions, and inverts page
     * numbers computed from the seek bar.
     */
    private boolean rightToLeft;
    /**
     * Whether the current page carries a bookmark. It is recomputed after every page or scroll
     * change and drives both the ribbon animation and the selected state of ibAbBookmark.
     */
    private boolean bookmarked;
    private long lastUpdateTime;
    /**
     * Set on create and on a new intent so that the first initBook restores the saved reading
     * position; initBook clears it, so later calls do not jump pages again.
     */
    private boolean initPending;
    /**
     * Disposed and cleared in onDestroy together with both adapters.
     */
    private Disposable viewerResourceHolder;
    private ComicPagerAdapter pagerAdapter = null;
    private ComicScrollAdapter scrollAdapter;
    /**
     * Last pager item handled by onPageSelected on non-tablets. It is used to reset the zoom of
     * the page being left and, in PageAutoPlayHandler, to find the current page's ImageView by its
     * "vpComic" + position tag.
     */
    private int currentPagerPosition = 0;
    private boolean needsReload;
    /**
     * Updated in onScroll; when the list goes idle while this is true, the controls are shown.
     */
    private boolean scrollAtBottom = false;
    /**
     * Shared reference to MBApplication.comicViewerSettings, so changes such as setReadingType are
     * visible app-wide at once; saveSettings writes it back and persists it.
     */
    private ComicViewerSettings settings;

    /**
     * Set when the user releases the seek bar so that the resulting moveToPage and onPageSelected
     * leave the controls on screen; moveToPage clears it again.
     */
    private boolean seekJustEnded;

    private BrightnessController brightnessHelper = null;

    private SettingsDialog settingsDialog = null;
    private ComicSettingsView settingsView = null;

    /**
     * Non-null only while page auto play is running; stopAutoPlay nulls it, and the animator
     * callback checks it before rescheduling.
     */
    private PageAutoPlayHandler pageAutoPlayHandler;
    /**
     * Toggled by startAutoPlay and stopAutoPlay; the auto-play button uses it to decide between
     * starting and stopping.
     */
    private boolean autoPlaying;
    /**
     * Non-null only while list auto play is running.
     */
    private ScrollAutoPlayHandler scrollAutoPlayHandler;

    /**
     * Boundary flags set when nextPage or prevPage reaches the first or last page and shows its
     * toast. onKeyDown checks them so repeated volume-key presses stop at the edge, and moveToPage
     * resets both.
     */
    private boolean atFirstPageAlert;
    private boolean atLastPageAlert;

    /**
     * Price notice taken from the intent or from the payment view callback. showJumpingPassNotice
     * shows it at most once and then clears it.
     */
    private JumpingPassPriceData jumpingPassData;
    /**
     * Message from the payment view waiting to be shown. The empty string means nothing is
     * pending, and showPendingToast resets it after showing it.
     */
    private String pendingToast = "";

    /**
     * Kept only when the intent's reward data reports a reward; showPendingSnackBar shows it once
     * and then drops it.
     */
    private InstantRewardData instantRewardData;
    private BookType prodMenuType;
    /**
     * Baseline zoom that isCurrentPhotoView_Expand compares the current page's PhotoView scale
     * against.
     */
    private float scale = 1.0f;
    /**
     * Zoom attacher of the page currently on screen, replaced in onPageSelected and
     * setPhotoViewAttacher.
     */
    private PhotoViewAttacher currentPhotoView = null;

    /**
     * List auto play. Each message scrolls one step and then reposts itself 25 ms later, about 40
     * steps a second, until stopAutoPlay removes the pending message and drops the handler.
     */
    private class ScrollAutoPlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            autoScrollStep();
            sendEmptyMessageDelayed(SCROLL_AUTOPLAY, 25);
        }
    }

    /**
     * Page auto play. On landscape phones the page sits inside a ScrollView, so the image is first
     * animated to its bottom over (autoPlay + 1) seconds, then the page turns and the next step
     * follows 500 ms later. Elsewhere the page turns at once and the next step waits (autoPlay +
     * 1) seconds; for example, a setting of 2 gives 3000 ms.
     */
    private class PageAutoPlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // getCurrentPage(false) is the pager item + 1, with no two-page doubling. Once it
            // passes the adapter count, auto play stops and the controls come back.
            if (pagerAdapter != null && getCurrentPage(false) <= pagerAdapter.getCount()) {
                if (IxvoTorUtil.isLandscape(ComicViewerACT.this) && !IxvoTorUtil.isTablet(ComicViewerACT.this)) {
                    // Pager items are tagged "vpComic" + position. When the view, its parent or
                    // its grandparent is missing, the handler returns without posting another
                    // message, so no further step runs.
                    final ImageView view = (ImageView) IxvoTorUtil.findViewWithTag(vpComic, R.id.comic_viewer_item_id, "vpComic" + currentPagerPosition);
                    if (view == null) {
                        return;
                    }
                    ViewParent imageViewParent = view.getParent();
                    if (imageViewParent == null) {
                        return;
                    }

                    ViewParent scrollViewParent = imageViewParent.getParent();
                    if (scrollViewParent == null) {
                        return;
                    }

                    // Assumes the ImageView's grandparent is the ScrollView that wraps the page in
                    // this layout.
                    final ScrollView sv_parent = (ScrollView) scrollViewParent;
                    // The ScrollView's only child holds the whole page, so animating scrollY to
                    // its height moves the view to the end of the image.
                    int scrollViewHeight = sv_parent.getChildAt(0).getHeight();

                    ObjectAnimator anim = ObjectAnimator.ofInt(sv_parent, "scrollY", scrollViewHeight);
                    anim.addListener(new AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // In right-to-left books prevPage is used, which moves to currentPage
                            // + 1; left-to-right books use nextPage, which also moves to
                            // currentPage + 1.
                            if (rightToLeft) {
                                prevPage();
                            } else {
                                nextPage();
                            }
                            // stopAutoPlay nulls pageAutoPlayHandler, so an animation that ends
                            // after a stop does not restart the loop.
                            if (pageAutoPlayHandler != null) {
                                sendEmptyMessageDelayed(PAGE_AUTOPLAY, 500);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    // Adding one second means the shortest setting still gives each page at least
                    // one second of scrolling.
                    anim.setDuration((settings.getAutoPlay() + 1) * 1000).start();
                } else {
                    // Same direction rule as the animated branch, without scrolling inside the
                    // page first.
                    if (rightToLeft) {
                        prevPage();
                    } else {
                        nextPage();
                    }

                    // Skipped if a page turn inside nextPage or prevPage stopped auto play,
                    // because that nulls the handler field.
                    if (pageAutoPlayHandler != null) {
                        sendEmptyMessageDelayed(PAGE_AUTOPLAY, (settings.getAutoPlay() + 1) * 1000);
                    }
                }
            } else {
                // Runs once the page number passes the adapter's item count; stopAutoPlay(true)
                // also brings the controls back.
                stopAutoPlay(true);
                removeMessages(PAGE_AUTOPLAY);
            }
        }
    }

    /**
     * Payment choice view built when a volume move answer asks for payment; it is shown in a
     * DialogHelper dialog.
     */
    private VolumePaymentView volumePaymentView;

    /**
     * initPending must be set before loadCurrentBook, whose delayed runnable ends in initBook.
     * readIntentExtras must run before showPendingSnackBar, which shows the reward or price data
     * it stores.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while reading, and FLAG_SECURE blocks screenshots and display of
        // the window on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.act_comic_viewer, true);
        // The page restore in initBook depends on this flag; without it a freshly opened book
        // would start at the pager's default item.
        initPending = true;
        viewerResourceHolder = new Disposable();
        loadSettings();
        loadCurrentBook();
        EventBus.getDefault().register(ComicViewerACT.this);
        // Called after EventBus registration and book loading; loadCurrentBook may already have
        // called finish when no book is available.
        readIntentExtras();
        showPendingSnackBar();
    }

    @Override
    protected void onDestroy() {
        // Adapters and the resource holder are released before unregistering from EventBus. The
        // live downloader is reset, and a local broadcast tells any jumping-pass snack bar to
        // close.
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.dispose();
        }
        if (scrollAdapter != null) {
            scrollAdapter.dispose();
        }
        if (viewerResourceHolder != null) {
            viewerResourceHolder.dispose();
            viewerResourceHolder = null;
        }
        EventBus.getDefault().unregister(ComicViewerACT.this);
        // Resets the shared live downloader, which loadCurrentBook also resets before each new
        // download.
        LiveDownloader.reSet();
        broadcastSnackBarDismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause covers leaving through home, another activity or rotation.
        // saveReadingProgress also stops any running auto play.
        saveReadingProgress();
    }

    /**
     * Reapplies everything derived from settings, because SettingsACT or the tablet settings
     * dialog may have changed the shared object; the dialog's dismiss handler calls this method
     * directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the shared reference before applyOrientation, updateAutoPlayButton and
        // updateSwipeEnabled read it.
        loadSettings();
        applyOrientation();
        updateAutoPlayButton();
        updateSwipeEnabled();

        int brightness = MBApplication.getBrightNess();

        // brightnessHelper is created in loadCurrentBook, and the app-wide brightness value is
        // applied to this window on every resume.
        brightnessHelper.SetBrightness(brightness);

        hideControl();
        // Analytics labels use "리스트" for list mode and "페이지" for page mode, taken from the saved
        // reading type.
        String mode = settings.getReadingType() == ReadingType.SCROLL ? "리스트" : "페이지";

        MBApplication.sendPageAnalytics("Android_%s_ComicViewerACT_만화뷰어_" + mode);
        MBApplication.sendPageGADataLayer("Android_%s_ComicViewerACT_만화뷰어_" + mode);

        sendScreenAnalytics();
    }

    private void sendScreenAnalytics() {
        AnalyticsTracker2.getInstance().screenViewEvent("뷰어", SectionType.COMIC.getSectionNameKR(), getBookTitle());
    }

    /**
     * Returns "" when there is no book or no product title, so the analytics call gets a non-null
     * title.
     */
    private String getBookTitle() {
        if (book != null && !TextUtils.isEmpty(book.getProdTitle())) {
            return book.getProdTitle();
        } else {
            return "";
        }
    }

    /**
     * Releases the old book's views before loading the new one. The pager's views and adapter are
     * dropped, and the list is given a throwaway adapter over an empty Book2 before the old scroll
     * adapter is disposed, so the list no longer references it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (vpComic != null) {
            vpComic.removeAllViews();
            if (pagerAdapter != null) {
                pagerAdapter.dispose();
            }
            pagerAdapter = null;
        }

        if (lvComic != null) {
            // Placeholder adapter so the ListView holds no reference to the scrollAdapter disposed
            // next.
            lvComic.setAdapter(new ComicScrollAdapter(this, new Book2()));
            if (scrollAdapter != null) {
                scrollAdapter.dispose();
                scrollAdapter = null;
            }
        }
        needsReload = false;
        // Lets initBook restore the reading position of the newly loaded book.
        initPending = true;
        loadSettings();
        loadCurrentBook();
    }

    /**
     * AUTO follows the sensor, PORTRAIT and LANDSCAPE lock the screen, and any other value falls
     * back to the user's system preference.
     */
    private void applyOrientation() {
        if (settings.getOrientation() == OrientationType.AUTO) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (settings.getOrientation() == OrientationType.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (settings.getOrientation() == OrientationType.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Copies only the reference, so this activity and MBApplication share one settings object.
     */
    private void loadSettings() {
        settings = MBApplication.comicViewerSettings;
    }

    /**
     * Writes the reference back and calls MBApplication.setViewerSettings so other screens see the
     * change.
     */
    private void saveSettings() {
        MBApplication.comicViewerSettings = settings;
        MBApplication.setViewerSettings();
    }

    /**
     * Hides the auto-play strip and attaches the auto-play click listener only when the active
     * mode has a non-zero speed: autoPlay in page mode, autoPlayScroll in list mode. The strip is
     * shown again by showControl under the same condition.
     */
    private void updateAutoPlayButton() {
        llAutoplayControl.setVisibility(View.GONE);
        if (!scrollMode && settings.getAutoPlay() > 0) {
            ibAutoplay.setOnClickListener(this);
        }
        if (scrollMode && settings.getAutoPlayScroll() > 0) {
            ibAutoplay.setOnClickListener(this);
        }
        hideControl();
    }

    /**
     * Each intent extra is optional and read only when present. Jumping-pass and reward data are
     * shown later by showPendingSnackBar, and the product menu type is stored in prodMenuType.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra("intent_jumping_pass_price_data") != null) {
                jumpingPassData = getIntent().getParcelableExtra("intent_jumping_pass_price_data");
            }

            if (getIntent().getSerializableExtra("intent_book_product_menu_data") != null) {
                prodMenuType = (BookType) getIntent().getSerializableExtra("intent_book_product_menu_data");
            }

            // Reward data is kept only when getHasReward is true, so showPendingSnackBar treats a
            // non-null instantRewardData as something to show.
            if (getIntent() != null && getIntent().getParcelableExtra("instant_reward_data") != null) {
                InstantRewardData rewardData = getIntent().getParcelableExtra("instant_reward_data");
                if (rewardData != null && rewardData.getHasReward()) {
                    instantRewardData = rewardData;
                }
            }
        }
    }

    /**
     * Swiping is disabled only in page mode with animation NONE; pages can still be turned through
     * the tap zones and volume keys.
     */
    private void updateSwipeEnabled() {
        vpComic.setEnableSwipe(true);
        if (!scrollMode && settings.getAnimation() == PageAnimationType.NONE) {
            vpComic.setEnableSwipe(false);
        }
    }

    /**
     * Passing null to scrollViewButtonClicked applies the saved mode without toggling it, and also
     * moves the newly shown view to the current page.
     */
    private void applyReadingType() {
        scrollMode = settings.getReadingType() == ReadingType.SCROLL;
        scrollViewButtonClicked(null);
    }

    /**
     * Labels are built from the book's unit word. In right-to-left books the two labels are
     * swapped, and hasPrevVol and hasNextVol receive rightToLeft so that each side is enabled only
     * when the volume it leads to exists; onClick applies the same swap when choosing the request.
     */
    private void updateVolumeNavigation() {
        String prevTitle = String.format("이전 %s", book.getUnit());
        String nextTitle = String.format("다음 %s", book.getUnit());

        tvPrevVol.setText(prevTitle);
        tvNextVol.setText(nextTitle);

        llPrevVol.setEnabled(true);
        llNextVol.setEnabled(true);
        ibPrevVol.setEnabled(true);
        ibNextVol.setEnabled(true);

        // Label swap for right-to-left reading; availability is decided separately below.
        if (rightToLeft) {
            tvPrevVol.setText(nextTitle);
            tvNextVol.setText(prevTitle);
        }

        // The click listener is attached only for an existing volume; otherwise both the row and
        // its icon are disabled.
        if (book.hasPrevVol(rightToLeft)) {
            llPrevVol.setOnClickListener(this);
        } else {
            llPrevVol.setEnabled(false);
            ibPrevVol.setEnabled(false);
        }

        if (book.hasNextVol(rightToLeft)) {
            llNextVol.setOnClickListener(this);
        } else {
            llNextVol.setEnabled(false);
            ibNextVol.setEnabled(false);
        }
    }

    /**
     * Sends a minimal Book2 with just pid and volume number. Direction "P" becomes "back" and
     * anything else becomes "next". The answer is handled in onSuccess, which reads the book back
     * through getBook.
     */
    private void moveToVolume(int volumeNo, String dir) {
        Book2 volumeBook = new Book2();
        volumeBook.setPid(book.getPid());
        volumeBook.setVolumeNumber(volumeNo);
        VolumeMoveRequest request = new VolumeMoveRequest(this, volumeBook);
        // Callers pass only "N" or "P"; the comparison ignores case.
        if ("P".equals(dir.toUpperCase())) {
            request.setDirectionParam("back");
        } else {
            request.setDirectionParam("next");
        }
        request.setDisableCheckError(true);
        request.setListener(this);
        request.request(true);

        // Tells initBook that the next opened book came from a volume move, so it starts at page
        // 1; onSuccess clears the flag on paths that do not open a book.
        MBApplication.volumeMoved = true;

    }

    /**
     * Width and height come from the first page's decoded bounds; 0 means unknown, and the adapter
     * constructor without a size is used.
     */
    private void setupViewPager(int width, int height) {
        if (width > 0 && height > 0) {
            pagerAdapter = new ComicPagerAdapter(this, book, width, height);
        } else {
            pagerAdapter = new ComicPagerAdapter(this, book);
        }

        // The adapter and the pager both need the direction and total count before the adapter is
        // attached.
        pagerAdapter.setReverse(rightToLeft);
        pagerAdapter.TotalCountSet();
        vpComic.setTotalCount(book.getTotalPageCount());
        vpComic.setReverse(rightToLeft);
        vpComic.setAdapter(pagerAdapter);
        // Keeps three items on each side of the current one alive, so tag lookups for neighbouring
        // pages normally find views.
        vpComic.setOffscreenPageLimit(3);

        // After each page change: refresh the bookmark state, reset zoom on the page being left,
        // attach a fresh zoom and tap handler to the new page, then update progress and hide the
        // controls unless a seek just ended.
        vpComic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // getCurrentPage(true) gives the first page of the spread on landscape tablets,
                // which is the page bookmarks are checked against.
                bookmarked = book.isBookmark(getCurrentPage(true));
                updateBookmarkButtonPosition();
                ibAbBookmark.setSelected(bookmarked);

                // Zoom and tap handling is attached here only on phones; on tablets zoom is
                // handled through setPhotoViewAttacher.
                if (!IxvoTorUtil.isTablet(ComicViewerACT.this)) {
                    final int screenWidth = new ScreenSize(ComicViewerACT.this).getWidth();
                    // Only when the page really changed is the previous page's zoom reset.
                    if (currentPagerPosition != arg0) {
                        // 확대된 이미지를 다시 축소
                        ImageView view = (ImageView) IxvoTorUtil.findViewWithTag(vpComic, R.id.comic_viewer_item_id, "vpComic" + currentPagerPosition);
                        if (null != view) {
                            // A new attacher on the old page resets its scale to the minimum, so
                            // returning to that page shows it unzoomed.
                            PhotoViewAttacher changeSizePhotoView = new PhotoViewAttacher(view);

                            changeSizePhotoView.setScale(changeSizePhotoView.getMinimumScale(), 0, 0, false);
                            changeSizePhotoView.setOnViewTapListener(new OnViewTapListener() {

                                @Override
                                public void onViewTap(View view, float x, float y) {
                                    // Tap zones split the screen width into thirds: left turns
                                    // back, right turns forward, middle toggles controls. For a
                                    // width of 1080, x below 360 goes back, x above 720 goes
                                    // forward, and anything else toggles.
                                    if (screenWidth / 3 > x) {
                                        prevPage();
                                        stopViewPagerAutoPlay(false);
                                    } else if (screenWidth / 3 * 2 < x) {
                                        nextPage();
                                        stopViewPagerAutoPlay(false);
                                    } else {
                                        toggleControl();
                                    }
                                }
                            });
                        }
                    }
                    // The newly selected page becomes currentPhotoView, which
                    // isCurrentPhotoView_Expand compares against the scale field.
                    ImageView view = (ImageView) IxvoTorUtil.findViewWithTag(vpComic, R.id.comic_viewer_item_id, "vpComic" + arg0);
                    if (null != view) {
                        currentPhotoView = new PhotoViewAttacher(view);

                        currentPhotoView.setScale(currentPhotoView.getMinimumScale(), 0, 0, false);
                        currentPhotoView.setOnViewTapListener(new OnViewTapListener() {

                            @Override
                            public void onViewTap(View view, float x, float y) {
                                if (screenWidth / 3 > x) {
                                    prevPage();
                                    stopViewPagerAutoPlay(false);
                                } else if (screenWidth / 3 * 2 < x) {
                                    nextPage();
                                    stopViewPagerAutoPlay(false);
                                } else {
                                    toggleControl();
                                }
                            }
                        });
                    }
                    // Recorded after both lookups, so the next change resets this page.
                    currentPagerPosition = arg0;
                }

                updateProgress();
                // A seek release sets seekJustEnded, which keeps the controls visible after the
                // jump.
                if (!seekJustEnded) {
                    hideControl();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Builds the list adapter with the same size rule as the pager and installs the listeners that
     * keep the bookmark state, the progress and the controls in step with scrolling.
     */
    private void setupScrollList(int imageWidth, int imageHeight) {
        // Stored for autoScrollStep.
        screenHeight = new ScreenSize(this).getHeight();
        lastUpdateTime = System.currentTimeMillis();

        if (imageWidth > 0 && imageHeight > 0) {
            scrollAdapter = new ComicScrollAdapter(this, book, imageWidth, imageHeight);
        } else {
            scrollAdapter = new ComicScrollAdapter(this, book);
        }

        lvComic.setAdapter(scrollAdapter);

        lvComic.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

            // While scrolling the controls are hidden. Once idle they show only at the bottom or
            // when the first visible child's top sits exactly at the top of the list.
            @Override
            public void onScrollStateChanged(AbsListView arg0, int state) {
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getChildAt(0) is null while the list has no children; the null check then
                    // keeps the controls hidden.
                    if (scrollAtBottom || ((lvComic.getChildAt(0) != null) && (lvComic.getChildAt(0).getTop() == 0))) {

                        showControl();

                    } else {
                        hideControl();
                    }
                } else {
                    hideControl();
                }
            }

            // Every scroll event recomputes the current page's bookmark state and the progress,
            // then decides whether the list is at the bottom.
            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                bookmarked = book.isBookmark(getCurrentPage(true));
                ibAbBookmark.setSelected(bookmarked);
                updateBookmarkButtonPosition();
                updateProgress();
                // The first test is true when the last adapter item is among the visible ones.
                scrollAtBottom = total > 0 && first + count >= total;
                if (scrollAtBottom) {
                    final ScreenSize screenSize = new ScreenSize(ComicViewerACT.this);
                    View bottom = lvComic.getChildAt(count - 1);
                    int bottomPosition = 0;
                    if (bottom != null) {
                        bottomPosition = bottom.getBottom();
                    }
                    // True only if the last visible child's bottom is at or above the screen
                    // height. With a height of 1920, a bottom of 2100 gives false and 1900 gives
                    // true.
                    scrollAtBottom = screenSize.getHeight() < bottomPosition == false;
                }
            }
        });
    }

    /**
     * Right-to-left books use a separate reverse seek bar and reassign the field, so later code
     * reads the bar that is on screen. Max is total - 1, so progress 0 to 39 maps to pages 1 to 40
     * for a 40-page book.
     */
    private void setupSeekBar() {
        if (rightToLeft) {
            sbProgress.setVisibility(View.GONE);
            // Rebinding happens before the max and listener are set, so only the reverse bar gets
            // them.
            sbProgress = (SeekBar) findViewById(R.id.sb_progress_reverse);
            sbProgress.setVisibility(View.VISIBLE);
        }
        // A book with one page gets max 0.
        sbProgress.setMax(book.getTotalPageCount() - 1);
        sbProgress.setOnSeekBarChangeListener(this);
    }

    /**
     * Resolves the book and the static header parts immediately, then after 200 ms builds the
     * viewer from local files or from a live download. Any missing book finishes the activity with
     * the back-slide animation.
     */
    private void loadCurrentBook() {
        book = MBApplication.currentBook;

        if (book == null) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return;
        }

        // Books with oid "0" keep the instance passed in. Otherwise, for logged-in users, the
        // library copy for the oid replaces it and may be null.
        if (!"0".equals(book.getOid()) && MBApplication.currentUser.isLogin()) {
            book = MBApplication.getBookByOid(book.getOid());
        }

        if (book == null) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return;
        }

        // Marks the book as opened and loads or creates its meta info, which later supplies the
        // remote image path.
        book.setFirstReaded(true);
        book.loadOrCreateMetaInfo(null, false);

        // The library update runs off the main thread with no result listener.
        DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
            @Override
            public Void call() {
                MBApplication.updateViewerLibrary(book);
                return null;
            }
        }, null, true);

        // Created here because onResume sets the window brightness through it.
        brightnessHelper = new BrightnessController(this);
        // The ribbon starts in the not-bookmarked look: alpha 0.4 and the negative offset from the
        // enable dimension; updateBookmarkButtonPosition moves it between the two looks.
        ViewHelper.setAlpha(ibBookmark, 0.4f);
        ViewHelper.setTranslationY(ibBookmark, getBookmarkBarHeight(true));
        ibBookmark.setVisibility(View.VISIBLE);

        // When the book has no bookmarks in memory, stored Scrap records for the oid are loaded,
        // so bookmarks persist across sessions.
        if (book.getBookmarkList().size() == 0) {
            List<Scrap> scrapList = Scrap.find(book.getOid());
            if (scrapList.size() > 0) {
                book.setBookmarkList(scrapList);
            }
        }

        // Publishes the reloaded instance so other code reading MBApplication.currentBook sees the
        // same object.
        MBApplication.currentBook = book;

        tvTitle.setText(String.format("%s", book.getVolume()));
        ibBack.setOnClickListener(this);
        ibAbBookmark.setOnClickListener(this);

        // Evaluated before any adapter exists; initBook recomputes it once the viewer is built.
        bookmarked = book.isBookmark(getCurrentPage(true));

        ibBookmark.setOnClickListener(this);

        // Each callback on this path checks isActivatingActivity again, because the activity can
        // finish during the delay or while a download or size request is running.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Clears Glide's memory cache before new page images are loaded.
                GlideUtils.clearMemory(ComicViewerACT.this);

                if (!IxvoTorUtil.isActivatingActivity(ComicViewerACT.this)) {
                    Logger.e("ComicViewerACT", "handler >> Runnable :: ComicViewerACT is Finishing!!");
                    return;
                }

                // Fully downloaded books read the size from the local start-page file, or ask for
                // it remotely if that file is missing; other books start a live download first.
                if (book.isDownloadComplete() && book.getDownloadProgress() >= 100) {

                    if (!IxvoTorUtil.isActivatingActivity(ComicViewerACT.this)) {
                        Logger.e("ComicViewerACT", "Download Completed :: ComicViewerACT is Finishing!!");
                        return;
                    }

                    // Path of the page at the start index, which is also used to find the remote
                    // image path below.
                    final String comicFilePath = book.comicFilePath(book.getStartIndex());

                    // getBitmapOfOption receives the encryption flag so it can read the bounds of
                    // encrypted files.
                    if (new File(comicFilePath).exists()) {
                        BitmapFactory.Options bitmapOptions = ComicImageUtil.getBitmapOfOption(comicFilePath, book.isEncrypt());
                        initializeViewer(bitmapOptions);
                        initBook();
                    } else {
                        // LiveDownloader 다운로드할때와 같이 사이즈 요청을 한다.
                        MetaInfo metaInfo = book.getMetaInfo();
                        String remoteImagePath = null;
                        // A remote path is built only when the meta info has a valid entry for the
                        // start index; otherwise null is passed to the size requester.
                        if (metaInfo != null && metaInfo.isValidCurrentPageMetaData(book.getStartIndex())) {
                            FileInfo fi = metaInfo.getFileInfoInList(book.getStartIndex());
                            remoteImagePath = String.format("%s%s", metaInfo.getHost(), fi.getPath());
                        }

                        // The requester reports through exceptionOccurred or onResult; both paths
                        // end in initializeViewer then initBook when the activity is still active.
                        ComicImageSizeRequester.requestComicImageSize(ComicViewerACT.this, remoteImagePath, new AsyncResultCallback() {
                            // On failure the viewer is still built, with null options meaning
                            // unknown size, and the spinner is hidden.
                            @Override
                            public void exceptionOccurred(Throwable e) {
                                initializeViewer(null);
                                initBook();
                                pbLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResult(Object object) {
                                Map<String, BitmapFactory.Options> result = (Map<String, BitmapFactory.Options>) object;

                                if (!IxvoTorUtil.isActivatingActivity(ComicViewerACT.this)) {
                                    return;
                                }

                                // A null result ends in the network error dialog, whose button
                                // finishes the activity.
                                if (result == null) {
                                    Logger.d("ComicViewerACT", "setData() :: LiveDownloader - onOk() >> 다운로드 완료 : onResult() - (result == null)");
                                    showNetworkError();
                                } else {
                                    // Key under which the requester returns the start page's
                                    // options; a missing entry gives null and so the unknown-size
                                    // constructors.
                                    final String remoteOptKey = "REMOTE_IMAGE_SIZE_START_KEY";
                                    BitmapFactory.Options bitmapOptions = result.get(remoteOptKey);
                                    initializeViewer(bitmapOptions);
                                    initBook();
                                }
                            }
                        });
                    }

                } else {

                    // The spinner stays visible until the size request completes.
                    // saveBookAndStopDownload checks it and queues a background download only when
                    // it is hidden.
                    pbLoading.setVisibility(View.VISIBLE);

                    // Reset before starting so the shared downloader begins fresh for this book.
                    LiveDownloader.reSet();
                    // onOk follows the same size-request path as the downloaded branch; onTimeOut
                    // reports a network error.
                    LiveDownloader.getInstance(ComicViewerACT.this).download(book, new DownloadListener() {
                        @Override
                        public void onOk() {
                            Logger.d("ComicViewerACT", "setData() :: LiveDownloader - onOk()");

                            if (!IxvoTorUtil.isActivatingActivity(ComicViewerACT.this)) {
                                Logger.e("ComicViewerACT", "LiveComicDownloader >> DownCallBackListener > onOk() :: ComicViewerACT is Finishing!!");
                                return;
                            }

                            MetaInfo metaInfo = book.getMetaInfo();
                            String remoteImagePath = null;
                            if (metaInfo != null && metaInfo.isValidCurrentPageMetaData(book.getStartIndex())) {
                                FileInfo fi = metaInfo.getFileInfoInList(book.getStartIndex());
                                remoteImagePath = String.format("%s%s", metaInfo.getHost(), fi.getPath());
                            }

                            // Same handling as the local-file case, but the spinner is also hidden
                            // after a successful result.
                            ComicImageSizeRequester.requestComicImageSize(ComicViewerACT.this, remoteImagePath, new AsyncResultCallback() {
                                @Override
                                public void exceptionOccurred(Throwable e) {
                                    initializeViewer(null);
                                    initBook();
                                    pbLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onResult(Object object) {
                                    Map<String, BitmapFactory.Options> result = (Map<String, BitmapFactory.Options>) object;

                                    if (!IxvoTorUtil.isActivatingActivity(ComicViewerACT.this)) {
                                        return;
                                    }

                                    if (result == null) {
                                        Logger.d("ComicViewerACT", "setData() :: LiveDownloader - onOk() >> 다운로드 미완료 : onResult() - (result == null)");
                                        showNetworkError();
                                    } else {
                                        final String remoteOptKey = "REMOTE_IMAGE_SIZE_START_KEY";
                                        BitmapFactory.Options bitmapOptions = result.get(remoteOptKey);
                                        initializeViewer(bitmapOptions);
                                        initBook();
                                        // pbLoading is checked for null because this callback may
                                        // arrive late.
                                        if (pbLoading != null) {
                                            pbLoading.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }

                        // The timeout callback is moved to the UI thread before touching views.
                        @Override
                        public void onTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d("ComicViewerACT", "setData() :: LiveDownloader - onTimeOut()");
                                    showNetworkError();
                                }
                            });
                        }
                    });
                }
            }
        }, 200);

        // Below Android P the real status bar height is passed; on P and later 0 is passed.
        int statusBarHeight = 0;

        int sdkInt = Build.VERSION.SDK_INT;

        // Build.VERSION_CODES.P is API level 28.
        if (sdkInt < Build.VERSION_CODES.P) {
            statusBarHeight = getStatusBarHeight();
        }

        // Sizes the top navigation bar using the status bar height computed above.
        IxvoTorUtil.setViewerNavigationBarHeight(this, rlNavigationBar, statusBarHeight);
    }

    /**
     * Builds both the pager and the list regardless of mode, then shows one. Direction is read
     * first because setupViewPager and setupSeekBar use it, and setupSeekBar runs before
     * updateProgress because it may replace sbProgress.
     */
    private void initializeViewer(BitmapFactory.Options bitmapOptions) {
        if (!IxvoTorUtil.isActivatingActivity(this)) {
            Logger.e("ComicViewerACT", "__initializeViewer() :: ComicViewerACT is Finishing!!");
            return;
        }

        // Only "PL" means right to left; any other value, including null, reads left to right.
        rightToLeft = "PL".equals(book.getPageDirection());

        // A comics product whose first page is "0" and whose page-0 file is absent is flagged
        // before the adapters read the book.
        if (BookType.COMICS.getValue().equals(book.getProdMenu()) && book.getFirstPage().equals("0") && !new File(book.comicFilePath(0)).exists()) {
            book.setIsFirstPageEmpty(true);
        }

        // Null options leave both sizes 0, which the setup methods treat as unknown.
        int width = (bitmapOptions != null) ? bitmapOptions.outWidth : 0;
        int height = (bitmapOptions != null) ? bitmapOptions.outHeight : 0;

        // Both views are created so switching modes later needs no rebuild.
        setupViewPager(width, height);
        setupScrollList(width, height);
        setupSeekBar();
        updateProgress();
        updateVolumeNavigation();

        // Both views start hidden; one is shown here to match the mode, and applyReadingType then
        // sets both visibilities and moves to the current page.
        if ((vpComic.getVisibility() == View.GONE) && (lvComic.getVisibility() == View.GONE)) {
            if (scrollMode) {
                lvComic.setVisibility(View.VISIBLE);
            } else {
                vpComic.setVisibility(View.VISIBLE);
            }
        }

        // Saves the current reading type back to settings and selects the current position in the
        // shown view.
        applyReadingType();
    }

    /**
     * Seek bar first, then the text, because updatePageCountText reads the seek bar.
     */
    private void updateProgress() {
        sbProgress.setProgress(getCurrentProgress());

        updatePageCountText();
    }

    /**
     * Runs after initializeViewer. It publishes this activity and the book to MBApplication,
     * reapplies settings, restores the reading position once per load, and refreshes the bookmark
     * state for the restored page.
     */
    private void initBook() {
        if (!IxvoTorUtil.isActivatingActivity(this)) {
            Logger.e("ComicViewerACT", "__InitBook() :: ComicViewerACT is Finishing!!");
            return;
        }

        // MBApplication.setBook is called after currentActivity points here.
        MBApplication.currentActivity = this;
        MBApplication.setBook();
        loadSettings();
        applyOrientation();
        updateAutoPlayButton();
        updateSwipeEnabled();

        // Restores only on the first call after a create or a new intent.
        if (initPending) {
            // A volume move opens the new volume at page 1 whatever page was saved for it.
            if (MBApplication.volumeMoved) {
                MBApplication.currentBook.setReadedPage(1);
            }

            // In list mode the restore runs only when the list exists.
            if (scrollMode) {
                if (lvComic != null) {
                    restoreReadingPosition();
                }
            } else {
                restoreReadingPosition();
            }

            MBApplication.volumeMoved = false;
            initPending = false;
        }

        bookmarked = book.isBookmark(getCurrentPage(true));
        updateBookmarkButtonPosition();
        ibAbBookmark.setSelected(bookmarked);
    }

    /**
     * A saved page of 0 is read as page 1. Landscape tablets show two pages per item, so the page
     * is turned into an item number: page 7 gives (int)(3.5 + 0.5) = 4, and moveToPage(4) selects
     * item 3.
     */
    private void restoreReadingPosition() {
        int initialPage = book.getReadedPage() == 0 ? 1 : book.getReadedPage();
        // Every case except a landscape tablet moves by page number.
        if (!IxvoTorUtil.isTablet(this) || !IxvoTorUtil.isLandscape(this)) {
            moveToPage(initialPage);
        } else {
            // Page 8 also gives (int)(4.0 + 0.5) = 4, so both pages of a spread land on the same
            // item.
            moveToPage((int) (initialPage / 2f + 0.5f));
        }
    }

    /**
     * With a view this toggles between page and list mode; with null it only applies the current
     * mode. The current position is carried over, auto play is stopped with controls shown, and
     * the reading type is saved.
     */
    public void scrollViewButtonClicked(View v) {
        // Read before the mode flips, because getCurrentPage reads from whichever view is
        // active. It is 0-based.
        int position = getCurrentPage(true) - 1;

        // Only a real button press flips the mode.
        if (v != null) {
            scrollMode = !scrollMode;
        }

        // A running auto play belongs to the old mode, so it is stopped before switching.
        stopAutoPlay(true);

        if (scrollMode) {
            settings.setReadingType(ReadingType.SCROLL);
            saveSettings();
            bScroll.setImageResource(R.drawable.b_viewer_page);
            if (null != lvComic) {
                // The list is positioned before it becomes visible, at the 0-based position read
                // from the old view.
                lvComic.setSelection(position);
            }
            vpComic.setVisibility(View.GONE);
            lvComic.setVisibility(View.VISIBLE);
        } else {
            settings.setReadingType(ReadingType.PAGE);
            saveSettings();
            bScroll.setImageResource(R.drawable.b_viewer_scroll);
            // The pager jumps without animation to the same position.
            vpComic.setCurrentItem(position, false);
            vpComic.setVisibility(View.VISIBLE);
            lvComic.setVisibility(View.GONE);
        }
        updateSwipeEnabled();
        updateAutoPlayButton();
    }

    /**
     * Opens the bookmark list screen. Books with oid "0" get a toast instead, worded by login
     * state.
     */
    public void bookmarkButtonClicked(View v) {
        // The toast uses the application context, falling back to MBApplication.context when this
        // activity is not active; with neither, no toast is shown.
        if (book != null && book.getOid() != null && book.getOid().equals("0")) {
            Context appContext = IxvoTorUtil.isActivatingActivity(this) ? getApplicationContext() : (MBApplication.context != null ? MBApplication.context.getApplicationContext() : null);
            if (appContext != null) {
                IxvoTorUtil.showSafetyToast(appContext, MBApplication.currentUser.isLogin() ? "비로그인 상태에서 관람 요청한 작품입니다." : "로그인 후 이용 가능합니다.", Toast.LENGTH_SHORT);
            }
            return;
        }

        // BookmarkACT reports back through BookmarkEvent, handled in onEventMainThread.
        startActivity(new Intent(this, BookmarkACT.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Bookmarked pages show the ribbon more opaque at the disable-dimension offset; otherwise it
     * is fainter at the enable-dimension offset.
     */
    public void updateBookmarkButtonPosition() {
        if (bookmarked) {
            animate(ibBookmark).translationY(getBookmarkBarHeight(false)).alpha(0.8f);
        } else {
            animate(ibBookmark).translationY(getBookmarkBarHeight(true)).alpha(0.4f);
        }
    }

    /**
     * 화면이 회전한경우 tablet 에서 현재 위치
     */
    public int getCurrentPage(boolean isTablet) {
        // In page mode the result is item + 1, or item * 2 + 1 on landscape tablets when the flag
        // is true, so item 3 gives page 7. List mode ignores this and returns 1 when the list is
        // missing.
        int currentPosition = vpComic.getCurrentItem();
        int currentPage = currentPosition + 1;

        // The flag lets callers choose between the spread's first page (true) and the plain item
        // number (false); nextPage and prevPage use false.
        if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this) && isTablet) {
            currentPage = currentPosition * 2 + 1;
        }

        // In list mode the current page is the first visible item if the second visible child
        // starts below half the screen, otherwise the item after it.
        if (scrollMode) {
            if (null == lvComic) {
                return 1;
            }
            final ScreenSize screenSize = new ScreenSize(this);
            View viewTop = lvComic.getChildAt(0);
            View viewBottom = lvComic.getChildAt(1);
            int topPosition = 0;
            int bottomPosition = -1;
            if (viewTop != null) {
                topPosition = viewTop.getTop();
            }

            if (viewBottom != null) {
                bottomPosition = viewBottom.getTop();
            }

            // With a height of 2000, a second-child top of 1200 gives first + 1 and 800 gives
            // first + 2. With no second child, bottomPosition stays -1 and gives first + 2.
            if (screenSize.getHeight() / 2 < bottomPosition) {
                currentPage = lvComic.getFirstVisiblePosition() + 1;
            } else {
                currentPage = lvComic.getFirstVisiblePosition() + 2;
            }

            // Landscape tablets convert to an item number: page 5 gives (int)(3.5) - 1 = 2, and
            // page 6 gives 4 - 1 = 3.
            if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
                currentPage = (int) (currentPage / 2f + 1);
                currentPage--;
            }
        }

        return currentPage;
    }

    /**
     * Seek-bar value for the current page, from 0 to total - 1. Landscape tablets add 1.
     * Right-to-left books count from the other end: page 1 of 40 on a phone gives 39.
     */
    public int getCurrentProgress() {
        int tablet = 0;
        if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
            tablet = 1;
        }
        // Landscape tablet example: item 3 is page 7, giving 7 - 1 + 1 = 7.
        int progress = getCurrentPage(true) - 1 + tablet;
        if (rightToLeft) {
            // For right-to-left books getCurrentPage is evaluated again rather than reusing the
            // left-to-right value.
            progress = book.getTotalPageCount() - getCurrentPage(true) - tablet;
        }

        return progress;
    }

    /**
     * Dispatches the header and footer buttons: bookmark toggling, back, volume navigation
     * (swapped for right-to-left books), auto-play toggle and the list auto-play stop overlay.
     */
    @Override
    public void onClick(View arg0) {
        if (arg0 == ibBookmark || arg0 == ibAbBookmark) {
            if (book != null && book.getOid() != null && book.getOid().equals("0")) {
                Context appContext = IxvoTorUtil.isActivatingActivity(this) ? getApplicationContext() : (MBApplication.context != null ? MBApplication.context.getApplicationContext() : null);
                if (appContext != null) {
                    IxvoTorUtil.showSafetyToast(appContext, MBApplication.currentUser.isLogin() ? "비로그인 상태에서 관람 요청한 작품입니다." : "로그인 후 이용 가능합니다.", Toast.LENGTH_SHORT);
                }
                return;
            }

            // The local flag is flipped first and then passed as the create argument, so a second
            // press removes the bookmark just added.
            bookmarked = !bookmarked;

            int currentPage = getCurrentPage(true);
            updateBookmark(bookmarked, currentPage);

            if (null != ibAbBookmark) {
                ibAbBookmark.setSelected(bookmarked);
            }
        } else if (arg0 == ibBack) {
            onBackPressed();
        } else if (arg0 == ibNextVol || arg0 == llNextVol) {
            if (rightToLeft) {
                requestPrevVol();
            } else {
                requestNextVol();
            }
        } else if (arg0 == ibPrevVol || arg0 == llPrevVol) {
            if (rightToLeft) {
                requestNextVol();
            } else {
                requestPrevVol();

            }
        } else if (arg0 == ibAutoplay) {
            // The same button starts or stops auto play depending on autoPlaying.
            if (!autoPlaying) {
                startAutoPlay();
            } else {
                stopAutoPlay(true);
            }
        } else if (arg0.getId() == R.id.ll_autoplay_stop_scroll) {
            // Overlay shown by startAutoPlay during list auto play; tapping it stops auto play and
            // shows the controls.
            stopAutoPlay(true);

        }
    }

    /**
     * Local broadcast only; receivers registered for this action close the jumping-pass snack bar.
     */
    private void broadcastSnackBarDismiss() {
        Intent snackBarDismiss = new Intent("intent_filter_jumping_pass_snack_bar_dismiss");
        LocalBroadcastManager.getInstance(this).sendBroadcast(snackBarDismiss);
    }

    /** 다음 권으로 이동. */
    public void requestNextVol() {
        // Asks the server about volume current + 1. A success response may name a different volNo,
        // which is then opened. Listed terminal codes show the server message, and other codes
        // show it or a formatted fallback with a custom error code. An unparsable answer or a
        // failed request falls back to opening current + 1.
        checkNextVolume(book.getPid(), book.getVolumeNumber() + 1, new RequestCallback() {

            @Override
            public void onSuccess(ApiRequest request, JSONObject responseObject, ResponseInfo headers) {
                CheckVolumeResponse response = CheckVolumeParser.getCheckVolume(request, responseObject);

                // A null parse result opens the neighbouring volume by number instead of stopping.
                if (response == null) {
                    openVolumeIfAvailable(book.getVolumeNumber() + 1, "N");
                    return;
                }

                // The server's volNo is used, not current + 1.
                if (CheckVolumeResponse.isSuccessResponse(response.getCode())) {
                    int volNo = response.getVolNo();
                    openVolumeIfAvailable(volNo, "N");
                } else if (CheckVolumeResponse.isTerminatedFirstVol(response.getCode())
                           || CheckVolumeResponse.isTerminatedLastVol(response.getCode())
                           || CheckVolumeResponse.isMissedVolumeInfo(response.getCode())
                           || CheckVolumeResponse.isNotFoundVolume(response.getCode())
                           || CheckVolumeResponse.isError(response.getCode())) {
                    error(ComicViewerACT.this, response.getMessage());
                } else {
                    // An empty server message is replaced with the next-volume error string
                    // formatted with REQ_NEXT_VOL_ERROR's code.
                    if (TextUtils.isEmpty(response.getMessage())) {
                        error(ComicViewerACT.this, String.format(getApplicationContext().getString(R.string.viewer_error_next_vol_info), CustomErrorCodeType.REQ_NEXT_VOL_ERROR.getCustomErrorCode()));
                    } else {
                        error(ComicViewerACT.this, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest request, int ErrorType, Object data, ResponseInfo headers) {
                // Request failures fall through to the local lookup path.
                openVolumeIfAvailable(book.getVolumeNumber() + 1, "N");
            }
        });

    }

    /**
     * Sends a CheckVolumeRequest for direction "N" with the user's hashed uid, a progress
     * indicator and server error checking enabled; the result goes to the listener passed in.
     */
    private void checkNextVolume(String pid, int volNo, RequestListener listener) {
        Logger.d("ComicViewerACT", "requestCheckNextVolume()");

        String uid = MBApplication.currentUser.getUid_md5();

        // The last argument is the direction code; checkPrevVolume passes "P".
        CheckVolumeRequest request = new CheckVolumeRequest(this, uid, pid, volNo, "N");
        request.setProgress(true);
        request.setDisableCheckError(false);
        request.setListener(listener);
        request.request();
    }

    /** 이전 권으로 이동 */
    public void requestPrevVol() {
        // Mirrors requestNextVol, using current - 1 and direction "P".
        checkPrevVolume(book.getPid(), book.getVolumeNumber() - 1, new RequestCallback() {

            // Same outcome handling as requestNextVol; failures and unparsable answers open
            // current - 1.
            @Override
            public void onSuccess(ApiRequest request, JSONObject responseObject, ResponseInfo headers) {
                CheckVolumeResponse response = CheckVolumeParser.getCheckVolume(request, responseObject);

                if (response == null) {
                    openVolumeIfAvailable(book.getVolumeNumber() - 1, "P");
                    return;
                }

                if (CheckVolumeResponse.isSuccessResponse(response.getCode())) {
                    int volNo = response.getVolNo();
                    openVolumeIfAvailable(volNo, "P");
                } else if (CheckVolumeResponse.isTerminatedFirstVol(response.getCode()) || CheckVolumeResponse.isTerminatedLastVol(response.getCode())
                           || CheckVolumeResponse.isMissedVolumeInfo(response.getCode()) || CheckVolumeResponse.isNotFoundVolume(response.getCode())
                           || CheckVolumeResponse.isError(response.getCode())) {
                    error(ComicViewerACT.this, response.getMessage());
                } else {
                    if (TextUtils.isEmpty(response.getMessage())) {
                        error(ComicViewerACT.this, String.format(getApplicationContext().getString(R.string.viewer_error_prev_vol_info), CustomErrorCodeType.REQ_PREV_VOL_ERROR.getCustomErrorCode()));
                    } else {
                        error(ComicViewerACT.this, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest request, int ErrorType, Object data, ResponseInfo headers) {
                openVolumeIfAvailable(book.getVolumeNumber() - 1, "P");
            }
        });

    }

    /**
     * Direction "P" counterpart of checkNextVolume with the same request settings.
     */
    private void checkPrevVolume(String pid, int volNo, RequestListener listener) {
        Logger.d("ComicViewerACT", "requestCheckPrevVolume()");

        String uid = MBApplication.currentUser.getUid_md5();

        CheckVolumeRequest request = new CheckVolumeRequest(this, uid, pid, volNo, "P");
        request.setProgress(true);
        request.setDisableCheckError(false);
        request.setListener(listener);
        request.request();
    }

    /**
     * When storage is at its limit, the move waits for the storage alert's action; otherwise it
     * runs at once. The order matters: progress is saved for the current book before openVolume
     * replaces MBApplication.currentBook.
     */
    private void checkStorageThenMove(final int volNo, final String dir) {
        // Uses the application context so the check does not depend on this activity.
        if (StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext())) {
            showLimitStorageAlertDialog(new Action() {
                @Override
                public void execute() {
                    hideControl();
                    saveBookAndStopDownload();
                    saveReadingProgress();
                    openVolume(volNo, dir);
                }
            }, null, null, true);
        } else {
            // Same sequence as inside the alert action.
            hideControl();
            saveBookAndStopDownload();
            saveReadingProgress();
            openVolume(volNo, dir);
        }
    }

    /**
     * A non-negative volNo is looked up directly. A negative one falls back to current - 1 for "P"
     * or current + 1 for "N"; with volNo -1, "P" and current 5, volume 4 is selected. Any other
     * direction returns null.
     */
    private Book2 findAdjacentVolume(int volNo, String dir, boolean createSourceInstance) {
        // createSourceInstance is passed to MBApplication.selBook unchanged; openVolumeIfAvailable
        // passes false and openVolume passes true.
        if (volNo > -1) {
            return MBApplication.selBook(this, volNo, book.getPid(), createSourceInstance);
        } else if ("P".equals(dir.toUpperCase())) {
            return MBApplication.selBook(this, book.getVolumeNumber() - 1, book.getPid(), createSourceInstance);
        } else if ("N".equals(dir.toUpperCase())) {
            return MBApplication.selBook(this, book.getVolumeNumber() + 1, book.getPid(), createSourceInstance);
        }

        return null;
    }

    // 이미 다운로드가 끝난 권이면 저장공간 확인 없이 바로 연다.
    private void openVolumeIfAvailable(int volNo, String dir) {
        // Looked up with createSourceInstance false; a null result sends the move through the
        // storage check.
        Book2 vol = findAdjacentVolume(volNo, dir, false);
        if (vol != null) {
            boolean downloadComplete = vol.isDownloadComplete();
            int downloadProgress = vol.getDownloadProgress();
            // Only a complete download at 100 percent skips the storage check.
            if (downloadComplete && downloadProgress >= 100) {
                hideControl();
                saveBookAndStopDownload();
                saveReadingProgress();
                openVolume(volNo, dir);
            } else {
                checkStorageThenMove(volNo, dir);
            }
        } else {
            checkStorageThenMove(volNo, dir);
        }
    }

    /**
     * For an unfinished book, stops the live download, saves the book in the background and then
     * queues a full download through DownloadManager2. Fully downloaded books are left untouched.
     */
    private void saveBookAndStopDownload() {
        // Either an incomplete flag or progress below 100 counts as unfinished.
        if (!book.isDownloadComplete() || book.getDownloadProgress() < 100) {
            LiveDownloader.getInstance(this).cancel();
            book.setDownloading(false);

            // The library save runs off the main thread; the result listener receives the same
            // book.
            DownloadExecutor.executeAsyncTaskLogic(new Callable<Book2>() {
                @Override
                public Book2 call() {
                    MBApplication.updateViewerLibrary(book);
                    return book;
                }
            }, new ResultListener<Book2>() {
                @Override
                public void onResult(Book2 b) {
                    // Queued only after the initial load finished (spinner hidden) and only for
                    // logged-in users.
                    if (pbLoading.getVisibility() == View.GONE && MBApplication.currentUser.isLogin()) {
                        DownloadManager2.getInstance(ComicViewerACT.this).add(b).download();
                    }
                }
            }, true);
        }
    }

    /**
     * Stores the current page and completion state in the library. Page mode reads the seek bar,
     * which mirrors the pager; right-to-left books invert it, so progress 39 in a 40-page book
     * saves page 1.
     */
    private void saveReadingProgress() {
        if (autoPlaying) {
            stopAutoPlay(true);
        }

        int page = getCurrentPage(true);
        // List mode keeps the value from getCurrentPage(true).
        if (!scrollMode) {
            page = sbProgress.getProgress() + 1;
            if (rightToLeft) {
                page = book.getTotalPageCount() - sbProgress.getProgress();
            }
        }

        // Unchanged pages skip the write and the background task.
        if (book.getReadedPage() != page) {
            book.setReadedPage(page);
            // Reaching exactly the total page count marks the book read; any other page clears the
            // mark.
            if (page == book.getTotalPageCount()) {
                book.setReadComplete(true);
            } else {
                book.setReadComplete(false);
            }

            // After the background save, MBApplication.setCurrentBook receives the updated book.
            DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                @Override
                public Void call() {
                    MBApplication.updateViewerLibrary(book);
                    return null;
                }
            }, new ResultListener<Void>() {
                @Override
                public void onResult(Void v) {
                    MBApplication.setCurrentBook(book);
                }
            }, true);
        }
    }

    /**
     * Opens a local volume found or created by findAdjacentVolume. It starts at page 1, is saved
     * in the background, then its special price is checked, it becomes MBApplication.currentBook
     * and openBook(null) is called. Without a local volume the server request path is used.
     */
    private void openVolume(int volNo, String dir) {
        // createSourceInstance true, unlike the lookup in openVolumeIfAvailable.
        final Book2 vol = findAdjacentVolume(volNo, dir, true);
        if (vol != null) {
            // A moved-to volume starts at page 1.
            vol.setReadedPage(1);

            DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                @Override
                public Void call() {
                    MBApplication.updateViewerLibrary(vol);
                    return null;
                }
            }, new ResultListener<Void>() {
                @Override
                public void onResult(Void v) {
                    // These steps run after the library write completes, so openBook sees the
                    // saved state.
                    requestSpecialPriceCheck(vol);
                    MBApplication.currentBook = vol;
                    openBook(null);
                }
            }, true);
        } else {
            // No local record: the server is asked through moveToVolume, possibly after a network
            // confirmation.
            openVolumeWithNetworkCheck(volNo, dir);
        }
    }

    /**
     * Asks for confirmation before the server request when NetworkUtil.networkState is not 1, the
     * user's network alert setting is on and the current book is not fully downloaded; cancel does
     * nothing. Otherwise the request is sent directly.
     */
    private void openVolumeWithNetworkCheck(final int volNo, final String dir) {
        final AppSettings config = MBApplication.currentSettings;

        // isFinishing is checked next so no dialog is shown on a closing activity.
        if (NetworkUtil.networkState(this) != 1 && config.isAlertNetwork() && book.isDownloadComplete() == false) {
            if (isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));
            builder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, getResources().getString(R.string.lib_download_network_cellular_confirm_msg)));
            builder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "확인"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    moveToVolume(volNo, dir);
                }
            });

            builder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });

            FontUtil.setAlertDlgTextSize(builder.show(), 14.5f);
            return;
        }

        moveToVolume(volNo, dir);
    }

    /** 자동보기기능. */
    private static final int PAGE_AUTOPLAY = 10001;
    /**
     * Message code posted to ScrollAutoPlayHandler; stopAutoPlay removes it from that handler
     * only.
     */
    private static final int SCROLL_AUTOPLAY = 10001;

    /** 스크롤이동. */
    private void autoScrollStep() {
        // Pixels per 25 ms tick: 1920 / (2 * 40) = 24 px for a scroll setting of 2, about 960 px a
        // second. Higher settings scroll more slowly.
        final int step = screenHeight / (settings.getAutoPlayScroll() * 40);

        if (lvComic != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the same first item and moves its top up by step. Once it leaves the
                    // screen the next item becomes first, so the scroll continues smoothly.
                    lvComic.setSelectionFromTop(lvComic.getFirstVisiblePosition(), lvComic.getChildAt(0).getTop() - step);
                }
            });
        }
    }

    /**
     * Takes a 1-based item number. In list mode it selects the row; in page mode it moves the
     * pager, animating only for the SLIDE setting. Both boundary flags are cleared, and the
     * controls are hidden unless a seek just ended.
     */
    private void moveToPage(final int pageNo) {
        // Page 0 and negatives are ignored, so callers can pass computed values without checking
        // them.
        if (pageNo <= 0) {
            return;
        }

        if (scrollMode) {
            if (null == lvComic) {
                return;
            }

            lvComic.setSelection(pageNo - 1);
        } else {
            // pageNo - 1 is the pager item index.
            vpComic.setCurrentItem(pageNo - 1, settings.getAnimation() == PageAnimationType.SLIDE);
        }

        // Any successful move lets volume keys act again at the edges.
        atFirstPageAlert = false;
        atLastPageAlert = false;

        // The seek flag is used up by one move, so only the move that follows a seek keeps the
        // controls.
        if (seekJustEnded) {
            seekJustEnded = false;
        } else {
            hideControl();
        }
    }

    /**
     * Turns one item in reading direction, or shows the boundary toast, sets the alert flag and
     * shows the controls. On landscape tablets the last item number is (int)(total / 2 + 0.5): 41
     * pages give 21 and 40 give 20.
     */
    public void nextPage() {
        int count = 1;
        if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
            count = 2;
        }

        // getCurrentPage(false) gives item + 1 in page mode, so comparisons are made in item
        // numbers.
        int currentPage = getCurrentPage(false);
        // Right-to-left books move down one item number and stop at item 1.
        if (rightToLeft) {
            if (getCurrentPage(false) == 1) {
                toast("첫 페이지입니다.");
                atFirstPageAlert = true;
                showControl();
                return;
            }
            moveToPage(currentPage - 1);
        } else {
            // Left-to-right books stop at the last item number computed above.
            if (currentPage == (int) ((float) book.getTotalPageCount() / count + 0.5f)) {
                toast("마지막 페이지입니다.");
                atLastPageAlert = true;
                showControl();
                return;
            }
            moveToPage(currentPage + 1);
        }

        hideControl();
    }

    /**
     * Mirror of nextPage: right-to-left books move up one item number and stop at the last,
     * left-to-right books move down and stop at 1.
     */
    public void prevPage() {
        int currentPage = getCurrentPage(false);

        int count = 1;
        if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
            count = 2;
        }

        // The last-item bound uses the same rounding as nextPage.
        if (rightToLeft) {
            if (currentPage == (int) ((float) book.getTotalPageCount() / count + 0.5f)) {
                toast("마지막 페이지입니다.");
                atLastPageAlert = true;
                showControl();
                return;
            }
            moveToPage(currentPage + 1);
        } else {
            if (currentPage == 1) {
                toast("첫 페이지입니다.");
                atFirstPageAlert = true;
                showControl();
                return;
            }
            moveToPage(currentPage - 1);
        }

        hideControl();
    }

    /**
     * Sent after every configuration change as a local broadcast with the jumping-pass update
     * action.
     */
    private void sendJumpingPassUpdate() {
        Intent snackBarJumpingPass = new Intent("intent_filter_jumping_pass_snack_bar_update");
        LocalBroadcastManager.getInstance(ComicViewerACT.this).sendBroadcast(snackBarJumpingPass);
    }

    /**
     * Slides the header and footer in over 200 ms and shows the auto-play strip when the active
     * mode has a speed. It returns early if the footer is already visible, so repeated calls do
     * nothing.
     */
    public void showControl() {
        if (llRemocon.getVisibility() == View.VISIBLE) {
            return;
        }

        // false prevents recursion, because stopAutoPlay(true) calls showControl itself.
        stopAutoPlay(false);

        rlNavigationBar.setVisibility(View.VISIBLE);
        animate(rlNavigationBar)
            .translationY(0)
            .alpha(1)
            .setDuration(200)
            .setListener(null)
            .start();

        llRemocon.setVisibility(View.VISIBLE);
        animate(llRemocon)
            .translationY(0)
            .alpha(1)
            .setDuration(200)
            .start();

        if (null != settings) {
            if ((scrollMode && settings.getAutoPlayScroll() > 0) || (!scrollMode && settings.getAutoPlay() > 0)) {
                llAutoplayControl.setVisibility(View.VISIBLE);
                animate(llAutoplayControl)
                    .alpha(1)
                    .setDuration(200)
                    .start();
            }
        }
        // Lets the status bar show together with the controls; hideControl clears the flag after
        // its animation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Slides the controls out and sets them GONE only when the header animation ends. Because the
     * footer stays VISIBLE until then, the early-return check does not stop a second call during
     * the animation.
     */
    private void hideControl() {
        if (llRemocon.getVisibility() == View.GONE) {
            return;
        }

        // Only the header animation carries this listener, so the end-of-animation work runs once
        // even though three views animate.
        AnimatorListener mRegionControlAnimListener = new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                rlNavigationBar.setVisibility(View.GONE);
                llRemocon.setVisibility(View.GONE);

                if (null != settings) {
                    if ((scrollMode && settings.getAutoPlayScroll() > 0) || (!scrollMode && settings.getAutoPlay() > 0)) {
                        llAutoplayControl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };

        // The header starts 100 ms later than the footer.
        animate(rlNavigationBar)
            .setStartDelay(100)
            .translationY(-rlNavigationBar.getHeight())
            .alpha(0)
            .setDuration(200)
            .setListener(mRegionControlAnimListener)
            .start();

        animate(llRemocon)
            .translationY(llRemocon.getHeight())
            .alpha(0)
            .setDuration(200)
            .start();

        if (null != settings) {
            if ((scrollMode && settings.getAutoPlayScroll() > 0) || (!scrollMode && settings.getAutoPlay() > 0)) {
                animate(llAutoplayControl)
                    .alpha(0)
                    .setDuration(200)
                    .start();
            }
        }
    }

    /**
     * True when the current page's zoom differs from the 1.0 baseline in scale.
     */
    public boolean isCurrentPhotoView_Expand() {
        return currentPhotoView != null && currentPhotoView.getScale() != scale;
    }

    /**
     * Toggles the controls from a middle tap. List auto play is paused first without showing
     * controls, and showControl itself stops page auto play.
     */
    public void toggleControl() {
        // showControl would stop auto play anyway, but with false the decision to show or hide is
        // left to the visibility check.
        if (autoPlaying && scrollMode) {
            stopAutoPlay(false);
        }
        if (llRemocon.getVisibility() == View.VISIBLE) {
            hideControl();
        } else {
            showControl();
        }
    }

    /**
     * Updates the counter while dragging; the page itself moves only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updatePageCountText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Converts the released seek position into a page and moves there once. For right-to-left
     * books the value is mirrored: max 39 and progress 10 give position 29.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int position = progress;

        // Uses the seek bar's own max so the mirror matches setupSeekBar.
        if (rightToLeft) {
            position = seekBar.getMax() - progress;
        }

        int movePos = position;

        int tablet = 1;
        if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
            tablet = 2;
        }
        // Landscape tablets move by items. For example, position 4 or 5 gives 2, and
        // moveToPage(3) then selects item index 2.
        if (tablet == 2) {
            movePos = position / tablet;
        }

        // Set before moveToPage so the controls stay up for the user who just seeked.
        seekJustEnded = true;
        moveToPage(movePos + 1);
    }

    /**
     * Shows the page from the seek bar as "page / total", with the page in a styled span;
     * right-to-left books count from the end.
     */
    private void updatePageCountText() {
        // Progress 0 is page 1.
        int page = sbProgress.getProgress() + 1;
        if (rightToLeft) {
            if (IxvoTorUtil.isLandscape(this) && IxvoTorUtil.isTablet(this)) {

            }
            page = book.getTotalPageCount() - sbProgress.getProgress();
        }

        // Html.fromHtml lets the page number be styled inside the TextView.
        tvPaginate.setText(Html.fromHtml("<span style=\"font-weight: bold; color: #fffffff\">" + page + "</span>" + " / " + book.getTotalPageCount()));
    }

    /**
     * Announces the close through CloseViewerEvent, stops and queues any unfinished download, then
     * finishes with the back-slide animation instead of calling super.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new CloseViewerEvent(this));
        saveBookAndStopDownload();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * EventBus handler for bookmark commands; a page of -1 means the current page. Only landscape
     * tablets pass the spread flag, so the page matches how REFRESH normalises pages.
     */
    public void onEvent(BookmarkControlEvent param) {
        int page = param.page;
        // An explicit page is used unchanged.
        if (page == -1) {
            boolean isTabletCheck = false;
            if (IxvoTorUtil.isTablet(ComicViewerACT.this) && IxvoTorUtil.isLandscape(this)) {
                isTabletCheck = true;
            }

            Logger.d("ComicViewerACT", "onEvent(BookmarkControlEvent) :: isTabletCheck - " + isTabletCheck);
            page = getCurrentPage(isTabletCheck);
        }

        Logger.d("ComicViewerACT", "onEvent(BookmarkControlEvent) :: page - " + page);
        // The event's delete flag is inverted into updateBookmark's create argument.
        updateBookmark(!param.delete, page);
    }

    /**
     * Main-thread handler for bookmark list events. REFRESH re-evaluates the ribbon for a page,
     * and MOVE jumps to a page after 500 ms.
     */
    public void onEventMainThread(BookmarkEvent b) {
        if (b == null) {
            return;
        }

        if (b.bookmarkEventType == null) {
            return;
        }

        // A null event or type returns early, and unknown types are ignored.
        switch (b.bookmarkEventType) {
            case REFRESH:
                int tempPage = b.page;
                // -1 means the current page. Any other page is turned into the first page of its
                // spread on landscape tablets, the page bookmarks are stored against there.
                if (b.page == -1) {
                    tempPage = getCurrentPage(true);
                } else {
                    if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
                        // Page 8 gives (int)(4.0 + 0.5) * 2 - 1 = 7 and page 7 gives (int)(3.5 +
                        // 0.5) * 2 - 1 = 7, so both pages of a spread map to 7.
                        tempPage = (int) (b.page / 2f + 0.5f) * 2 - 1;
                    }
                }

                bookmarked = book.isBookmark(tempPage);
                updateBookmarkButtonPosition();
                ibAbBookmark.setSelected(bookmarked);
                break;

            // The move is delayed 500 ms.
            case MOVE:
                // The runnable reads b.page when it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int movePage = b.page;
                        if (IxvoTorUtil.isTablet(ComicViewerACT.this) && IxvoTorUtil.isLandscape(ComicViewerACT.this)) {
                            // Landscape tablets turn the page into an item number: page 8 gives 4,
                            // and so does page 7.
                            movePage = (int) (b.page / 2f + 0.5f);
                        }

                        moveToPage(movePage);
                    }
                }, 500);
                break;

            default:
                break;

        }
    }

    /**
     * Adds or removes a bookmark at chapterIndex, then refreshes the ribbon for the page on
     * screen, which may differ from chapterIndex.
     */
    private void updateBookmark(boolean create, int chapterIndex) {
        Logger.d("ComicViewerACT", "onBookmark() :: page - " + chapterIndex);

        if (create) {
            // Registration time in yyyyMMddHHmmss with the Korean locale, stored on the Scrap.
            String regdate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());

            // Duplicates are ignored, and the early return also skips the ribbon refresh.
            if (book.hasBookmark(chapterIndex)) {
                return;
            }

            Scrap bookMark = new Scrap();
            bookMark.scrapType = Scrap.ScrapType.BOOKMARK;
            bookMark.regdate = regdate;
            bookMark.chapterIndex = chapterIndex;

            book.addBookmark(bookMark);
        } else {
            book.removeBookmark(chapterIndex);
        }

        // Evaluated for the current page so the ribbon reflects what is shown.
        bookmarked = book.isBookmark(getCurrentPage(true));
        updateBookmarkButtonPosition();
        ibAbBookmark.setSelected(bookmarked);
    }

    /**
     * Acts only at an edge: the last item in left-to-right books or item 1 in right-to-left books.
     * The nextPage call then shows the boundary toast and controls; anywhere else nothing happens.
     */
    public void swipeLeft() {
        int count = 1;
        if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
            count = 2;
        }

        int currentPage = getCurrentPage(false);
        // Uses the same last-item rounding as nextPage; with 41 pages on a landscape tablet the
        // edge is item 21.
        if (currentPage == (int) ((float) book.getTotalPageCount() / count + 0.5f) || (rightToLeft && getCurrentPage(false) == 1)) {
            nextPage();
        }
    }

    /**
     * Mirror of swipeLeft for the other edge, leading to prevPage's boundary toast.
     */
    public void swipeRight() {
        int count = 1;
        if (IxvoTorUtil.isTablet(this) && IxvoTorUtil.isLandscape(this)) {
            count = 2;
        }

        int currentPage = getCurrentPage(false);
        // Item 1 is the edge for left-to-right books, and the last item number for right-to-left
        // books.
        if (currentPage == 1 || (rightToLeft && getCurrentPage(false) == (int) ((float) book.getTotalPageCount() / count + 0.5f))) {
            prevPage();
        }
    }

    /** 설정하기. */
    public void settingsButtonClicked(View view) {
        // Tablets show an in-place dialog; phones open SettingsACT, and onResume reapplies the
        // settings on return.
        if (IxvoTorUtil.isTablet(this)) {
            // Snapshot of the settings as JSON, compared on dismiss to see if anything changed.
            final String beforeSettings = MBApplication.comicViewerSettings.toJSON().toString();
            settingsDialog = new SettingsDialog(this);
            settingsView = new ComicSettingsView(this);
            settingsDialog.addActionView(settingsView);
            Logger.d("settingFRG layout width" + settingsView.llBase.getMeasuredWidth());
            settingsDialog.setOnDismissListener(new SettingsDialog.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // settings shares its object with MBApplication.comicViewerSettings, so edits
                    // made in the dialog show up here; onResume reapplies them only when the JSON
                    // differs.
                    if (!beforeSettings.equals(settings.toJSON().toString())) {
                        onResume();
                    }
                }
            });
            settingsDialog.show(view);
        } else {

            // Changes made there are picked up by onResume through loadSettings.
            startActivity(new Intent(this, SettingsACT.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Looks up the bookmark bar dimension by name at run time and returns it negated, so
     * translationY moves the ribbon upward. A missing resource gives 0.
     */
    public int getBookmarkBarHeight(boolean shown) {
        int id = -1;

        if (shown) {
            // "bookmark_bar_enable" is the not-bookmarked offset and "bookmark_bar_disable" the
            // bookmarked one, as used by updateBookmarkButtonPosition.
            id = getResources().getIdentifier("bookmark_bar_enable", "dimen", getPackageName());
        } else {
            id = getResources().getIdentifier("bookmark_bar_disable", "dimen", getPackageName());
        }

        int bookmarkbarHeight = 0;
        if (id > 0) {
            bookmarkbarHeight = getResources().getDimensionPixelSize(id);
        }

        // Negated so the ribbon sits above its rest position by that amount.
        return -bookmarkbarHeight;
    }

    /**
     * Starts auto play for the current mode after clearing any previous run, then hides the
     * controls.
     */
    private void startAutoPlay() {
        // Shows the controls, but hideControl at the end hides them again.
        stopAutoPlay(true);

        autoPlaying = true;
        ibAutoplay.setBackgroundResource(R.drawable.viewer_stop);

        if (scrollMode) {
            if (null != lvComic) {
                scrollAutoPlayHandler = new ScrollAutoPlayHandler();
                // List auto play starts immediately, and the stop overlay is shown and made
                // clickable.
                scrollAutoPlayHandler.sendEmptyMessage(SCROLL_AUTOPLAY);
                LinearLayout ll_autoplay_stop_scroll = (LinearLayout) findViewById(R.id.ll_autoplay_stop_scroll);
                ll_autoplay_stop_scroll.setVisibility(View.VISIBLE);
                ll_autoplay_stop_scroll.setOnClickListener(this);
            }
        } else {
            pageAutoPlayHandler = new PageAutoPlayHandler();
            // The first page turn waits the full (autoPlay + 1) seconds.
            pageAutoPlayHandler.sendEmptyMessageDelayed(PAGE_AUTOPLAY, (settings.getAutoPlay() + 1) * 1000);
        }

        hideControl();
    }

    /**
     * Stops both auto-play loops, resets the flag and icon, and optionally shows the controls.
     * Calling it when nothing runs only resets the flag and icon.
     */
    private void stopAutoPlay(boolean showControlView) {
        if (scrollAutoPlayHandler != null) {
            scrollAutoPlayHandler.removeMessages(SCROLL_AUTOPLAY);
            // Nulling the field stops the loop even if a message is already being handled.
            scrollAutoPlayHandler = null;
            LinearLayout ll_autoplay_stop_scroll = (LinearLayout) findViewById(R.id.ll_autoplay_stop_scroll);
            ll_autoplay_stop_scroll.setVisibility(View.GONE);
        }

        if (pageAutoPlayHandler != null) {
            pageAutoPlayHandler.removeMessages(PAGE_AUTOPLAY);
            pageAutoPlayHandler = null;
        }

        autoPlaying = false;
        ibAutoplay.setBackgroundResource(R.drawable.viewer_play);

        // showControl calls stopAutoPlay(false), so this path does not recurse.
        if (showControlView) {
            showControl();
        }
    }

    /**
     * Stops only page auto play, and only in page mode with a speed set. Unlike stopAutoPlay, it
     * leaves autoPlaying and the button icon as they are.
     */
    public void stopViewPagerAutoPlay(boolean showControlView) {
        if (!scrollMode && settings.getAutoPlay() > 0) {
            if (pageAutoPlayHandler != null) {
                pageAutoPlayHandler.removeMessages(PAGE_AUTOPLAY);
                pageAutoPlayHandler = null;
            }

            if (showControlView) {
                showControl();
            }
        }
    }

    /**
     * Picks how to show the jumping-pass price data, then clears it so it is not shown twice. From
     * the volume home it is a snack-bar guide or a dialog, depending on isVisibleSnackBar. From
     * the viewer it appears only when the price changed and a notice type is given, with
     * "snackbar" (any case) choosing the guide.
     */
    private void showJumpingPassNotice(JumpingPassPriceData priceEntity) {
        String amountTotalStr = IxvoTorUtil.moneyFormat(priceEntity.getTargetAmount());
        String totalCoinStr = IxvoTorUtil.moneyFormat(priceEntity.getTotalAmount());
        String totalFreeCoinStr = priceEntity.getCouponCount();

        // A null pay type shows nothing but still clears the data.
        if (priceEntity.getPayType() != null) {
            switch (priceEntity.getPayType()) {
                case PAY_FROM_VOLUME_HOME:
                    if (priceEntity.isVisibleSnackBar()) {
                        showCouponGuide(priceEntity, totalCoinStr);
                    } else {
                        showCouponDialog(amountTotalStr, totalFreeCoinStr);
                    }
                    break;
                case PAY_FROM_VIEWER:
                    // An unchanged price, or one without a notice type, shows nothing.
                    if (priceEntity.isChanged() && !TextUtils.isEmpty(priceEntity.getNotiTypeStr())) {
                        if (priceEntity.getNotiTypeStr().equalsIgnoreCase("snackbar")) {
                            showCouponGuide(priceEntity, totalCoinStr);
                        } else {
                            showCouponDialog(amountTotalStr, totalFreeCoinStr);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // showPendingSnackBar also nulls this after calling the method.
        jumpingPassData = null;
    }

    /**
     * With volume control enabled, volume up turns forward and volume down turns back, unless that
     * direction's boundary alert is already showing. It returns true for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);

        // The boundary checks stop repeated presses at an edge: the first press toasts and sets
        // the flag, and later presses are ignored until a move clears it.
        if (settings.isVolumeControl()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Up calls nextPage, so its edge is the first page in right-to-left books and the
                // last page otherwise.
                if ((rightToLeft && !atFirstPageAlert) || (!rightToLeft && !atLastPageAlert)) {
                    nextPage();
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if ((!rightToLeft && !atFirstPageAlert) || (rightToLeft && !atLastPageAlert)) {
                    prevPage();
                }
            }
        }

        // super.onKeyDown still runs first, but its result is ignored.
        return true;
    }

    /**
     * Closes the tablet settings dialog, recounts the pager after rotation and, on tablets,
     * reselects the item for the same seek position. Two pages per item in landscape means
     * halving: progress 10 gives item 5. It always ends with the jumping-pass update broadcast.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The settings view is told about the new configuration before its dialog is dismissed.
        if (settingsDialog != null) {
            settingsView.onConfigurationChanged(newConfig);
            settingsDialog.dismiss();
        }

        int position = 0;
        int nextPage = 0;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                // Without a pager adapter the rotation needs no recount.
                if (pagerAdapter != null) {
                    if (IxvoTorUtil.isTablet(this)) {
                        position = sbProgress.getProgress();
                        // Right-to-left books convert progress back to a page count, also
                        // subtracting the start index.
                        nextPage = rightToLeft ? book.getTotalPageCount() - position - book.getStartIndex() : position;
                        pagerAdapter.TotalCountSet();
                        pagerAdapter.notifyDataSetChanged();
                        vpComic.setCurrentItem(nextPage / 2); // 태블릿 가로일 경우 1/2 페이지값 넣게작업.
                    } else {
                        // 회전전에 보고 있던 페이지를 계속 보여줌.
                        pagerAdapter.TotalCountSet();
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait recounts first and, on tablets, reselects the item equal to the page
                // position.
                if (pagerAdapter != null) {
                    pagerAdapter.TotalCountSet();
                    pagerAdapter.notifyDataSetChanged();

                    // 회전전에 보고 있던 페이지를 계속 보여줌.
                    if (IxvoTorUtil.isTablet(this)) {
                        // Same conversion as the landscape branch, but without halving.
                        position = sbProgress.getProgress();
                        nextPage = rightToLeft ? book.getTotalPageCount() - position - book.getStartIndex() : position;
                        if (vpComic != null) {
                            vpComic.setCurrentItem(nextPage); // 태블릿 세로일 경우 본래 페이지값 넣게작업
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Sent for every orientation, including the default case.
        sendJumpingPassUpdate();
    }

    /**
     * Attaches zoom and tap-zone handling to the pager item at position, resetting it to the
     * minimum scale. It becomes currentPhotoView only when it is the current item; tap zones
     * follow the same thirds rule as onPageSelected.
     */
    public void setPhotoViewAttacher(final int position) {
        Logger.d("ComicViewerACT", "setPhotoViewAttacher() :: pos - " + position);
        final ScreenSize screenSize = new ScreenSize(this);
        final int width = screenSize.getWidth();

        final ImageView view = (ImageView) IxvoTorUtil.findViewWithTag(vpComic, R.id.comic_viewer_item_id, "vpComic" + position);
        if (null != view) {
            final PhotoViewAttacher photoView = new PhotoViewAttacher(view);

            // Off-screen items get handlers but do not replace currentPhotoView.
            if (position == vpComic.getCurrentItem()) {
                currentPhotoView = photoView;
            }

            // Starts at the minimum scale with the focus at the top-left, without animation.
            photoView.setScale(photoView.getMinimumScale(), 0, 0, false);
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (width / 3 > x) {
                        prevPage();
                        stopViewPagerAutoPlay(false);
                    } else if (width / 3 * 2 < x) {
                        nextPage();
                        stopViewPagerAutoPlay(false);
                    } else {
                        toggleControl();
                    }
                }
            });
        }
    }

    /**
     * Handles the VolumeMoveRequest answer. A null body falls back to a downloaded local copy;
     * otherwise header.code chooses between opening the volume, payment, charge or web-link
     * alerts, a login prompt, a duplicate-connection error that closes the viewer, or a plain
     * error.
     */
    @Override
    public void onSuccess(ApiRequest request, JSONObject json) {
        VolumeMoveRequest volRequest = (VolumeMoveRequest) request;
        // This local book is the request's volume and hides the field of the same name inside this
        // method.
        final Book2 book = volRequest.getBook();

        // With no body, only a fully downloaded local copy can be opened; otherwise an error is
        // shown and the move flag is cleared.
        if (json == null) {
            final Book2 localBook = MBApplication.selBook(this, book.getVolumeNumber(), book.getPid(), false);
            if (StorageUtil.isDownloadedBook(localBook, true)) {
                localBook.setReadedPage(1);
                DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                    @Override
                    public Void call() {
                        MBApplication.updateViewerLibrary(localBook);
                        return null;
                    }
                }, new ResultListener<Void>() {
                    @Override
                    public void onResult(Void v) {
                        requestSpecialPriceCheck(localBook);
                        MBApplication.currentBook = localBook;
                        openBook(null);
                    }
                }, true);

            } else {
                error(this, "시스템 점검 혹은 시스템에 문제가 있어 선택한 작품을 다운로드 할 수 없습니다.");
                MBApplication.volumeMoved = false;
            }

            return;
        }

        // The status code and message come from the "header" object of the body.
        JSONObject header = json.optJSONObject("header");
        int code = header.optInt("code");

        // On success the library copy for the oid is preferred, with the request's book as
        // fallback; it starts at page 1, is saved, then opened.
        if (code == StatusCodeType.SUCCESS.getStatusCode()) {
            // getBookByOid may return null, for example when the volume is not in the library yet.
            Book2 targetBook = MBApplication.getBookByOid(book.getOid());

            if (targetBook == null) {
                targetBook = volRequest.getBook();
            }

            // Set before the background save so the stored record starts at page 1.
            targetBook.setReadedPage(1);
            final Book2 b = targetBook;

            DownloadExecutor.executeAsyncTaskLogic(new Callable<Void>() {
                @Override
                public Void call() {
                    MBApplication.updateViewerLibrary(b);
                    return null;
                }
            }, new ResultListener<Void>() {
                @Override
                public void onResult(Void v) {
                    requestSpecialPriceCheck(b);
                    MBApplication.currentBook = b;
                    openBook(null);
                }
            }, true);
        } else if (code == StatusCodeType.SHOW_PAYMENT_PAGE.getStatusCode()) {
            if (json.toString() == null) {
                error(this, "잘못된 접근입니다.");
                return;
            }

            // Any product menu other than "T" is treated as a comic for the payment view.
            boolean isComic = !MBApplication.currentBook.getProdMenu().equals("T");
            // The listener receives the payment outcome, and a separate jumping-pass callback.
            volumePaymentView = new VolumePaymentView(this, isComic, new PaymentListener() {
                @Override
                public void onComplete(PAYMENT_LISTENER_PARAMS param, String message, JumpingPassPriceData priceEntity) {
                    // Each outcome closes DialogHelper.imagedialog, swallowing any exception such
                    // as when it is already null. SUCCESS with message "comic" calls
                    // openBook(null). CLOSE only closes. MOVEPAYMENT opens the payment activity.
                    // Any other outcome stores the message in pendingToast for the next
                    // InstantRewardData event.
                    if (param == PAYMENT_LISTENER_PARAMS.SUCCESS) {
                        try {
                            DialogHelper.imagedialog.dismiss();
                            DialogHelper.imagedialog = null;
                        } catch (Exception e) {}

                        if (message.equals("comic")) {
                            openBook(null);
                        }
                    } else if (param == PAYMENT_LISTENER_PARAMS.CLOSE) {
                        try {
                            DialogHelper.imagedialog.dismiss();
                            DialogHelper.imagedialog = null;
                        } catch (Exception e) {}
                    } else if (param == PAYMENT_LISTENER_PARAMS.MOVEPAYMENT) {
                        try {
                            DialogHelper.imagedialog.dismiss();
                            DialogHelper.imagedialog = null;
                        } catch (Exception e) {}

                        // The two intents target the activity chosen by getPaymentAct for the flat
                        // comic pay type and differ only in their extras, selected by
                        // IxvoTorUtil.isOneStoreComplete.
                        if (IxvoTorUtil.isOneStoreComplete(ComicViewerACT.this)) {
                            int type = PayType.FLAT_COMIC.getValue();
                            Intent intent = new Intent(ComicViewerACT.this, IxvoTorUtil.getPaymentAct(ComicViewerACT.this, type));
                            intent.putExtra("moneyType", 1);
                            intent.putExtra("productType", 1);
                            startActivity(intent);
                            ComicViewerACT.this.overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
                        } else {
                            int type = PayType.FLAT_COMIC.getValue();
                            Intent intent = new Intent(ComicViewerACT.this, IxvoTorUtil.getPaymentAct(ComicViewerACT.this, type));
                            intent.putExtra("url", UrlConfig.URL_PAYMENT_TICKET);
                            intent.putExtra("paymentType", type);
                            startActivity(intent);
                            ComicViewerACT.this.overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
                        }
                    } else {
                        // The message is stored only when an application context is available.
                        Context appContext = IxvoTorUtil.isActivatingActivity(ComicViewerACT.this) ? getApplicationContext() : (MBApplication.context != null ? MBApplication.context.getApplicationContext() : null);
                        if (appContext != null) {
                            pendingToast = message;
                        }
                    }
                }

                @Override
                public void onCompleteJumpingPass(JumpingPassPriceData jumpingPassPriceData) {
                    // Kept until the next InstantRewardData event without a reward shows it
                    // through showJumpingPassNotice.
                    jumpingPassData = jumpingPassPriceData;
                }
            });

            // The whole response is passed as a string for the view to bind.
            volumePaymentView.DataBinding(json.toString());

            if (json.optJSONObject("prod_info") != null) {
                JSONObject prodInfo = json.optJSONObject("prod_info");

                if (!TextUtils.isEmpty(prodInfo.optString("title"))) {
                    volumePaymentView.bindGA4Data(SectionType.COMIC.getSectionNameKR(), prodInfo.optString("title"));
                }
            }

            // The dialog is shown with false passed for its last parameter.
            DialogHelper.showDlg(this, "결제 선택", volumePaymentView, false);
        } else if (code == StatusCodeType.NO_MONEY_NO_PAYMENT_PAGE_SHOWING.getStatusCode() || code == StatusCodeType.SELECT_PAYMENT_USE_ON_WEB.getStatusCode()) {
            // Any exception while building the alert is printed and the alert is skipped.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));

                String message = header.optString("message");
                // The server message contains the literal characters backslash and n, which are
                // turned into real line breaks.
                message = message.replace("\\n", "\n");

                builder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, message));

                // The link is the web host followed by the header's "link" value, or the host
                // alone when the header has none.
                final String link = String.format("%s%s", AppConfig.SERVER_TYPE_WEB.getHost(false), header.optString("link", ""));

                builder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "닫기"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        IxvoTorUtil.showMoveFreeCoinAlert(ComicViewerACT.this);
                    }
                });

                // Code 30206 gets a button that opens the link in a browser; the other code gets a
                // charge button.
                if (code == 30206) {
                    builder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "웹으로 이동"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (TextUtils.isEmpty(link)) {
                                return;
                            }
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.error_not_installed_browser_app, Toast.LENGTH_SHORT);
                            } catch (Exception e) {}
                        }
                    });
                } else {
                    builder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "충전하기"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A null MBApplication.PaymentAct makes the charge button do nothing.
                            if (MBApplication.PaymentAct != null) {
                                AnalyticsTracker2.getInstance().beginCheckoutAction(SectionType.COMIC.getSectionNameKR(), PaymentRouteType.VIEWER.getValue());
                                Intent i = new Intent(ComicViewerACT.this, MBApplication.PaymentAct);
                                i.putExtra("url", UrlConfig.URL_PAYMENT);
                                startActivity(i);
                            }
                        }
                    });
                }
                FontUtil.setAlertDlgTextSize(builder.show(), 14.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 30207) {
            // Code 30207 shows the server message with a cancel button and a button that opens
            // LoginACT.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "알림"));

                builder.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, header.optString("message")));

                builder.setNegativeButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "취소"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                // The login screen opens on top of the viewer, which stays underneath.
                builder.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "로그인"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(ComicViewerACT.this, LoginACT.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });

                FontUtil.setAlertDlgTextSize(builder.show(), 14.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (code == StatusCodeType.DUPLICATED_CONN.getStatusCode()) {
            // Duplicate connection: the message is shown and its button finishes the viewer.
            String message = header.optString("message");
            if (!TextUtils.isEmpty(message)) {
                // The regex "\\\\n" matches the literal backslash-n pair, the same replacement as
                // in the payment branch.
                message = message.replaceAll("\\\\n", "\n");
            }
            // Passes false as the third argument together with a button listener that finishes the
            // activity.
            error(this, message, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        finish();
                        ComicViewerACT.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    } catch (Throwable tr) {}
                }
            });

            // Every path that does not open a book clears the move flag so a later initBook keeps
            // the saved page.
            MBApplication.volumeMoved = false;
        } else {
            // Any other code shows the header message as a plain error and clears the move flag.
            error(this, header.optString("message"));
            MBApplication.volumeMoved = false;
        }
    }

    /**
     * Request failures are ignored here, and volumeMoved stays as moveToVolume set it.
     */
    @Override
    public void onFailure(ApiRequest request, int ErrorType) {

    }

    /**
     * Sends a SpecialPriceRequest for the book's oid and special-price pid without attaching a
     * listener.
     */
    private void requestSpecialPriceCheck(Book2 book) {
        new SpecialPriceRequest(this, book.getOid(), book.getSpecialPricePid()).request();
    }

    /**
     * Each event first closes any jumping-pass or reward snack bar. A reward is then shown as a
     * new snack bar; without one, the pending toast and any pending jumping-pass notice are shown.
     */
    public void onEventMainThread(final InstantRewardData data) {
        broadcastSnackBarDismiss();
        ExternalLinkHandler.dismissInstantRewardSnackBar(this);

        // The reward path leaves pendingToast and jumpingPassData for a later event.
        if (data.getHasReward()) {
            ExternalLinkHandler.showInstantRewardSnackBar(getWindow(), data);
        } else {
            if (!pendingToast.isEmpty()) {
                showPendingToast(this, pendingToast, null);
            }
            if (jumpingPassData != null) {
                showJumpingPassNotice(jumpingPassData);
            }
        }
    }

    /**
     * Runs once from onCreate and shows at most one notice, with reward data taking priority over
     * jumping-pass data; the one shown is cleared.
     */
    private void showPendingSnackBar() {
        if (instantRewardData != null) {
            ExternalLinkHandler.showInstantRewardSnackBar(getWindow(), instantRewardData);
            instantRewardData = null;
        } else if (jumpingPassData != null) {
            showJumpingPassNotice(jumpingPassData);
            jumpingPassData = null;
        }
    }

    /**
     * Formats the title from the amount and coupon count and shows it with a confirm button that
     * dismisses the dialog.
     */
    private void showCouponDialog(String amount, String volume) {
        IxvoTorUtil.showJumpingPassCouponDialog(this,
                                               getResources().getString(R.string.jumping_pass_free_coupon_charge_complete_guide_alert_title_fmt, amount, volume),
                                               getResources().getString(R.string.confirm_text),
                                               new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       if (dialog != null) {
                                                           dialog.dismiss();
                                                       }
                                                   }
                                               },
                                               null);
    }

    /**
     * Formats the charge-coupon amount and places the guide inside the viewer's root layout
     * rl_viewer.
     */
    private void showCouponGuide(JumpingPassPriceData currentPrice, String totalCoin) {
        String amount = IxvoTorUtil.moneyFormat(currentPrice.getAmountForChargeCouponStr());
        IxvoTorUtil.showJumpingPassCouponGuide(this, (ViewGroup) findViewById(R.id.rl_viewer), totalCoin, amount);
    }

    private void showPendingToast(Context context, String message, JumpingPassPriceData priceEntity) {
        // Skipped only for price data that reports a change; clears pendingToast once shown.
        if (priceEntity == null || !priceEntity.isChanged()) {
            IxvoTorUtil.showSafetyToast(context, message, Toast.LENGTH_SHORT);
            pendingToast = "";
        }
    }
    /**
     * Hides the spinner and shows an error with the COMIC_VIEWER_IMAGE_SIZE_ERROR code; its button
     * finishes the viewer with the back-slide animation.
     */
    private void showNetworkError() {
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
        error(this, "네트워크에 연결할 수 없습니다.(" + CustomErrorCodeType.COMIC_VIEWER_IMAGE_SIZE_ERROR.getCustomErrorCode() + ")\n네트워크 연결상태를 확인하세요.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }
}
