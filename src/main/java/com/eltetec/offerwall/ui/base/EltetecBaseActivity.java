/*
 * Builds an abstract offerwall screen around one ContactArgs offer, which onCreate restores from
 * saved state or the launching intent before inflating the subclass layout. init() then sets the
 * orientation, inflates the subclass header into the header slot, builds the page content and
 * wires the back button. The page from createPage supplies the content view and calls showHeader
 * when the header should appear, which reveals the header container and fills the title. Later
 * resumes refresh the page, and destroy releases it only for a root page.
 */
package com.eltetec.offerwall.ui.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.r0_2;
import androidx.core.content.ContextCompat;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.core.BaseOfferFragment;
import com.eltetec.offerwall.core.BrandChecker;
import com.eltetec.offerwall.core.ClickListener;
import com.eltetec.offerwall.core.ContactArgs;
import com.eltetec.offerwall.core.OfferwallUtils;
import com.eltetec.offerwall.ui.common.impl.EltetecCloseImpl;

abstract public class EltetecBaseActivity extends EltetecRootActivity{

    private RelativeLayout headerContainer;
    private LinearLayoutCompat container;
    private LinearLayoutCompat header;

    private AppCompatTextView titleView;
    private AppCompatImageButton backButton;
    private AppCompatImageView headerImageTitle;

    protected ContactArgs offer;
    /**
     * Created in setupContent and stays null if init stopped early for a missing offer, which is
     * why onResume and onDestroy check it.
     */
    private BaseOfferwallPage headerController;

    /**
     * Set on the first onResume, so only later resumes, after returning from another screen,
     * refresh the page.
     */
    private boolean resumed;

    /**
     * Must run after setContentView, since the eltetec_header slot comes from the inflated layout.
     */
    private void addHeaderView(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header.addView(createHeaderView(inflater));
    }

    private void setupContent(){
        headerController = createPage();
        // Until the page calls back here, the header container keeps whatever visibility the
        // layout gives it.
        headerController.setOnShowHeaderListener(this::showHeader);
        // A normal close finishes the activity, a permission denial force-closes through
        // OfferwallUtils, and onAction does nothing.
        View contentView = headerController.createContentView(new EltetecCloseImpl() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onPermissionDenied() {
                OfferwallUtils.finishWithForceClose(EltetecBaseActivity.this);
            }

            @Override
            public void onAction() {

            }
        });
        // A page that yields no content view counts as missing data, so the activity shows the
        // not-found toast and finishes.
        if(contentView != null){
            ViewGroup.LayoutParams lp = new r0_2(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(lp);
            container.addView(contentView);
        } else {
            finishWithError();
        }
    }

    /**
     * The title, image title and back button are looked up only after addHeaderView, so views that
     * come from the inflated header can be found.
     */
    private void initViews(){
        container = findViewById(R.id.eltetec_container);
        header = findViewById(R.id.eltetec_header);
        addHeaderView();

        // Offer types 5 and 6 get their own header colors below. Any other type keeps the layout's
        // background.
        headerContainer = findViewById(R.id.eltetec_header_container);

        // 네이버 오퍼월 타입은 전용 헤더 배경색 사용
        if(offer.getOfferwallType() == 5){
            headerContainer.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.eltetec_offerwall_naver_simple_header_bg)
            );
        } else if(offer.getOfferwallType() == 6){
            headerContainer.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.eltetec_offerwall_naver_game_header_bg)
            );
        }

        titleView = findViewById(R.id.eltetec_header_title);
        headerImageTitle = findViewById(R.id.eltetec_header_image_title);
        backButton = findViewById(R.id.eltetec_back);
        // applyTitleGravity needs titleView already found. The subclass hook initContentViews runs
        // last, once every base view is bound.
        applyTitleGravity();
        initContentViews();
    }

    /**
     * A missing offer ends the screen before any view work. The order of the remaining steps
     * matters, because setupContent adds into the container that initViews finds.
     */
    private void init() {
        if(offer == null){
            finishWithError();
            return;
        }
        applyOrientation();
        initViews();
        setupContent();
        setupBackButton();
    }

    private void applyTitleGravity() {
        // Offers flagged by isSFlagged get a start-aligned title instead of the layout's gravity.
        if (OfferwallUtils.isSFlagged(offer)) {
            titleView.setGravity(Gravity.START);
        }
    }

    private void updateTitle() {
        // When the layout has an image title and getOfferPoint returns a nonzero resource, the
        // image replaces the text and the method returns. In that case no title text or size is
        // applied.
        if(headerImageTitle != null){
            int imageResource = OfferwallUtils.getOfferPoint(offer);
            if(imageResource != 0){
                titleView.setVisibility(View.GONE);
                headerImageTitle.setVisibility(View.VISIBLE);
                headerImageTitle.setImageResource(imageResource);
                return;
            }
            titleView.setVisibility(View.VISIBLE);
            headerImageTitle.setVisibility(View.GONE);
        }

        // The subclass title wins. The offer's info title is used only when the subclass returns
        // empty, and if both are empty the current text is left unchanged.
        if (!TextUtils.isEmpty(getHeaderTitle())) {
            titleView.setText(getHeaderTitle());
        } else if (OfferwallUtils.hasOfferInfo(offer) && !TextUtils.isEmpty(offer.getInfo().getTitle())) {
            titleView.setText(offer.getInfo().getTitle());
        }
        if(BrandChecker.isLargeTitleBrand(this)){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        }
    }

    private void finishWithError(){
        OfferwallUtils.showInfoNotFoundToast(this);
        finish();
    }

    /**
     * Page depth 0 or 1 counts as root. Without offer info the page is never root.
     */
    private boolean isRootPage() {
        return OfferwallUtils.hasOfferInfo(offer) && offer.getInfo().getPageDepth() <= 1;
    }

    private void showHeader() {
        if(headerContainer.getVisibility() == View.GONE){
            headerContainer.setVisibility(View.VISIBLE);
        }
        updateTitle();
    }

    private void applyOrientation() {
        OfferwallUtils.setOrientationForOffer(this, offer);
    }

    public View createDefaultHeader(LayoutInflater inflater){
        return inflater.inflate(R.layout.eltetec_header_default, null, false);
    }

    public int getDefaultLayoutResId(){
        return R.layout.eltetec_activity_default;
    }

    public BaseOfferwallPage createDefaultPage(){
        return new BaseOfferFragment(this, offer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so a recreated activity keeps its offer. If neither
        // source supplies one, offer stays null and init finishes with an error.
        if(savedInstanceState != null) {
            offer = (ContactArgs) savedInstanceState.getSerializable(ContactArgs.EXTRA_KEY);
        } else if(getIntent() != null){
            offer = (ContactArgs) getIntent().getSerializableExtra(ContactArgs.EXTRA_KEY);
        }
        setContentView(getLayoutResId());
        setupWindowInsets(findViewById(R.id.eltetec_root_view));
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a root page (depth at most 1) releases the page controller.
        if (headerController != null && isRootPage()) {
            headerController.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag, because setupContent has just built the page.
        if(resumed){
            if (headerController != null) {
                headerController.refresh();
            }
            return;
        }
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null offer is not saved, so a restore would find none and finish with the not-found
        // toast.
        if(offer != null) {
            outState.putSerializable(ContactArgs.EXTRA_KEY, offer);
        }
    }

    private void setupBackButton() {
        if (hasBackButton()) {
            backButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Null or empty titles are ignored. titleView is assigned in initViews, so this works only
     * after onCreate has run init.
     */
    public void setHeaderTitle(String title){
        if(TextUtils.isEmpty(title)){
            return;
        }
        titleView.setText(title);
    }

    public abstract View createHeaderView(LayoutInflater inflater);

    public abstract void initContentViews();

    public abstract String getHeaderTitle();

    public abstract BaseOfferwallPage createPage();

    public abstract boolean hasBackButton();

    public boolean isHeaderEnabled(){
        return true;
    }

    public abstract int getLayoutResId();
}
