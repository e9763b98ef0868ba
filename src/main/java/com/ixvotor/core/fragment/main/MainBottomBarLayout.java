/*
 * Builds a two-panel bottom bar that shows either the book the user most recently viewed or a
 * horizontal list of updated zzim items, with pageType recording which panel is visible. Tapping
 * the move-screen area calls switchPageType to flip the panels and then starts the request that
 * fills the newly shown panel. Each setup method shows the shared progress bar, sends a request,
 * and reads the JSON header code and body into newestViewProd or updateZzimItems. It then renders
 * the result, toggles the matching empty-text view and hides the bar again. Tapping the recent
 * book runs requestAuth, whose response either hands the book to BookProtocolRunner or opens a
 * detail or error screen, and refresh() is the public call that reloads both panels.
 */
package com.ixvotor.core.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixvotor.core.activity.ProgressActivity;
import com.ixvotor.core.activity.RecentACT;
import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.model.DownloadedBook;
import com.ixvotor.core.type.CustomErrorCodeType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.ui.coustomview.layoutmanagers.HorizontalSmoothScrollerLinearManager;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import cb.ThumbnailLoader;

import cz.msebera.android.httpclient.Header;

import api.ApiRequest;
import api.NewestDataRequest;
import api.RequestCallback;
import api.RequestListener;
import api.UpdateZzimListRequest;
import api.VolumeMoveRequest;

import hb.NewestViewProd;
import hb.UpdateZzimItem;
import hc.DividerItemDecoration;

import ka.UpdateZzimAdapter;

import response.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import lc.PaymentErrorChecker;
import lc.Logger;

import nb.BookProtocolRunner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [메인 화면 [이어보기/찜 한 작품 정보] 하단바 레이아웃]
 */
public final class MainBottomBarLayout extends RelativeLayout implements View.OnClickListener, UpdateZzimAdapter.OnItemClickListener {

    // [Member Variables]
    private Context context;
    /**
     * Inflated from main_bottom_bar_layout; every other view field is looked up inside it, and it
     * is attached to this layout as its only child at the end of initViews.
     */
    private View rootView;
    /**
     * One loader serves both panels: it fills bookImage directly and is passed to zzimAdapter for
     * the list thumbnails.
     */
    private ThumbnailLoader imageLoader;
    /**
     * Made visible at the start of setupNewestViewProd and setupUpdateZzimList, and hidden in
     * their callbacks.
     */
    private ProgressBar progressBar;

    /**
     * Clicking this area is the only way the user flips between the two panels.
     */
    private RelativeLayout moveScreenLayout;
    /**
     * Outer panel for the recent book; switchPageType shows it and hides zzimGroupLayout, or the
     * reverse.
     */
    private RelativeLayout continueGroupLayout;
    /**
     * Inner group that toggleContinueEmpty swaps with continueEmptyText; it is one of the four
     * views whose click opens the recent book.
     */
    private LinearLayout continueGroup;
    private TextView continueEmptyText;
    private ImageView bookImage;
    private TextView subtitleText;
    private TextView titleText;
    /**
     * Opens RecentACT.
     */
    private RelativeLayout recentListButton;

    /**
     * Outer panel for the zzim list, shown only while pageType is UPDATE_ZZIM_LIST.
     */
    private RelativeLayout zzimGroupLayout;
    private RelativeLayout zzimGroup;
    private TextView zzimEmptyText;
    /**
     * Horizontal list fed by zzimAdapter; toggleZzimEmpty swaps it with zzimEmptyText.
     */
    private RecyclerView updatedZzimImageList;
    private RelativeLayout zzimListButton;

    /**
     * Always matches the visible panel, because switchPageType assigns it only after changing the
     * visibility; refresh keeps the current value unless resetPageType ran first.
     */
    private PAGE_TYPE pageType = PAGE_TYPE.CONTINUED_VIEWING_BOOK;

    /**
     * Delivers item taps back to onItemClick through the listener set in initViews.
     */
    private UpdateZzimAdapter zzimAdapter;
    /**
     * Null until the first successful zzim response; it is reassigned from
     * IxvoTorUtil.clearItemList before each fill and then handed to the adapter.
     */
    private List<UpdateZzimItem> updateZzimItems;
    /**
     * Null when no recent book has been loaded or the last response reported none; onClick and the
     * expiry branch of requestAuth read it.
     */
    private NewestViewProd newestViewProd;

    // [Inner Class, Enum]
    public enum PAGE_TYPE {
        CONTINUED_VIEWING_BOOK, // "이어보기" 작품 정보 표시
        UPDATE_ZZIM_LIST // "찜" 작품 리스트 표시
    }


    /**
     * Each of the four constructors stores the context and then builds the whole view tree through
     * initViews, so the layout works from code or XML inflation alike.
     */
    public MainBottomBarLayout(Context context) {
        super(context);

        // Kept apart from getContext() and used for requests, intents and the Activity casts in
        // the click handlers.
        this.context = context;

        initViews();
    }

    public MainBottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    public MainBottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
    }

    public MainBottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;

        initViews();
    }

    /**
     * These three overrides only defer to RelativeLayout; measuring, layout and drawing come
     * entirely from the inflated rootView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * [Item View 초기화 함수]
     */
    private void initViews() {
        // Repeats the field default, so a freshly built bar always starts on the recent-book
        // panel.
        resetPageType();

        //--------------------------------------------------------------------------------
        // [[이어보기], [찜 작품 정보] 이미지 다운로드 ImageLoader 설정]
        //--------------------------------------------------------------------------------

        // [ImageLoader 생성]
        imageLoader = new ThumbnailLoader(context, 200);

        // [ImageLoader stub 이미지 아이디 설정]
        imageLoader.setStubImgId(R.color.transparent_color);

        // [메인 하단바 레이아웃 Root View 객체 생성 및 가져오기]
        LayoutInflater inflater = (LayoutInflater) (getContext() != null ? getContext() : MBApplication.context.getApplicationContext())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML root's own layout attributes are not applied;
        // the view is attached with addView at the end of this method.
        rootView = inflater.inflate(R.layout.main_bottom_bar_layout, null);


        //--------------------------------------------------------------------------------
        // [API 로딩 Progressbar View 객체 초기화]
        //--------------------------------------------------------------------------------

        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_bottom_bar_api_loading);


        //--------------------------------------------------------------------------------
        // [화면 이동 레이아웃 View 객체 초기화]
        //--------------------------------------------------------------------------------

        moveScreenLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_bar_move_screen);
        // Every click listener below is this class, and onClick tells them apart by comparing the
        // view with the stored field references.
        moveScreenLayout.setOnClickListener(this);


        //--------------------------------------------------------------------------------
        // [[이어보기 그룹] UI 컴포넌트 초기화]
        //--------------------------------------------------------------------------------

        continueGroupLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent_bottom_bar_continue_group);

        // [[이어보기] 정보 그룹 Layout(LinearLayout View)]
        continueGroup = (LinearLayout) rootView.findViewById(R.id.li_bottom_bar_continue_group);
        // continueGroup, bookImage, titleText and subtitleText all share one onClick branch, so a
        // tap anywhere on the book info starts the access check.
        continueGroup.setOnClickListener(this);

        // [[이어보기] Book Image ImageView]
        bookImage = (ImageView) rootView.findViewById(R.id.img_bottom_bar_book);
        bookImage.setOnClickListener(this);

        // [[이어보기] 타이틀 TextView]
        titleText = (TextView) rootView.findViewById(R.id.txt_bottom_bar_title);
        titleText.setOnClickListener(this);

        // [[이어보기] 서브 타이틀 TextView]
        subtitleText = (TextView) rootView.findViewById(R.id.txt_bottom_bar_subtitle);
        subtitleText.setOnClickListener(this);

        // [[이어보기 그룹] 보고 있는 작품 정보 없을 경우 표시하는 TextView]
        continueEmptyText = (TextView) rootView.findViewById(R.id.bottom_bar_continue_empty_text);
        continueEmptyText.setOnClickListener(this);

        // [최근 본 작품 이동 버튼 RelativeLayout]
        recentListButton = (RelativeLayout) rootView.findViewById(R.id.rl_go_recent_list);
        // Routes to the RecentACT branch of onClick.
        recentListButton.setOnClickListener(this);


        //--------------------------------------------------------------------------------
        // [[찜 그룹] UI 컴포넌트 초기화]
        //--------------------------------------------------------------------------------

        zzimGroupLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent_bottom_bar_zzim_group);
        zzimGroup = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_bar_zzim_group);
        zzimListButton = (RelativeLayout) rootView.findViewById(R.id.rl_go_zzim_list);
        // Routes to the web-page branch of onClick, which opens the zzim list page.
        zzimListButton.setOnClickListener(this);

        // [찜 작품 이미지 리스트 없을 경우 표시하는 TextView]
        zzimEmptyText = (TextView) rootView.findViewById(R.id.bottom_bar_zzim_empty_text);
        zzimEmptyText.setOnClickListener(this);

        // [찜 작품 이미지 RecyclerView 초기화]
        updatedZzimImageList = (RecyclerView) rootView.findViewById(R.id.updated_zzim_image_list);

        // [찜 작품 이미지 RecyclerView LayoutManager 생성 및 설정]
        HorizontalSmoothScrollerLinearManager linearLayoutManager = new HorizontalSmoothScrollerLinearManager(context,
                RecyclerView.HORIZONTAL, false);
        // Horizontal and not reversed, so position 0 is the leftmost item.
        updatedZzimImageList.setLayoutManager(linearLayoutManager);


        // [RecyclerView Item Divider 생성 및 설정]

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, RecyclerView.HORIZONTAL, false);
        // The divider is added only when the drawable resolves; otherwise the list draws with no
        // spacing decoration.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_zzim_divider);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);

            updatedZzimImageList.addItemDecoration(itemDecoration);
        }

        // [RecyclerView Adapter 초기화]
        zzimAdapter = new UpdateZzimAdapter(context, imageLoader);
        // Set before the adapter is attached, so the first tap on an item is already delivered to
        // onItemClick.
        zzimAdapter.setOnItemClickListener(this);
        // The adapter starts empty; it is filled only by setMyUpdateZzimItemList in the zzim
        // callback.
        updatedZzimImageList.setAdapter(zzimAdapter);

        // [Root View 현재 RelativeLayout 컴포넌트에 등록]
        addView(rootView);
    }


    @Override
    public void onClick(View v) {
        // Reference equality is enough because each branch compares with a view captured once in
        // initViews.
        if (v == moveScreenLayout) {
            //--------------------------------------------------------------------------------
            // [화면 이동 버튼 실행]
            //--------------------------------------------------------------------------------
            Logger.d("MainBottomBarLayout", "onClick() >> rlBottomBarMoveScreen :: 화면 전환");

            // Switching to the zzim panel resets the scroll, shows the panel and then requests
            // fresh data; switching back does the same for the recent book, so every flip reloads
            // the panel being shown.
            if (pageType == PAGE_TYPE.CONTINUED_VIEWING_BOOK) {
                //--------------------------------------------------------------------------------
                // [[이어보기] 작품 정보 표시 -> [찜] 작품 정보 리스트 표시]

                if (updatedZzimImageList != null) {
                    // Scrolls back to the first item so the panel reopens at the start rather than
                    // where it was left.
                    updatedZzimImageList.scrollToPosition(0);
                }

                // [화면 전환 작업 수행]
                switchPageType(PAGE_TYPE.UPDATE_ZZIM_LIST);

                // [찜 작품 리스트 Api 요청]
                setupUpdateZzimList();
            } else if (pageType == PAGE_TYPE.UPDATE_ZZIM_LIST) {
                //--------------------------------------------------------------------------------
                // [[찜] 작품 정보 리스트 표시 -> [이어보기] 작품 정보 표시]
                //--------------------------------------------------------------------------------

                // [화면 전환 작업 수행]
                switchPageType(PAGE_TYPE.CONTINUED_VIEWING_BOOK);

                // [최근 본 작품 Api 요청]
                setupNewestViewProd();
            }
        } else if (v == continueGroup || v == bookImage ||
                v == titleText || v == subtitleText) {
            //--------------------------------------------------------------------------------
            // [[이어보기] 정보 그룹 클릭 실행]
            //--------------------------------------------------------------------------------
            Logger.d("MainBottomBarLayout", "onClick() >> liBottomBarContinueGroup :: 뷰어 실행");

            // A tap on the book info before any book has loaded, or after the server reported
            // none, ends here without a request.
            if (newestViewProd == null) {
                Logger.e("MainBottomBarLayout", "onClick(View v) :: liBottomBarContinueGroup >> mMyNewestViewProd is NULL!!");
                return;
            }

            /*
             * [접근 권한 체크 요청 수행]
             */
            try {
                // getVol holds String.valueOf(vol), so a missing vol arrives as "-1", parses to -1
                // and is raised to 1 inside requestAuth. A non-numeric string throws
                // NumberFormatException, which the catch only logs.
                requestAuth(newestViewProd.getSubDir(), Integer.parseInt(newestViewProd.getVol()));
            } catch (Exception e) {
                Logger.e("MainBottomBarLayout", "onClick(View v) :: liBottomBarContinueGroup >> Occurred Exception!", e);
            }
        } else if (v == zzimListButton) {
            //--------------------------------------------------------------------------------
            // [내 찜 리스트 화면으로 이동]
            //--------------------------------------------------------------------------------
            Logger.d("MainBottomBarLayout", "onClick() >> rlGoZzimList :: 찜리스트 이동");

            try {
                // With a non-Activity context nothing happens, because startActivity and the
                // transition need an Activity here.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;

                    // [내 찜 리스트 Web Page Url 요청파라미터 추가]
                    String targetUrl = String.format("%s%s", UrlConfig.URL_AFTER, "#?page=1&sortkey=date");

                    // [내 찜 리스트 화면으로 이동]
                    Intent intent = new Intent(activity, SubWebViewACT.class);
                    // The target page is passed to SubWebViewACT under the "url" extra key.
                    intent.putExtra("url", targetUrl);
                    activity.startActivity(intent);
                    // Slide-in from the right with a fade-out of the current screen; this must
                    // follow startActivity to take effect.
                    activity.overridePendingTransition(R.anim.right_in, android.R.anim.fade_out);
                }
            } catch (Exception e) {
                Logger.e("MainBottomBarLayout", "onClick(View v) :: rlGoZzimList >> Occurred Exception!", e);
            }
        } else if (v == recentListButton) {
            //--------------------------------------------------------------------------------
            // [최근 본 리스트 화면으로 이동]
            //--------------------------------------------------------------------------------
            Logger.d("MainBottomBarLayout", "onClick() >> rlGoRecentList :: 최근 본 작품 이동");

            try {
                Intent intent = new Intent(context, RecentACT.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing RecentACT forward and finishes any
                // activities stacked above it, instead of adding a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", UrlConfig.URL_MY_RECENT);
                // This branch has no instanceof check; with a non-Activity context the cast on the
                // next line throws after startActivity has run, and the catch only logs it.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.right_in, android.R.anim.fade_out);
            } catch (Exception e) {
                Logger.e("MainBottomBarLayout", "onClick(View v) :: rlGoRecentList >> Occurred Exception!", e);
            }
        }
    }


    /**
     * [뷰어 실행]
     */
    private void requestAuth(String pSubDir, int pVolNumber) {
        // Shows the progress dialog first, so every response path below has to hide it again
        // through progressHide; the success path that reaches BookProtocolRunner does not hide it
        // here.
        Logger.d("MainBottomBarLayout", "requestReqAuth()");

        try {
            // The dialog stays up until one of the handler callbacks hides it.
            ProgressActivity.progressShow(context);

            // [접근 권한 체크 Http Response Listener 설정]
            JsonHttpResponseHandler authRespListener = new JsonHttpResponseHandler() {
                // JSON failure: hides both the inner dialog, when the context is a
                // ProgressActivity, and the static one. It then shows a network error carrying the
                // custom error code for this bottom bar.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    try {
                        if (context instanceof ProgressActivity) {
                            ProgressActivity progressActivity = (ProgressActivity) context;
                            progressActivity.progressHide_inner(); // 다이얼로그 감추기
                        }

                        ProgressActivity.progressHide(context);
                        // The message embeds
                        // CustomErrorCodeType.AUTH_CHECK_ERROR_MAIN_BOTTOM_BAR_OR_DRAWER's code in
                        // parentheses between two text lines.
                        ProgressActivity.error(context, "네트워크에 연결할 수 없습니다."
                                + "(" + CustomErrorCodeType.AUTH_CHECK_ERROR_MAIN_BOTTOM_BAR_OR_DRAWER.getCustomErrorCode() + ")" + "\n" +
                                "네트워크 연결상태를 확인하세요.");
                    } catch (Exception e) {
                        Logger.e("MainBottomBarLayout", "requestReqAuth() >> onFailure() [1] Occurred Exception!",
                                e);
                    }
                }

                // A missing "header" object makes headerObj null, so the next line throws; the
                // outer catch logs it and hides the progress dialog.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // The access result is decided by header.code rather than by the HTTP
                        // status.
                        JSONObject headerObj = response.optJSONObject("header");
                        int jsonCode = headerObj.optInt("code");
                        String jsonMessage = headerObj.optString("message");

                        // Only the SUCCESS code leads to the viewer; every other code is handled
                        // by the else branch below.
                        if (jsonCode == StatusCodeType.SUCCESS.getStatusCode()) {
                            //--------------------------------------------------------------------------------
                            // [도서 접근 성공 시 뷰어 실행]
                            //--------------------------------------------------------------------------------
                            Logger.d("MainBottomBarLayout", "requestReqAuth() >> onSuccess() :: 뷰어 실행");

                            String oid;
                            JSONObject prodInfo;

                            // Product data is read from "prod_data" first and from "prod_info"
                            // second; if both are absent the dialog is hidden and the tap ends
                            // silently.
                            prodInfo = response.optJSONObject("prod_data");
                            if (prodInfo == null) {
                                // ["prod_data"가 없을 경우 "prod_info" 사용]
                                prodInfo = response.optJSONObject("prod_info");
                                if (prodInfo == null) {
                                    ProgressActivity.progressHide(context);
                                    return;
                                }
                            }

                            // The oid is the key looked up in the downloaded-library map; a
                            // missing field gives an empty string.
                            oid = prodInfo.optString("oid");
                            // A final copy is needed so the lambda below can use prodInfo.
                            final JSONObject runProdInfo = prodInfo;

                            //[현재 다운로드 되어 있는 서적 목록 조회]
                            MBApplication.getLibrary(libraryMap -> {
                                try {
                                    // Null when the book is not in the library; null is still
                                    // passed on to checkBookStorageLimitAndRun.
                                    DownloadedBook downloadedBook = (DownloadedBook) libraryMap.get(oid);

                                    // Both conditions must hold to skip the storage check: a book
                                    // flagged complete but at 80 progress, or at 100 without the
                                    // flag, still goes through checkBookStorageLimitAndRun.
                                    if (downloadedBook != null) {

                                        boolean isDownloadComplete = downloadedBook.isDownloadComplete();
                                        int downProgress = downloadedBook.getDownloadProgress();

                                        // [다운로드 정상 완료 된 경우 스토리지 용량 체크 않고 뷰어 실행]
                                        if (isDownloadComplete && downProgress >= 100) {
                                            // A fully downloaded book goes straight to the run
                                            // protocol, and the return keeps the storage check
                                            // below from running as well.
                                            BookProtocolRunner.execRunProtocol(context, downloadedBook, runProdInfo, null);
                                            // Without this return the book would be started a
                                            // second time by the storage-check call.
                                            return;
                                        }
                                    }

                                    //[스토리지에 충분한 여유공간이 있는지 체크 후 뷰어를 실행한다.]
                                    BookProtocolRunner.checkBookStorageLimitAndRun(context, downloadedBook, runProdInfo, null);
                                } catch (Exception e) {
                                    Logger.e("MainBottomBarLayout", "requestReqAuth() >> onSuccess() " + ">> MBApplication.getLibrary() Occurred Exception!", e);
                                }
                            });
                        } else {
                            //--------------------------------------------------------------------------------
                            // [도서 접근 실패 시 오류 메시지 표시]
                            //--------------------------------------------------------------------------------
                            ProgressActivity.progressHide(context);

                            // Expiry and payment codes send the user to the book's detail page
                            // instead of showing the server message.
                            if (PaymentErrorChecker.isExpiredOrPaymentErrorCode(jsonCode)) {
                                //--------------------------------------------------------------------------------
                                // [만료/결제 오류 발생 시 작품 상세 페이지로 이동]
                                //--------------------------------------------------------------------------------
                                if (context instanceof Activity) {
                                    Logger.d("MainBottomBarLayout", "requestReqAuth() >> onSuccess() :: 이어보기 작품 상세 페이지로 이동");

                                    Activity activity = (Activity) context;
                                    // newestViewProd is read when the response arrives, not when
                                    // the tap happened; its detail URL was already prefixed with
                                    // URL_HOST in setupNewestViewProd, so the first branch
                                    // normally applies.
                                    String prodDetailUrl = newestViewProd.getDetailUrl();
                                    Intent detailProdIntent = new Intent(context, DetailWebViewACT.class);
                                    // A URL already on URL_HOST is used as it is; anything else is
                                    // treated as a path, so "/p/7" becomes URL_HOST followed by
                                    // "/p/7".
                                    if (IxvoTorUtil.urlStartsWith(prodDetailUrl, UrlConfig.URL_HOST)) {
                                        detailProdIntent.putExtra("url", prodDetailUrl);
                                    } else {
                                        detailProdIntent.putExtra("url", String.format("%s%s", UrlConfig.URL_HOST,
                                                prodDetailUrl));
                                    }
                                    activity.startActivity(detailProdIntent);
                                    // The transition must follow startActivity; it slides the new
                                    // screen in from the right and the old one out to the left.
                                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            } else {
                                //--------------------------------------------------------------------------------
                                // [그 외 오류 발생 시 오류 메시지 alert 형태로 표시]
                                //--------------------------------------------------------------------------------
                                if (context instanceof Activity) {
                                    // The server's header message is shown as it is, and only when
                                    // the context is an Activity.
                                    ProgressActivity.error((Activity) context, jsonMessage);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.e("MainBottomBarLayout", "requestReqAuth() >> onSuccess() Occurred Exception!", e);
                        // Hides the dialog so an exception while parsing the response does not
                        // leave it stuck on screen.
                        ProgressActivity.progressHide(context);
                    }
                }

                // Non-JSON failure: calls super, then hides the dialogs like the JSON variant but
                // shows no error message.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    try {
                        // Called first so the base handler's own failure handling still runs
                        // before the dialogs are hidden.
                        super.onFailure(statusCode, headers, responseString, throwable);

                        if (context instanceof ProgressActivity) {
                            ProgressActivity progressActivity = (ProgressActivity) context;
                            progressActivity.progressHide_inner(); // 다이얼로그 감추기
                        }

                        ProgressActivity.progressHide(context);
                    } catch (Exception e) {
                        Logger.e("MainBottomBarLayout", "requestReqAuth() >> onFailure() [2] Occurred Exception!",
                                e);
                    }
                }
            };

            // [접근 권한 체크 Api Request 생성 및 실행]
            if (pVolNumber <= 0) {
                // Volume numbers of zero or below are raised to 1; for example "-1" from a missing
                // vol requests volume 1.
                pVolNumber = 1;
            }

            // The handler above receives the result of this volume access request.
            new VolumeMoveRequest(context, pSubDir, pVolNumber).
                    request(false, authRespListener);
        } catch (Exception e) {
            // Only construction or dispatch errors reach this catch; response errors are handled
            // inside the handler.
            Logger.e("MainBottomBarLayout", "requestReqAuth() Occurred Exception!", e);
        }
    }

    /**
     * [화면 전환]
     */
    private void switchPageType(PAGE_TYPE pPageType) {
        // pageType stays as it was if either panel view is missing.
        if (continueGroupLayout == null || zzimGroupLayout == null) {
            Logger.e("MainBottomBarLayout", "toggleMainLayout() :: rlParentBottomBarContinueGroup or "
                    + "rlParentBottomBarZzimGroup is NULL!!");
            return;
        }

        // Exactly one panel is visible after each valid call, and pageType is updated only
        // together with the visibility change.
        if (pPageType == PAGE_TYPE.CONTINUED_VIEWING_BOOK) {
            continueGroupLayout.setVisibility(View.VISIBLE);
            zzimGroupLayout.setVisibility(View.GONE);

            pageType = pPageType;
        } else if (pPageType == PAGE_TYPE.UPDATE_ZZIM_LIST) {
            continueGroupLayout.setVisibility(View.GONE);
            zzimGroupLayout.setVisibility(View.VISIBLE);

            pageType = pPageType;
        } else {
            // Reached only with a null argument, since each enum constant has its own branch.
            Logger.e("MainBottomBarLayout", "toggleMainLayout() :: Invalid PAGE_TYPE!!");
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        // Opens the detail page of the tapped zzim item.
        if (zzimAdapter != null) {
            //--------------------------------------------------------------------------------
            // [업데이트 된 찜 이미지 체크 완료 후 해당 작품 상세보기 페이지로 이동]
            //--------------------------------------------------------------------------------
            Logger.d("MainBottomBarLayout", "onItemClick() :: 업데이트 된 찜 한 작품 상세 페이지로 이동");

            // A position with no item returns before any scroll or navigation takes place.
            UpdateZzimItem item = zzimAdapter.getMyUpdateZzimItem(position);

            if (item == null) {
                return;
            }

            if (updatedZzimImageList != null) {
                // Scrolls the tapped item into full view before the next screen opens.
                updatedZzimImageList.smoothScrollToPosition(position);
            }

            /*
             * [상세보기 페이지로 이동]
             */
            try {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;

                    String itemDetailUrl = item.getDetailUrl();

                    Intent prodIntent = new Intent(context, DetailWebViewACT.class);
                    // Unlike newestViewProd, zzim items keep the raw detail_url, so the URL_HOST
                    // prefix is applied here when it is missing: "/p/9" becomes URL_HOST followed
                    // by "/p/9".
                    if (IxvoTorUtil.urlStartsWith(itemDetailUrl, UrlConfig.URL_HOST)) {
                        prodIntent.putExtra("url", itemDetailUrl);
                    } else {
                        prodIntent.putExtra("url", String.format("%s%s", UrlConfig.URL_HOST, itemDetailUrl));
                    }
                    activity.startActivity(prodIntent);
                    // Uses the same slide transition as the detail page opened from requestAuth.
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            } catch (Exception e) {
                Logger.e("MainBottomBarLayout", "onItemClick() Occurred Exception!", e);
            }
        }
    }


    /**
     * [[이어보기] 서적 정보 화면 표시 Setup]
     */
    private void setupNewestViewProd() {
        // Loads the most recent book, rebuilds newestViewProd and updates the recent-book panel.
        showLoading(true);

        // [[이어보기] 서적 Api 요청 및 결과 반환]
        requestNewestViewProd(new RequestCallback() {
            @Override
            public void onFailed(ApiRequest pApiResponse, int pResultCode, Object pErrorMessage, ResponseInfo pApiError) {
                // On failure the loader is hidden and the previous book and its views are left
                // unchanged.
                Logger.e("MainBottomBarLayout", "setupDataMainNewestViewProd() >> onFailed() :: statusCode - " + pResultCode
                        + ", pErrorMassage - " + pErrorMessage);

                showLoading(false);
            }

            @Override
            public void onSuccess(ApiRequest pApiResponse, JSONObject pJsonObject, ResponseInfo pApiError) {
                Logger.d("MainBottomBarLayout", "setupDataMainNewestViewProd() >> onSuccess()");

                try {
                    // A missing header throws on the next line; the catch logs it and finally
                    // still hides the loader.
                    JSONObject header = pJsonObject.optJSONObject("header");
                    // Defaults to 0 when the code is absent, so a response without a code matches
                    // neither branch and nothing is changed.
                    int code = header.optInt("code", 0);

                    if (code == StatusCodeType.SUCCESS.getStatusCode()) {

                        // A SUCCESS code without "prod_info" clears newestViewProd and shows the
                        // empty text.
                        JSONObject body = pJsonObject.optJSONObject("prod_info");
                        if (body != null) {
                            String subdir = body.optString("subdir", "");
                            String title = body.optString("title", "");
                            // -1 marks a missing vol; requestAuth later raises it to 1.
                            int vol = body.optInt("vol", -1);
                            String volName = body.optString("vol_name", "");
                            String section = body.optString("section", "");
                            String thumbUrl = body.optString("thumb_url", "");
                            // The URL_HOST prefix is always applied, so an empty detail_url gives
                            // URL_HOST alone.
                            String detailUrl = String.format("%s%s", UrlConfig.URL_HOST, body.optString("detail_url", ""));

                            // vol is stored as a string, which is why onClick parses it back with
                            // Integer.parseInt.
                            newestViewProd = new NewestViewProd(subdir, title, String.valueOf(vol), volName,
                                    section, thumbUrl, detailUrl);
                        } else {
                            newestViewProd = null;
                        }

                        // [[이어보기] 화면 표시]
                        if (newestViewProd != null) {
                            // Views are filled first and then revealed, so the group never shows
                            // the previous book's text.
                            renderNewestViewProd(newestViewProd);

                            toggleContinueEmpty(false);
                        } else {
                            toggleContinueEmpty(true);
                        }
                    } else if (code == StatusCodeType.NO_MAIN_OR_BL_RECENT_VOL.getStatusCode()) {
                        // [열람 중인 서적이 없을 때 빈 화면 표시]
                        newestViewProd = null;

                        toggleContinueEmpty(true);
                    }
                } catch (Exception e) {
                    Logger.e("MainBottomBarLayout", "setupDataMainNewestViewProd() Occurred Exception!", e);
                } finally {
                    // The finally block hides the loader on every success path, including parse
                    // exceptions.
                    showLoading(false);
                }
            }
        });
    }

    /**
     * [[이어보기] 서적 Api 요청]
     */
    private void requestNewestViewProd(RequestListener pApiListener) {
        // Sends the recent-book request for the current user, whose uid_md5 is passed to
        // NewestDataRequest.
        Logger.d("MainBottomBarLayout", "requestMainNewestViewProd()");

        NewestDataRequest request = new NewestDataRequest(context,
                MBApplication.currentUser.getUid_md5(), "Y", "A");
        // setProgress(false) and setDisableCheckError(true) are set here; this layout shows its
        // own progressBar and reads the header code itself in the callback.
        request.setProgress(false);
        request.setDisableCheckError(true);
        request.setListener(pApiListener);
        // The listener set above receives the outcome through its onSuccess or onFailed method.
        request.request();
    }


    /**
     * [[이어보기] 서적 정보 화면 표시]
     */
    private void renderNewestViewProd(NewestViewProd pMyNewestViewProd) {
        // Null leaves the views unchanged.
        if (pMyNewestViewProd == null) {
            Logger.e("MainBottomBarLayout", "renderUiMainNewestViewProd() :: pMyNewestViewProd is NULL!!");
            return;
        }

        // Any exception from the loader or the text views is logged, and the views keep whatever
        // was already set.
        try {
            // [[이어보기] Thumbnail]
            imageLoader.displayImage(pMyNewestViewProd.getThumbUrl(), bookImage);

            // [[이어보기] 타이틀]
            titleText.setText(pMyNewestViewProd.getTitle());

            // [[이어보기] 서브타이틀]
            if (!TextUtils.isEmpty(pMyNewestViewProd.getVolName())) {
                // The subtitle is the volume name, a space and a fixed suffix; with an empty
                // volume name the subtitle is hidden instead of showing the suffix alone.
                subtitleText.setText(String.format("%s 이어보기", pMyNewestViewProd.getVolName()));
                subtitleText.setVisibility(View.VISIBLE);
            } else {
                subtitleText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e("MainBottomBarLayout", "renderUiMainNewestViewProd() Occurred Exception!", e);
        }
    }

    /**
     * [[이어보기] Empty 화면 표시 결정]
     */
    private void toggleContinueEmpty(boolean pIsDataEmpty) {
        // Shows either the book group or the empty text, never both.
        if (continueGroup == null || continueEmptyText == null) {
            return;
        }

        // true hides the book group and shows the empty text; false does the reverse.
        if (pIsDataEmpty) {
            continueGroup.setVisibility(View.GONE);
            continueEmptyText.setVisibility(View.VISIBLE);
        } else {
            continueGroup.setVisibility(View.VISIBLE);
            continueEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * [업데이트 된 [찜 작품] 이미지 리스트 화면 Setup]
     */
    private void setupUpdateZzimList() {
        // Loads the updated zzim items, replaces updateZzimItems and refreshes the adapter and the
        // list panel.
        showLoading(true);

        // [[찜 작품] Api 요청 및 결과 처리]
        requestUpdateZzimList(new RequestCallback() {
            @Override
            public void onFailed(ApiRequest pApiResponse, int pResultCode, Object pErrorMessage, ResponseInfo pApiError) {
                // On failure the loader is hidden and the previous list stays on screen.
                Logger.e("MainBottomBarLayout", "setupDataUpdateZzimList() >> onFailed() :: statusCode - " + pResultCode
                        + ", pErrorMassage - " + pErrorMessage);

                showLoading(false);
            }

            @Override
            public void onSuccess(ApiRequest pApiResponse, JSONObject pJsonObject, ResponseInfo pApiError) {
                Logger.d("MainBottomBarLayout", "setupDataUpdateZzimList() >> onSuccess()");

                try {
                    JSONObject header;
                    int retCode;

                    header = pJsonObject.optJSONObject("header");
                    // Defaults to 0 when the code is absent, so a response without a code matches
                    // no branch and leaves the list as it was.
                    retCode = header.optInt("code", 0);

                    if (retCode == StatusCodeType.SUCCESS.getStatusCode()) {
                        // The items are read from the "prod" array; a missing or empty array takes
                        // the else branch below.
                        JSONArray body = pJsonObject.optJSONArray("prod");

                        if (body != null && body.length() > 0) {
                            List<UpdateZzimItem> newItemList = new ArrayList<>();

                            int jsonLen = body.length();
                            JSONObject tempJsonObj;
                            String thumbUrl;
                            String detailUrl;
                            UpdateZzimItem tempItem;

                            // Each entry is parsed on its own, so one bad entry does not drop the
                            // rest.
                            for (int i = 0; i < jsonLen; i++) {
                                try {
                                    // getJSONObject throws for an entry that is not an object; the
                                    // empty catch skips it.
                                    tempJsonObj = body.getJSONObject(i);
                                    if (tempJsonObj != null) {
                                        thumbUrl = tempJsonObj.optString("thumb_url", "");
                                        detailUrl = tempJsonObj.optString("detail_url", "");

                                        // Only thumb_url and detail_url are kept per item, each
                                        // defaulting to an empty string.
                                        tempItem = new UpdateZzimItem(thumbUrl, detailUrl);
                                        newItemList.add(tempItem);
                                    }
                                } catch (Exception e) {
                                    // [파싱 실패 항목은 건너뜀]
                                }
                            }

                            // [기존 업데이트 된 [찜 작품] 이미지 리스트 초기화]
                            updateZzimItems = IxvoTorUtil.clearItemList(updateZzimItems);

                            // [업데이트 된 [찜 작품] 이미지 리스트 화면 초기화]
                            if (!newItemList.isEmpty()) {
                                // Skipped when every entry failed to parse; the list then stays
                                // empty after the clear.
                                updateZzimItems.addAll(newItemList);
                            }

                            // For example, a "prod" array of three entries that are all
                            // non-objects gives an empty list, so the empty text is shown and the
                            // adapter is not updated.
                            if (updateZzimItems.isEmpty()) {
                                toggleZzimEmpty(true);
                            } else {
                                if (zzimAdapter != null) {
                                    // The adapter receives the refreshed list, and the empty text
                                    // is hidden only when an adapter exists.
                                    zzimAdapter.setMyUpdateZzimItemList(updateZzimItems);

                                    toggleZzimEmpty(false);
                                }
                            }
                        } else {
                            // A SUCCESS code with a missing or empty "prod" array is treated the
                            // same as having no updates.
                            Logger.e("MainBottomBarLayout", "setupDataUpdateZzimList() >> onSuccess() :: Empty Api Data");

                            // [기존 업데이트 된 [찜 작품] 이미지 리스트 초기화]
                            updateZzimItems = IxvoTorUtil.clearItemList(updateZzimItems);

                            // The list is cleared before the empty text is shown, so stale items
                            // are not kept in updateZzimItems.
                            toggleZzimEmpty(true);
                        }
                    } else if (retCode == StatusCodeType.NO_ZZIM_UPDATED_VOL.getStatusCode()) {
                        // [업데이트 된 상태의 [찜 작품] 없을 경우 빈 화면 표시]

                        // [기존 업데이트 된 [찜 작품] 이미지 리스트 초기화]
                        updateZzimItems = IxvoTorUtil.clearItemList(updateZzimItems);

                        // The code for no updated zzim volumes clears the list and shows the empty
                        // text.
                        toggleZzimEmpty(true);
                    }
                } catch (Exception e) {
                    Logger.e("MainBottomBarLayout", "setupDataUpdateZzimList() Occurred Exception!", e);
                } finally {
                    // The finally block hides the loader on every success path, including parse
                    // exceptions.
                    showLoading(false);
                }
            }
        });
    }

    /**
     * [[찜 작품] Api 요청]
     */
    private void requestUpdateZzimList(RequestListener pApiListener) {
        // Sends the zzim request with the same arguments and flags as requestNewestViewProd, so
        // this layout handles the header codes itself.
        Logger.d("MainBottomBarLayout", "requestMainUpdateZzimList()");

        // The current user's uid_md5 identifies whose zzim items are requested.
        UpdateZzimListRequest request = new UpdateZzimListRequest(context,
                MBApplication.currentUser.getUid_md5(), "Y", "A");
        request.setProgress(false);
        request.setDisableCheckError(true);
        request.setListener(pApiListener);
        request.request();
    }

    /**
     * [[찜] 이미지 리스트 Empty 화면 표시 결정]
     */
    private void toggleZzimEmpty(boolean pIsDataEmpty) {
        // Shows either the list or the empty text, never both.
        if (updatedZzimImageList == null || zzimEmptyText == null) {
            return;
        }

        // true hides the list and shows the empty text; false does the reverse.
        if (pIsDataEmpty) {
            updatedZzimImageList.setVisibility(View.GONE);
            zzimEmptyText.setVisibility(View.VISIBLE);
        } else {
            updatedZzimImageList.setVisibility(View.VISIBLE);
            zzimEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * [Api 요청 로딩바 표시 Show / Hide]
     */
    private void showLoading(boolean pIsVisible) {
        // Both setup methods share this single bar and nothing counts pending requests, so after
        // refresh the first callback to finish hides it even if the other request has not answered
        // yet.
        if (progressBar != null) {
            if (pIsVisible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * [BottomBarLayout 데이터 및 화면 갱신]
     */
    public void refresh() {
        // Starts both requests whatever the visible panel is, so the hidden panel is already up to
        // date when the user flips.
        setupNewestViewProd();

        setupUpdateZzimList();

        // Re-applies the panel visibility for the current pageType; calling resetPageType before
        // refresh returns the bar to the recent-book panel.
        switchPageType(pageType);
    }

    /**
     * [BottomBarLayout 페이지 타입 초기화]
     */
    public void resetPageType() {
        // Changes only the field; the visible panel follows on the next switchPageType call, for
        // example the one inside refresh.
        pageType = PAGE_TYPE.CONTINUED_VIEWING_BOOK;
    }

    public void dispose() {

    }
}
