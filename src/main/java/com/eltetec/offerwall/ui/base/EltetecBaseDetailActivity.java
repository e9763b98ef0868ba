/*
 * Shows one offer's detail screen and the action taken on it. onCreate restores the offer, app key
 * and direct-detail flag, applies the theme mode, registers the contact launcher, sets the
 * subclass layout and runs init. init binds views, creates a list view model and a detail view
 * model, wires clicks and observes their LiveData. Each onResume asks the list model for the
 * detail, which arrives in setOfferInfo and is drawn by renderOffer. The confirm card picks an
 * action from getOfferState and passes it to the detail model, whose results come back through the
 * handle methods and may finish the screen with RESULT_OK and the app key.
 */
package com.eltetec.offerwall.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.core.ActionResult;
import com.eltetec.offerwall.core.AdTracker;
import com.eltetec.offerwall.core.BrandChecker;
import com.eltetec.offerwall.core.ClickListener;
import com.eltetec.offerwall.core.Constants;
import com.eltetec.offerwall.core.ContactArgs;
import com.eltetec.offerwall.core.ContactViewModel;
import com.eltetec.offerwall.core.DetailResult;
import com.eltetec.offerwall.core.DialogFactory;
import com.eltetec.offerwall.core.ImageLoaderFactory;
import com.eltetec.offerwall.core.OfferListViewModel;
import com.eltetec.offerwall.core.OfferwallLogger;
import com.eltetec.offerwall.core.OfferwallResult;
import com.eltetec.offerwall.core.OfferwallUtils;
import com.eltetec.offerwall.core.ToastUtils;
import com.eltetec.offerwall.ui.contact.EltetecContactActivity;
import com.eltetec.offerwall.ui.contact.EltetecContactLandscapeActivity;
import com.eltetec.offerwall.util.network.tools.ImageLoader;
import com.eltetec.offerwall.util.network.tools.NetworkImageView;

/**
 * 오퍼월 광고 상세 화면 Activity의 기본 구조를 제공하는 추상 Activity
 */
public abstract class EltetecBaseDetailActivity extends EltetecRootActivity {

    private static final String TAG = "EltetecBaseDetailActivity";

    protected ContactArgs offer;
    /**
     * Null until the first detail load. Click handlers and renderOffer check it, while
     * getOfferState, onActionClick and getDetailUrl assume it is set.
     */
    protected DetailResult offerInfo;
    private String appKey;
    /**
     * When true, releaseDirectDetail reapplies the default night mode on destroy.
     */
    private boolean directDetail = false;
    private ActivityResultLauncher<Intent> contactLauncher;
    private OfferListViewModel listViewModel;
    private ContactViewModel detailViewModel;
    private ImageLoader imageLoader;
    private Dialog loadingDialog;

    private RelativeLayout headerContainer;
    private RelativeLayout typeContainer;
    private AppCompatTextView titleView;
    private AppCompatTextView typeText;
    private AppCompatTextView titleText;
    private AppCompatTextView contentText;
    private NetworkImageView bannerImage;
    private NetworkImageView iconImage;
    private AppCompatTextView rewardText;
    private CardView confirmCard;
    private AppCompatTextView confirmText;
    private AppCompatTextView explanationText;
    private AppCompatTextView noticeText;
    private FrameLayout contactView;
    private RelativeLayout bannerLayout;
    private AppCompatTextView bannerTitle;
    private RelativeLayout footerContainer;
    private AppCompatTextView footerLogo;

    /**
     * Display width in pixels, captured once in init. Banner heights are derived from it.
     */
    private int screenWidth;
    /**
     * Set at the end of init. renderOffer tints the reward text with the button color only once
     * this is true.
     */
    private boolean initialized;
    private AppCompatImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the intent. Both sources use the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            offer = (ContactArgs) savedInstanceState.getSerializable(ContactArgs.EXTRA_KEY);
            appKey = savedInstanceState.getString("ELTETEC_OFFERWALL_APP_KEY");
            directDetail = savedInstanceState.getBoolean("ELTETEC_OFFERWALL_DIRECT_DETAIL", false);
        } else if (getIntent() != null) {
            offer = (ContactArgs) getIntent().getSerializableExtra(ContactArgs.EXTRA_KEY);
            appKey = getIntent().getStringExtra("ELTETEC_OFFERWALL_APP_KEY");
            directDetail = getIntent().getBooleanExtra("ELTETEC_OFFERWALL_DIRECT_DETAIL", false);
        }
        OfferwallLogger.debug(TAG, "detail appkey="+appKey);
        // Applies the offer's theme mode before the layout is inflated.
        saveOfferRef();
        // registerForActivityResult has to be called before the activity is started, so it is done
        // in onCreate.
        registerContactLauncher();
        setContentView(getContentLayoutResId());
        setupWindowInsets(findViewById(R.id.eltetec_root_view));
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both view models are created together in initViews, so one null check covers both. They
        // stay null when init finished early.
        if (detailViewModel != null) {
            detailViewModel.onCleared();
            listViewModel.onCleared();
        }
        // Also runs when init returned early, and returns at once if there is no offer.
        releaseDirectDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is reloaded on every resume, including the first, so the screen reflects any
        // change made in an offer or contact screen.
        refreshOnResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (offer != null) {
            outState.putSerializable(ContactArgs.EXTRA_KEY, offer);
        }
        // The app key is written even when null. A restore then reads null and init finishes the
        // screen.
        outState.putString("ELTETEC_OFFERWALL_APP_KEY", appKey);
        outState.putBoolean("ELTETEC_OFFERWALL_DIRECT_DETAIL", directDetail);
    }

    private void init() {
        // Both an offer and a non-empty app key are required. Without them the screen finishes
        // with no message.
        if (offer == null || TextUtils.isEmpty(appKey)) {
            finish();
            return;
        }
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
        // initViews must come first: bindClicks needs the buttons, and observeViewModels needs the
        // view models that initViews creates.
        initViews();
        bindClicks();
        observeViewModels();
        titleView.setText(getTitleText());
        if(BrandChecker.isLargeTitleBrand(this)){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        }
        initialized = true;
    }

    /**
     * Errors from the list model show their message, if any, and always close the screen.
     */
    private void handleApiResult(OfferwallResult result) {
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.makeText(this, result.getMessage()).show();
        }
        finish();
    }

    private void handleActionResult(ActionResult result) {
        if (result != null) {
            OfferwallUtils.openExternalUrl(this, result.getUrl());
        }
    }

    /**
     * Null or empty messages finish at once with RESULT_OK. Codes accepted by isKnownCode are
     * tracked (the isInstallCode or isCompletedCode match) and toasted. Code 9999 shows a dialog
     * whose confirm finishes with a result. Other codes are toasted.
     */
    private void handleApiResultDialog(OfferwallResult result) {
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            finishWithResult();
            return;
        }

        if (result.isKnownCode(result.getCode())) {
            if (result.isInstallCode(result.getCode())) {
                AdTracker.getInstance().trackInstall(this, result.getData());
            } else if (result.isCompletedCode(result.getCode())) {
                AdTracker.getInstance().trackAction(this, result.getData());
            }
            ToastUtils.makeText(this, result.getMessage()).show();
        } else {
            if(result.getCode() == OfferwallResult.CODE_9999){
                DialogFactory.showMessageDialog(this, result.getMessage(), this::onConfirmDialog);
            }else {
                ToastUtils.makeText(this, result.getMessage()).show();
            }
        }
        // Code 88 keeps the screen open and 9999 leaves it to its dialog's button. Every other code
        // finishes with RESULT_OK.
        if (result.getCode() != OfferwallResult.CODE_88 && result.getCode() != OfferwallResult.CODE_9999) {
            finishWithResult();
        }
    }

    /**
     * The launch uses the package from the loaded detail. If the launch throws, the exception is
     * printed and the screen stays open.
     */
    private void handleActionResultDialog(ActionResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.makeText(this, result.getMessage()).show();
            }
            try {
                OfferwallUtils.launchApp(this, offerInfo.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each detail emission replaces offerInfo and redraws the whole screen.
     */
    private void setOfferInfo(DetailResult detailResult) {
        offerInfo = detailResult;
        renderOffer();
    }

    private void applyTitleGravity() {
        if (OfferwallUtils.isSFlagged(offer)) {
            titleView.setGravity(Gravity.START);
        }
    }

    /**
     * The list model and the detail model both drive this one shared loadingDialog.
     */
    private void setLoading(Boolean isLoading) {
        if (isLoading) {
            OfferwallUtils.showDialog(loadingDialog);
        } else {
            OfferwallUtils.dismissDialog(loadingDialog);
        }
    }

    private void setLoadingDialog(Boolean isLoading) {
        if (isLoading) {
            OfferwallUtils.showDialog(loadingDialog);
        } else {
            OfferwallUtils.dismissDialog(loadingDialog);
        }
    }

    /**
     * The caller receives RESULT_OK together with the app key this screen was opened with.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("ELTETEC_OFFERWALL_APP_KEY", appKey);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only a RESULT_OK reply with extras and a true force-close flag ends the flow. Any other
     * reply leaves this screen open.
     */
    private void handleContactResult(ActivityResult result) {
        if (result != null) {
            Intent data = result.getData();
            if (result.getResultCode() == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getBooleanExtra("ELTETEC_OFFERWALL_FORECE_CLOSE", false)) {
                    OfferwallUtils.finishWithForceClose(this);
                }
            }
        }
    }

    private void applyBackgroundColor() {
        // A zero color means the footer keeps its layout background. The footer container may be
        // missing from a subclass layout.
        if (getBackgroundColor() != 0 && footerContainer != null) {
            footerContainer.setBackgroundColor(getBackgroundColor());
        }
    }

    /**
     * View reference 초기화
     */
    private void initViews() {
        headerContainer = findViewById(R.id.eltetec_header_container);
        backButton = findViewById(R.id.eltetec_back);
        typeContainer = findViewById(R.id.eltetec_type_container);
        titleView = findViewById(R.id.eltetec_header_title);
        typeText = findViewById(R.id.eltetec_type);
        titleText = findViewById(R.id.eltetec_title);
        contentText = findViewById(R.id.eltetec_content);
        bannerImage = findViewById(R.id.eltetec_banner);
        iconImage = findViewById(R.id.eltetec_image_icon);
        rewardText = findViewById(R.id.eltetec_reward);
        confirmCard = findViewById(R.id.eltetec_confirm);
        confirmText = findViewById(R.id.eltetec_confirm_text);
        explanationText = findViewById(R.id.eltetec_explanation);
        noticeText = findViewById(R.id.eltetec_notice_desc);
        contactView = findViewById(R.id.eltetec_contact);
        bannerLayout = findViewById(R.id.eltetec_layout_banner);
        bannerTitle = findViewById(R.id.eltetec_banner_title);
        footerContainer = findViewById(R.id.eltetec_footer_container);
        AppCompatTextView footerContact = findViewById(R.id.eltetec_footer_contact);
        footerLogo = findViewById(R.id.eltetec_footer_logo);
        // The brand checks only replace the contact text. For other brands the footer keeps its
        // layout text.
        if (footerContact != null) {
            if (BrandChecker.isSpcBrand(this)) {
                footerContact.setText(R.string.eltetec_offerwall_contact_spc);
            } else if (BrandChecker.isNaverPayBrand(this)) {
                footerContact.setText(R.string.eltetec_offerwall_contact_naverpay);
                footerContact.setTextColor(ContextCompat.getColor(this, R.color.eltetec_offerwall_naver_color));
            }
        }
        // The loading dialog, image loader and view models exist before bindViewModels runs, so
        // that subclass hook can use them.
        loadingDialog = DialogFactory.createLoadingDialog(this);
        imageLoader = ImageLoaderFactory.getImageLoader(this);
        detailViewModel = new ContactViewModel(this);
        listViewModel = new OfferListViewModel(this);
        applyTitleGravity();
        applyBackgroundColor();
        bindViewModels();
    }

    private void observeViewModels() {
        // Each observer is bound to this activity's lifecycle. Errors, detail and loading come
        // from the list model, while URL, join, launch and loading results come from the detail
        // model.
        listViewModel.getError().observe(this, this::handleApiResult);
        listViewModel.getDetail().observe(this, this::setOfferInfo);
        listViewModel.getLoading().observe(this, this::setLoading);
        detailViewModel.getUrlAction().observe(this, this::handleActionResult);
        detailViewModel.getJoinResult().observe(this, this::handleApiResultDialog);
        detailViewModel.getLaunchAction().observe(this, this::handleActionResultDialog);
        detailViewModel.getLoading().observe(this, this::setLoadingDialog);
    }

    private void bindClicks() {
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        confirmCard.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clicks before the detail has loaded do nothing. State 0 (completed) also does
                // nothing.
                if (offerInfo != null) {
                    switch (getOfferState()) {
                        // In state 1, a CPI offer whose app is already installed only toasts. Any
                        // other offer starts the action.
                        case 1:
                            if (offerInfo.getAdType().equals("CPI")) {
                                if (OfferwallUtils.isPackageInstalled(EltetecBaseDetailActivity.this, offerInfo.getPackageName())) {
                                    ToastUtils.makeTextRes(EltetecBaseDetailActivity.this, R.string.eltetec_offerwall_already_installed)
                                            .show();
                                    return;
                                }
                                startOfferAction();
                                return;
                            }
                            startOfferAction();
                            return;
                        // In state 2, a CPI offer whose app is missing toasts and restarts the
                        // offer action instead of joining. For example, a CPI offer with status 1
                        // and no installed app reaches startOfferAction, while every other state-2
                        // offer reaches joinOfferAction.
                        case 2:
                            if (offerInfo.getAdType().equals("CPI")) {
                                if (!OfferwallUtils.isPackageInstalled(EltetecBaseDetailActivity.this, offerInfo.getPackageName())) {
                                    ToastUtils.makeTextRes(EltetecBaseDetailActivity.this, R.string.eltetec_offerwall_not_installed)
                                            .show();
                                    startOfferAction();
                                    return;
                                }
                            }
                            joinOfferAction();
                        default:
                            break;
                    }
                }
            }
        });
        // The contact view is optional in subclass layouts.
        if (contactView != null) {
            contactView.setOnClickListener(this::openContact);
        }
        if (footerLogo != null) {
            footerLogo.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The footer link opens only after the detail has loaded and only when
                    // isHttpUrl accepts the URL.
                    if (offerInfo != null && OfferwallUtils.isHttpUrl(offerInfo.getLinkUrl())) {
                        OfferwallUtils.openExternalUrl(EltetecBaseDetailActivity.this, offerInfo.getLinkUrl());
                    }
                }
            });
        }
    }

    private void refreshOnResume() {
        // This is null when init stopped early, so a resume then loads nothing.
        if (listViewModel != null) {
            listViewModel.loadDetail(this, offer, appKey);
        }
    }

    private void startOfferAction() {
        // The results of both actions come back through the detail model observers set up in
        // observeViewModels.
        OfferwallUtils.openOffer(detailViewModel, this, offer, appKey);
    }

    private void joinOfferAction() {
        OfferwallUtils.openOfferDetail(detailViewModel, this, offer, appKey);
    }

    private void openContact(View view) {
        Intent intent;
        // CPS offers open the landscape contact screen and all others open the regular one. Either
        // reply goes to handleContactResult through contactLauncher.
        if (OfferwallUtils.isCpsOffer(offer)) {
            intent = new Intent(EltetecBaseDetailActivity.this, EltetecContactLandscapeActivity.class);
        } else {
            intent = new Intent(EltetecBaseDetailActivity.this, EltetecContactActivity.class);
        }

        intent.putExtra(ContactArgs.EXTRA_KEY, offer);
        contactLauncher.launch(intent);
    }

    /**
     * The confirm button of the code-9999 dialog closes it and finishes with RESULT_OK.
     */
    private void onConfirmDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishWithResult();
    }

    private void registerContactLauncher() {
        contactLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::handleContactResult);
    }

    public void renderOffer() {
        // Does nothing until a detail has loaded.
        if (offerInfo != null) {
            if (headerContainer != null) {
                headerContainer.setVisibility(View.VISIBLE);
            }
            if (OfferwallUtils.hasOfferInfo(offer)) {
                // A nonzero style type from the offer, other than the default theme color,
                // overrides the detail's own theme color.
                int themeColor = OfferwallUtils.getStyleType(offer.getInfo());
                if (themeColor != 0 && themeColor != Constants.DEFAULT_THEME_COLOR) {
                    offerInfo.setThemeColor(themeColor);
                }
            }
            // A banner is shown only when it has a URL, the detail reports hasBanner, and the
            // offer does not hide it. Its height comes from getBannerHeight(screenWidth) and goes
            // on bannerLayout when present, otherwise on the image itself.
            if (!TextUtils.isEmpty(offerInfo.getBannerUrl()) && offerInfo.hasBanner() && !OfferwallUtils.isBannerHidden(offer)) {
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
                    layoutParams.height = getBannerHeight(screenWidth);
                    bannerLayout.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
                    layoutParams.height = getBannerHeight(screenWidth);
                    bannerImage.setLayoutParams(layoutParams);
                }
                bannerImage.setVisibility(View.VISIBLE);
                bannerImage.setImageUrl(offerInfo.getBannerUrl(), imageLoader);
            } else {
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.GONE);
                }
                bannerImage.setVisibility(View.GONE);
            }
            iconImage.setImageUrl(offerInfo.getIconUrl(), imageLoader);
            // The type badge background is cast to GradientDrawable, so the layout must give it a
            // shape drawable. The badge gets a 1dp stroke in the type color.
            int typeColor = OfferwallUtils.getOfferTypeColor(this, offerInfo.getTypeColor());
            ((GradientDrawable) typeContainer.getBackground()).setStroke(OfferwallUtils.dpToPxInt(this, 1.0F), typeColor);
            typeText.setTextColor(typeColor);
            typeText.setText(offerInfo.getTypeName());
            // The banner title replaces the plain title only when the detail has a banner and
            // useBannerTitle allows it for this offer.
            if (offerInfo.hasBanner() && OfferwallUtils.useBannerTitle(offer)) {
                if (bannerTitle != null) {
                    bannerTitle.setText(offerInfo.getBannerTitle());
                }
                titleText.setText(offerInfo.getBannerTitle());
            } else {
                if (bannerTitle != null) {
                    bannerTitle.setText(offerInfo.getTitle());
                }
                titleText.setText(offerInfo.getTitle());
            }
            if (!TextUtils.isEmpty(offerInfo.getContent())) {
                contentText.setText(offerInfo.getContent());
            } else {
                contentText.setVisibility(View.GONE);
            }
            if (rewardText != null) {
                rewardText.setText(getRewardText());
                // The KB brand always gets black reward text. Other brands use the button color
                // only after init has completed.
                if (BrandChecker.isKbBrand(this)) {
                    rewardText.setTextColor(ContextCompat.getColor(this, R.color.eltetec_black));
                } else if (initialized) {
                    rewardText.setTextColor(offerInfo.getButtonColor());
                }
            }
            explanationText.setText(offerInfo.getExplanation());
            if (noticeText != null) {
                noticeText.setText(offerInfo.getNotice());
            }
            // The subclass fills the confirm text on every render.
            applyConfirmText(confirmText);
            if (!TextUtils.isEmpty(offerInfo.getFooterText())) {
                footerLogo.setText(offerInfo.getFooterText());
            }
        }
    }

    /**
     * Lets a subclass change the flag that decides reward text tinting in renderOffer.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int getLayoutResId() {
        return R.layout.eltetec_detail_activity_default;
    }

    public void releaseDirectDetail() {
        if(offer == null) {
            return;
        }
        if(directDetail) {
            OfferwallUtils.applyDefaultNightMode(offer);
        }
    }

    // 0: 참여 완료, 1: 참여 시작, 2: 참여 확인
    public int getOfferState() {
        // Every call on a completed offer reports trackCompleted again. Status 0 maps to state 1
        // and status 1 to state 2, and any other status falls back to 1; for example, status 3
        // gives state 1.
        if (offerInfo.isCompleted()) {
            AdTracker.getInstance().trackCompleted(this, appKey);
            return 0;
        }
        if (offerInfo.getStatus() == 0) {
            return 1;
        }
        if (offerInfo.getStatus() == 1) {
            return 2;
        }
        return 1;
    }

    private void saveOfferRef() {
        OfferwallUtils.applyThemeMode(this, offer);
    }

    public String getDefaultTitle() {
        return getString(R.string.eltetec_offerwall_detail_title);
    }

    public int calcBannerHeight(int width) {
        // The width minus 32dp, scaled by 1.083. For example, 1080px at density 3 gives (1080 -
        // 96) × 1.083 = 1065.67, truncated to 1065.
        return (int) ((width - OfferwallUtils.dpToPxInt(this, 32.0F)) * 1.083f);
    }

    public void onActionClick(AppCompatTextView action) {
        // This calls getOfferState, so a completed offer is tracked again. State 0 gets the
        // completed text on gray. State 2 shows the confirm text for CPI and the completed text
        // otherwise, and state 1 shows the button text or the completed fallback; both use the
        // button color.
        int offerState = getOfferState();
        String actionText;
        int confirmColor;
        if (offerState != 1) {
            if (offerState != 2) {
                actionText = getString(R.string.eltetec_offerwall_participation_complete);
                confirmColor = ContextCompat.getColor(this, R.color.eltetec_offerwall_gray_04);
            } else {
                if (TextUtils.equals(offerInfo.getAdType(), "CPI")) {
                    actionText = TextUtils.isEmpty(offerInfo.getConfirmText()) ?
                            getString(R.string.eltetec_offerwall_participation_confirm) :
                            offerInfo.getConfirmText();
                } else {
                    actionText = getString(R.string.eltetec_offerwall_participation_complete);
                }
                confirmColor = offerInfo.getButtonColor();
            }
        } else {
            actionText = TextUtils.isEmpty(offerInfo.getButtonText()) ?
                    getString(R.string.eltetec_offerwall_participation_complete) :
                    offerInfo.getButtonText();
            confirmColor = offerInfo.getButtonColor();
        }
        action.setText(actionText);
        // The KB brand overrides the text color only; the card color still follows the state.
        if (BrandChecker.isKbBrand(this)) {
            action.setTextColor(ContextCompat.getColor(this, R.color.eltetec_offerwall_kb_black_color));
        }
        confirmCard.setCardBackgroundColor(confirmColor);
    }

    public String getDetailUrl() {
        // Returns the text that OfferwallUtils.getPlusText builds from the detail's reward point,
        // so the detail must already be loaded.
        return OfferwallUtils.getPlusText(this, offerInfo.getRewardPoint(), offer);
    }

    /**
     * Receives the display width in pixels captured in init.
     */
    public abstract int getBannerHeight(int width);

    public abstract void applyConfirmText(AppCompatTextView textView);

    /**
     * Called at the end of initViews, once both view models and the loading dialog exist.
     */
    public abstract void bindViewModels();

    /**
     * Returning 0 leaves the footer background unchanged.
     */
    public abstract int getBackgroundColor();

    public abstract String getTitleText();

    public abstract String getRewardText();

    /**
     * The layout that onCreate inflates. It must contain eltetec_root_view and the views that
     * initViews requires.
     */
    public abstract int getContentLayoutResId();

}
