/*
 * Builds and runs an offerwall screen: a pager of list fragments with optional tabs, a footer with
 * contact and logo links, a scroll-to-top button, a loading dialog and an agreement flow.
 * Subclasses supply the configuration, layouts, tab titles and per-page item filter through the
 * abstract methods. createContentView must be called first, because it stores the activity as
 * context and sets the close listener that nearly every other method relies on. Results from
 * OfferwallViewModel are observed through handlers created in observeViewModel, and the public
 * static on* methods forward results into private handlers that fill itemList, pendingItems,
 * simpleData and agreementInfo. Pages are built only once both item lists are present. tabCallback
 * is the channel through which page fragments move the footer, request reloads and feed the idle
 * timer that refreshAutoAction and refreshIfIdle share.
 */
package com.eltetec.offerwall.ui.base;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eltetec.offerwall.R;
import com.eltetec.offerwall.core.AgreementInfo;
import com.eltetec.offerwall.core.AgreementListener;
import com.eltetec.offerwall.core.BrandChecker;
import com.eltetec.offerwall.core.CheckInEvent;
import com.eltetec.offerwall.core.ClickListener;
import com.eltetec.offerwall.core.ConsentCallback;
import com.eltetec.offerwall.core.ConsentChecker;
import com.eltetec.offerwall.core.ContactArgs;
import com.eltetec.offerwall.core.DialogCallback;
import com.eltetec.offerwall.core.DialogFactory;
import com.eltetec.offerwall.core.HistoryData;
import com.eltetec.offerwall.core.MainTabFragment;
import com.eltetec.offerwall.core.OfferItem;
import com.eltetec.offerwall.core.OfferwallData;
import com.eltetec.offerwall.core.OfferwallDialogView;
import com.eltetec.offerwall.core.OfferwallFragment;
import com.eltetec.offerwall.core.OfferwallLogger;
import com.eltetec.offerwall.core.OfferwallResult;
import com.eltetec.offerwall.core.OfferwallUtils;
import com.eltetec.offerwall.core.OfferwallViewModel;
import com.eltetec.offerwall.core.PreferenceStore;
import com.eltetec.offerwall.core.SectionListener;
import com.eltetec.offerwall.core.TabPagerAdapter;
import com.eltetec.offerwall.core.ToastUtils;
import com.eltetec.offerwall.ui.common.impl.EltetecCloseImpl;
import com.eltetec.offerwall.ui.contact.EltetecContactActivity;
import com.eltetec.offerwall.ui.contact.EltetecContactLandscapeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;


public abstract class BaseOfferwallPage {

    /**
     * getOfferwallInfo is called again on most paths rather than cached. bindContent closes the
     * offerwall when it returns null, and many later methods call getConfig on its result
     * directly.
     */
    public abstract ContactArgs getOfferwallInfo();
    public abstract Intent createContactTarget(Context c);
    public abstract View createHeaderView(LayoutInflater inflater);
    public abstract View createTabContent(Context context);
    public abstract List<Integer> getTabTitleIds();
    public abstract boolean isUnderlineEnabled();
    public abstract boolean isRefreshOnTabEnabled();
    public abstract int getSelectedTabColor();
    public abstract int getInitialTabIndex();
    public abstract void onFirstItemVisibilityChanged(boolean b);
    /**
     * The returned activity serves three roles: createContentView stores it as context,
     * observeViewModel uses it as the LiveData lifecycle owner, and setupPages uses it as the host
     * for the pager adapter.
     */
    public abstract FragmentActivity getFragmentManager();
    /**
     * Chooses a page's items from the full list. setupTabPages passes each tab index, and the
     * single-list path passes 0.
     */
    public abstract ArrayList<OfferItem> filterPrimaryItems(ArrayList<OfferItem> items, int type);

    /**
     * The footer's slide-in and slide-out both use this interpolator and ANIMATION_DURATION_MS, so
     * the two directions move with the same easing and length.
     */
    private static final Interpolator slideInterpolator = new FastOutSlowInInterpolator();
    private static final long ANIMATION_DURATION_MS = 170L;

    private RelativeLayout footerLayout;
    /**
     * tabCallback.refresh slides this footer in and showNotice slides it out, so its visibility
     * follows the page fragments' scrolling reports rather than user taps.
     */
    protected RelativeLayout footerContainer;
    /**
     * Only used when isSimpleModeEnabled is true. It is shown by tabCallback.refresh and hidden by
     * showNotice or by a tap on the scroll-top button.
     */
    private RelativeLayout scrollTopContainer;
    private FrameLayout contactButton;

    private ViewPager2 pager;
    private AppCompatImageButton scrollTopButton;
    private AppCompatTextView footerContact;
    private AppCompatTextView footerLogo;
    private TabLayout tabLayout;
    private LinearLayoutCompat tabDummyLayout;
    private View tabUnderline;

    /**
     * Null until the first setupPages call. That method uses it as a guard, so the pager,
     * fragments and tabs are built only once even if resetTabs runs again.
     */
    private TabPagerAdapter pagerAdapter;

    private EltetecCloseImpl closeListener;

    private OfferwallViewModel viewModel;

    /**
     * Created in bindViews, shown and hidden as loading updates arrive through
     * updateDialogVisibility, and dismissed by resetTabs once the pages are built.
     */
    private Dialog loadingDialog;
    private Dialog agreeDialog;

    /**
     * Main item list. It is null until applyData runs, and together with pendingItems it decides
     * when resetTabs may build the pages.
     */
    private ArrayList<OfferItem> itemList;
    /**
     * Secondary items. Null means not yet received, and loadPendingItems requests them only in
     * that state. An empty list means the result arrived empty or the items were already merged by
     * mergeSecondaryItems.
     */
    private ArrayList<OfferItem> pendingItems;

    private AgreementInfo agreementInfo;
    /**
     * History data set by applyData. It is handed to the MainTabFragment, passed to the list
     * request in loadSimpleData, and updated in place by tabCallback.setResultCallback.
     */
    private HistoryData simpleData;
    private DialogCallback loadingCallback;
    private SectionListener sectionListener;
    /**
     * Each flag is true while its slide animation runs. The animate methods check these flags so a
     * second start in the same direction is ignored.
     */
    private boolean hideAnimating;
    private boolean showAnimating;
    /**
     * Epoch milliseconds of the last onAction report. refreshIfIdle measures its 5000 ms window
     * from this value.
     */
    private long lastActionTime;

    /**
     * One fragment per pager page, in tab order. Index 0 is a MainTabFragment when the config has
     * a simple tab, and the scroll, reload and refresh helpers cast every other index to
     * OfferwallFragment.
     */
    protected ArrayList<Fragment> pageFragments;
    protected Context context;
    protected final String logTag = "BaseOfferwallPage";

    /**
     * Set once the agreement or consent step is reached, so onDestroyCleanup knows to restore the
     * default night mode.
     */
    private boolean agreePageOpened = false;
    /**
     * Checkbox states reported by the agreement dialog. onAgree proceeds only when both of them
     * are true.
     */
    private boolean agreed = false;
    private boolean agreedService = false;

    private final ArrayList<String> shownTabNames;

    /**
     * Handed to every page fragment when it is created. Its refresh and showNotice methods show or
     * hide the footer and scroll button and also give refreshIfIdle a chance to report onAction;
     * its other methods relay loads, closes and events back into this page.
     */
    private final OfferwallDialogView tabCallback = new OfferwallDialogView() {
        @Override
        public Dialog getDialog() {
            return loadingDialog;
        }

        @Override
        public ArrayList<String> getItems() {
            return shownTabNames;
        }

        @Override
        public void refresh() {
            // The footer slides back in first, and the scroll button reappears only when
            // scroll-top is enabled in the config.
            triggerShowAnimation(BaseOfferwallPage.this, footerContainer);
            if (checkSimpleMode(BaseOfferwallPage.this)) {
                scrollTopContainer.setVisibility(View.VISIBLE);
            }
            checkIdleTimeout(BaseOfferwallPage.this);
        }

        @Override
        public void close() {
            triggerCloseDialog(BaseOfferwallPage.this);
        }

        @Override
        public void showNotice() {
            // The footer hides only if it is currently visible, and the scroll button is removed
            // at once without animation.
            if (footerContainer.getVisibility() == View.VISIBLE) {
                triggerHideAnimation(BaseOfferwallPage.this, footerContainer);
            }

            if (checkSimpleMode(BaseOfferwallPage.this)) {
                if (scrollTopContainer.getVisibility() == View.VISIBLE) {
                    scrollTopContainer.setVisibility(View.GONE);
                }
            }
            checkIdleTimeout(BaseOfferwallPage.this);
        }

        @Override
        public void reset() {
            triggerLoadSimpleData(BaseOfferwallPage.this);
        }

        @Override
        public void onAction() {
            triggerAutoAction(BaseOfferwallPage.this);
        }

        @Override
        public void setResultCallback(CheckInEvent checkInEvent) {
            // Ignored unless the config has a simple tab. The event is applied to simpleData
            // first, and then the MainTabFragment at index 0 is given that same object and
            // redrawn.
            if (checkInEvent != null && BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig())) {
                getSimpleData(BaseOfferwallPage.this).applyEvent(checkInEvent);
                if (pageFragments != null && pageFragments.get(0) != null) {
                    if (pageFragments.get(0) instanceof MainTabFragment) {
                        MainTabFragment mainTabFragment = (MainTabFragment) pageFragments.get(0);
                        mainTabFragment.setHistoryData(getSimpleData(BaseOfferwallPage.this));
                        mainTabFragment.refresh();
                    }
                }
            }
        }

        @Override
        public void setCallback(DialogCallback dialogCallback) {
            setLoadingCallback(BaseOfferwallPage.this, dialogCallback);
        }

        @Override
        public void setLoading(boolean b) {
            // The flag is logged and passed straight to the subclass hook
            // onFirstItemVisibilityChanged.
            OfferwallLogger.debug(logTag, ">>>>>>>> wasFirstItemVisible : " + b);
            onFirstItemVisibilityChanged(b);
        }
    };

    /**
     * Always returns true, which is the value a long-click handler returns to mark the event as
     * consumed.
     */
    public static boolean handleTabLongClick(View view) {
        return consumeLongClick(view);
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * Needs context to be set already, because it inflates the footer header and builds the view
     * model and loading dialog. The footer must be bound before addFooterLayout, and footerContact
     * before updateContactLabel.
     */
    private void bindViews(View view) {
        pager = view.findViewById(R.id.eltetec_pager);
        tabLayout = view.findViewById(R.id.eltetec_tab);
        tabDummyLayout = view.findViewById(R.id.layout_tab_dummy);
        tabUnderline = view.findViewById(R.id.eltetec_tab_underline);

        scrollTopContainer = view.findViewById(R.id.eltetec_scroll_top_container);
        scrollTopButton = view.findViewById(R.id.eltetec_scroll_top);

        footerLayout = view.findViewById(R.id.eltetec_footer);
        addFooterLayout();

        footerContainer = view.findViewById(R.id.eltetec_footer_container);
        contactButton = view.findViewById(R.id.eltetec_contact);
        footerContact = view.findViewById(R.id.eltetec_footer_contact);
        footerLogo = view.findViewById(R.id.eltetec_footer_logo);
        updateContactLabel();

        viewModel = new OfferwallViewModel(context);

        loadingDialog = DialogFactory.createLoadingDialog(context);
        PreferenceStore.getInstance().setSessionValue(context, "");
    }

    /**
     * Inflates the subclass header with the context's layout inflater and adds it into
     * footerLayout, which must already be bound.
     */
    private void addFooterLayout() {
        LayoutInflater systemService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerLayout.addView(createHeaderView(systemService));
    }

    /**
     * Runs once from createContentView. A null info shows a toast and closes without binding any
     * views. Otherwise the theme is applied, the views are bound before the observers start, and
     * the stored agreement flag chooses the first step: the consent check when agreement is
     * stored, or a requestInit call to the view model when it is not.
     */
    private void bindContent(View view) {
        if (getOfferwallInfo() == null) {
            resetAndClose();
            return;
        }

        // without a separate service agreement the service box counts as checked
        if (!BrandChecker.requiresServiceAgreement(context)) {
            agreedService = true;
        }

        loadInitialItems();
        bindViews(view);
        bindClickListeners();
        observeViewModel();
        if (PreferenceStore.getInstance().isAgreed(context)) {
            showConsentDialog();
        } else {
            loadCategoryItems();
        }
    }

    /**
     * Applies only the theme mode for the current offerwall info; it loads no items itself.
     */
    private void loadInitialItems() {
        OfferwallUtils.applyThemeMode(context, getOfferwallInfo());
    }

    private void resetAndClose() {
        OfferwallUtils.showInfoNotFoundToast(context);
        closeOfferwall();
    }

    /**
     * Does nothing when createContentView was given no close listener.
     */
    private void closeOfferwall() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Scrolls the current page to the top and hides the button. scrollPageToTop also restarts the
     * idle timer.
     */
    private void bindClickListeners() {
        scrollTopButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (pager != null) {
                    scrollPageToTop(pager.getCurrentItem());
                    scrollTopContainer.setVisibility(View.GONE);
                }
            }
        });

        // Opens the subclass's contact target in a new activity and then resets the idle timer.
        contactButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                context.startActivity(createContactTarget(context));
                refreshAutoAction();
            }
        });

        if (footerContainer != null) {
            // Removes any click listener from the footer container itself. The logo and contact
            // views inside it keep their own listeners.
            footerContainer.setOnClickListener(null);
        }

        if (footerLogo != null) {
            footerLogo.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The logo URL opens only when offer info exists and isHttpUrl accepts the
                    // URL; any other tap is ignored and does not reset the idle timer.
                    if (OfferwallUtils.hasOfferInfo(getOfferwallInfo())) {
                        if (OfferwallUtils.isHttpUrl(getOfferwallInfo().getConfig().getLogoUrl())) {
                            OfferwallUtils.openExternalUrl(context, getOfferwallInfo().getConfig().getLogoUrl());
                            refreshAutoAction();
                        }
                    }
                }
            });
        }
    }

    /**
     * A required service agreement selects the service contact text. Otherwise, accent contact
     * changes both the text and its color. With neither, the text from the layout stays.
     */
    private void updateContactLabel() {
        if (BrandChecker.requiresServiceAgreement(context)) {
            footerContact.setText(R.string.eltetec_offerwall_contact_spc);
        } else if (BrandChecker.usesAccentContact(context)) {
            footerContact.setText(R.string.eltetec_offerwall_contact_naverpay);
            footerContact.setTextColor(ContextCompat.getColor(context, R.color.eltetec_offerwall_naver_color));
        }
    }

    /**
     * Marks the agreement step as reached. The agreement dialog is shown only when the server info
     * asks for it and no agreement is stored; every other case goes to the consent check.
     */
    private void handleAgreePage() {
        OfferwallLogger.info(logTag, "[ACMEWALL] isAgreePageOpen=" + agreementInfo.isAgreePageOpen() + ", isAgreed=" + PreferenceStore.getInstance().isAgreed(context));
        agreePageOpened = true;
        if (agreementInfo.isAgreePageOpen() && !PreferenceStore.getInstance().isAgreed(context)) {
            showAgreementDialogSafely();
        } else {
            showConsentDialog();
        }
    }

    /**
     * Any open agreement dialog is dismissed first, and an exception from dismiss is only printed.
     * showAgreementDialog then builds a new dialog.
     */
    private void showAgreementDialogSafely() {
        try {
            if (agreeDialog != null && agreeDialog.isShowing()) {
                agreeDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showAgreementDialog();
    }

    /**
     * A stored session counts as agreement for handleBackAction, which then goes straight to
     * loading lists instead of the agreement dialogs.
     */
    private boolean isAgreementStored() {
        return PreferenceStore.getInstance().hasSession(context);
    }

    /**
     * This check and the two below return false when there is no offer info, so a missing config
     * means no tabs, no type tabs and no scroll-top button.
     */
    private boolean isTabsEnabled() {
        if (OfferwallUtils.hasOfferInfo(getOfferwallInfo())) {
            return getOfferwallInfo().getConfig().isTabEnabled();
        }
        return false;
    }

    private boolean isTypeTabEnabled() {
        return OfferwallUtils.hasOfferInfo(getOfferwallInfo()) && getOfferwallInfo().getConfig().useTypeTabs();
    }

    private boolean isSimpleModeEnabled() {
        return OfferwallUtils.hasOfferInfo(getOfferwallInfo()) && getOfferwallInfo().getConfig().isScrollTopEnabled();
    }

    /**
     * Builds the pager only on the first call, while pagerAdapter is null. Later calls from a
     * repeated resetTabs only refresh the logo text and the tab colors. In tab mode, the mediator
     * creates the tabs inside setupTabPages before initTabs styles them.
     */
    private void setupPages() {
        if (pagerAdapter == null) {
            // Turns off over-scroll on the pager's inner child, but only if that child already
            // exists.
            disableOverScroll();
            pageFragments = new ArrayList<>();
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), pageFragments);
            pager.setAdapter(pagerAdapter);

            if (isTabsEnabled()) {
                tabLayout.setVisibility(View.VISIBLE);
                setupTabPages();
                if (isUnderlineEnabled()) {
                    initTabs(tabLayout);
                }
                pager.setCurrentItem(getInitialTabIndex());
                // Keeps one neighbouring page on each side of the current page alive.
                pager.setOffscreenPageLimit(1);

                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        pager.setCurrentItem(tab.getPosition());
                        // When refresh-on-tab is enabled, selecting the second tab hides the
                        // footer and scroll button through showNotice.
                        if (isRefreshOnTabEnabled() && tab.getPosition() == 1) {
                            tabCallback.showNotice();
                        }
                        // The style argument is a Typeface style. Selected tabs get BOLD (1) with
                        // the selected color, and unselected tabs return to NORMAL (0) in gray.
                        if (isUnderlineEnabled()) {
                            updateTabStyle(tab, 1);
                        }
                        refreshTabPage(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (isUnderlineEnabled()) {
                            updateTabStyle(tab, 0);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // Every page change scrolls the new page to its top, which also resets the
                        // idle timer through scrollPageToTop.
                        scrollPageToTop(position);
                    }
                });
            } else {
                // Single-list mode: the tab strip and its dummy row are hidden, and one
                // OfferwallFragment gets items filtered with type 0.
                if (tabDummyLayout != null) {
                    tabDummyLayout.setVisibility(View.GONE);
                }
                tabLayout.setVisibility(View.GONE);
                pageFragments.add(OfferwallFragment.newInstance(getOfferwallInfo(), tabCallback));
                // The size check and instanceof test guard the cast; the last fragment is the one
                // just added.
                if (pageFragments.size() - 1 >= 0 && pageFragments.get(pageFragments.size() - 1) instanceof OfferwallFragment) {
                    // With accent contact and list type 5, the page shows the history data's items
                    // instead of the main list.
                    if (BrandChecker.usesAccentContact(context) && getOfferwallInfo().getListType() == 5) {
                        itemList.clear();
                        itemList = simpleData.getItems();
                    }
                    ((OfferwallFragment) pageFragments.get(pageFragments.size() - 1))
                            .setItems(filterPrimaryItems(itemList, 0));
                }
            }

            // In single-list mode the count is 1, so the tabs use fixed mode even though they are
            // hidden.
            updateTabMode(pageFragments.size());
            setTabLongClickListeners();
            if (footerLayout.getVisibility() == View.GONE) {
                footerLayout.setVisibility(View.VISIBLE);
            }
        }

        updateTitleText();

        // Tab colors change only for a nonzero offer level. Point themes use the fixed point
        // color, other themes use the subclass color, and unselected text is gray in both cases.
        if (OfferwallUtils.getOfferLevel(getOfferwallInfo()) != 0) {
            if (BrandChecker.isPointColorTheme(context) || BrandChecker.isPointTheme(context)) {
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.eltetec_offerwall_kb_point_color));
                tabLayout.setTabTextColors(
                                ContextCompat.getColor(context, R.color.eltetec_offerwall_gray_04),
                                ContextCompat.getColor(context, R.color.eltetec_offerwall_kb_point_color)
                );
            } else {
                tabLayout.setSelectedTabIndicatorColor(getSelectedTabColor());
                tabLayout.setTabTextColors(
                                ContextCompat.getColor(context, R.color.eltetec_offerwall_gray_04),
                                getSelectedTabColor()
                );
            }
        }
    }

    /**
     * Adds one fragment per tab title in order, so each fragment's index in pageFragments equals
     * its tab index. With a simple tab, index 0 becomes a MainTabFragment holding simpleData;
     * every other index gets an OfferwallFragment with filterPrimaryItems(itemList, i). The
     * mediator then links the tabs to the pages and creates the Tab objects that initTabs and
     * setTabLongClickListeners walk.
     */
    private void setupTabPages() {
        for (int i = 0; i < getTabTitleIds().size(); i++) {
            if (BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig())
                    && i == 0) {
                pageFragments.add(MainTabFragment.newInstance(i, getOfferwallInfo(), tabCallback));
                if (pageFragments.get(i) instanceof MainTabFragment) {
                    ((MainTabFragment) pageFragments.get(i)).setHistoryData(simpleData);
                }
            } else {
                pageFragments.add(OfferwallFragment.newInstance(i, getOfferwallInfo(), tabCallback));
                if (pageFragments.get(i) instanceof OfferwallFragment) {
                    ((OfferwallFragment) pageFragments.get(i))
                            .setItems(filterPrimaryItems(itemList, i));
                }
            }
        }
        new TabLayoutMediator(tabLayout, pager, new TabConfigHandler(this, 0)).attach();
    }

    /**
     * The list type sets the title count, with the "all" title always first. Type 2 gives 3
     * titles, type 3 gives 4 and type 4 gives 7. Any other type gives 4 titles, or 3 under the
     * point color theme.
     */
    public List<Integer> getCategoryTitleIds() {
        ArrayList<Integer> titles = new ArrayList<>();
        int listType = getOfferwallInfo().getListType();
        if (listType == 2) {
            titles.add(R.string.eltetec_offerwall_category_main_all);
            titles.add(R.string.eltetec_offerwall_category_main2_1);
            titles.add(R.string.eltetec_offerwall_category_main2_2);
        } else if (listType == 3) {
            titles.add(R.string.eltetec_offerwall_category_main_all);
            titles.add(R.string.eltetec_offerwall_category_main3_1);
            titles.add(R.string.eltetec_offerwall_category_main3_2);
            titles.add(R.string.eltetec_offerwall_category_main3_3);
        } else if (listType == 4) {
            titles.add(R.string.eltetec_offerwall_category_main_all);
            titles.add(R.string.eltetec_offerwall_category_main4_1);
            titles.add(R.string.eltetec_offerwall_category_main4_2);
            titles.add(R.string.eltetec_offerwall_category_main4_3);
            titles.add(R.string.eltetec_offerwall_category_main4_4);
            titles.add(R.string.eltetec_offerwall_category_main4_5);
            titles.add(R.string.eltetec_offerwall_category_main4_6);
        } else {
            titles.add(R.string.eltetec_offerwall_category_main_all);
            titles.add(R.string.eltetec_offerwall_category_main1_1);
            titles.add(R.string.eltetec_offerwall_category_main1_2);
            if (!BrandChecker.isPointColorTheme(context)) {
                titles.add(R.string.eltetec_offerwall_category_main1_3);
            }
        }
        return titles;
    }

    /**
     * Point themes always get exactly two titles and no simple tab. Otherwise, a config with a
     * simple tab gets a check-in or simple title in front, giving three titles, which matches
     * setupTabPages putting the MainTabFragment at index 0.
     */
    public List<Integer> getDefaultTabTitleIds() {
        ArrayList<Integer> titles = new ArrayList<>();
        if (BrandChecker.isPointTheme(context) || BrandChecker.usesPointTabLabels(context)) {
            titles.add(R.string.eltetec_offerwall_lpoint_tab_1);
            titles.add(isTypeTabEnabled() ? R.string.eltetec_offerwall_lpoint_tab_3
                    : R.string.eltetec_offerwall_lpoint_tab_2);
            return titles;
        }
        if (BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig())) {
            if (BrandChecker.usesCheckInTab(context)) {
                titles.add(R.string.eltetec_offerwall_tab_checkin);
            } else {
                titles.add(R.string.eltetec_offerwall_tab_simple);
            }
        }
        titles.add(R.string.eltetec_offerwall_tab_1);
        titles.add(isTypeTabEnabled() ? R.string.eltetec_offerwall_tab_3 : R.string.eltetec_offerwall_tab_2);
        return titles;
    }

    /**
     * The first pending item always goes to the head of itemList, and each later item goes to a
     * random index from 1 up to size minus 1. Example: itemList has 4 items and 3 are pending.
     * Item 0 is inserted at index 0, giving size 5; item 1 lands at nextInt(4)+1, an index from 1
     * to 4. So secondary items after the first are never placed first and never appended last.
     */
    public void mergeSecondaryItems(boolean cpsOffer) {
        if (!cpsOffer) {
            return;
        }

        if (pendingItems != null && pendingItems.size() > 0) {
            for (int i = 0; i < pendingItems.size(); i++) {
                if (i == 0) {
                    itemList.add(0, pendingItems.get(0));
                } else {
                    int idx = (new Random()).nextInt(itemList.size() - 1) + 1;
                    itemList.add(idx, pendingItems.get(i));
                }
            }
        }

        // Reached only when cpsOffer is true. Replacing pendingItems with an empty list means
        // later calls merge nothing, and the list stays non-null, so loadPendingItems will not
        // request again.
        pendingItems = new ArrayList<>();
    }

    /**
     * When the list type is 2, pending items are merged into itemList before filtering. Type 0
     * returns the input list itself; any other type returns a new list of items whose category
     * equals type. Example: categories [1, 2, 1] with type 1 give the first and third items. Null
     * or empty input gives an empty new list.
     */
    public ArrayList<OfferItem> filterByCategory(ArrayList<OfferItem> items, int type) {
        ArrayList<OfferItem> filtered = new ArrayList<>();
        if (items != null && items.size() > 0) {
            boolean cpsOffer = (getOfferwallInfo() != null
                    && getOfferwallInfo().getListType() == 2);
            mergeSecondaryItems(cpsOffer);

            if (type == 0) {
                return items;
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getCategory() == type) {
                        filtered.add(items.get(i));
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Splits items across the list tabs. With tabs on and a simple tab, tab 0 always gets an empty
     * list and list tabs start at 1. With tabs off, the input list itself is returned. With type
     * tabs, the first list tab gets every item whose type is not 1 and every later tab gets the
     * type-1 items; otherwise the split is unmarked against marked items. Null or empty input gives an
     * empty list. Pending secondary items are merged into itemList first, as a side effect.
     */
    public ArrayList<OfferItem> filterItemsForTab(ArrayList<OfferItem> items, int tabIndex) {
        if (isTabsEnabled() && BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig())
                && tabIndex == 0) {
            return new ArrayList<>();
        }

        // with a simple tab in front, the first list tab is at index 1
        int adjustedTab = BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig()) ? 1 : 0;
        ArrayList<OfferItem> filtered = new ArrayList<>();

        if (items != null && items.size() > 0) {
            boolean cpsOffer = OfferwallUtils.isCpsOffer(getOfferwallInfo());
            mergeSecondaryItems(cpsOffer);
            boolean tabsEnabled = isTabsEnabled();

            if (!tabsEnabled) {
                return items;
            }

            boolean typeTabEnabled = isTypeTabEnabled();
            if (typeTabEnabled) {
                for (OfferItem item : items) {
                    if (tabIndex == adjustedTab) {
                        if (item.getAdCategoryInt() != 1) {
                            filtered.add(item);
                        }
                    } else if (item.getAdCategoryInt() == 1) {
                        filtered.add(item);
                    }
                }
            } else {
                // Example without a simple tab: for items marked [false, true, false], tab 0 gets
                // the first and third items and tab 1 gets the second.
                for (OfferItem item : items) {
                    if (tabIndex == adjustedTab) {
                        if (!item.isMarked()) {
                            filtered.add(item);
                        }
                    } else if (item.isMarked()) {
                        filtered.add(item);
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Each tab gets a custom view inflated from the default item layout without attaching it to a
     * parent. Tab 0 starts bold, matching the initial styling that the selection listener keeps up
     * afterwards.
     */
    private void initTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                int layoutId = R.layout.eltetec_tab_view_default_item;
                tab.setCustomView(LayoutInflater.from(tab.view.getContext())
                        .inflate(layoutId, tab.view, false));

                updateTabStyle(tab, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    /**
     * Skips tabs that have no custom view or no text1 child, so it only changes tabs that initTabs
     * has set up.
     */
    private void updateTabStyle(TabLayout.Tab tab, int style) {
        if (tab != null && tab.getCustomView() != null) {
            TextView tabText = tab.getCustomView().findViewById(android.R.id.text1);
            if (tabText != null) {
                tabText.setTypeface(null, style);
                if (style == Typeface.NORMAL) {
                    tabText.setTextColor(ContextCompat.getColor(context, R.color.eltetec_offerwall_gray_04));
                } else {
                    tabText.setTextColor(getSelectedTabColor());
                }
            }
        }
    }

    /**
     * In TabLayout, mode 0 is scrollable and gravity 1 is center; mode 1 is fixed and gravity 0 is
     * fill. Example: 5 tabs on a normal layout pass the count test, and they scroll only when
     * isTallScreen is false. With a wide layout, more than 8 tabs are needed, and 8 or more tabs
     * always scroll.
     */
    private void updateTabMode(int count) {
        boolean useFixed = count > 4;

        if (OfferwallUtils.hasOfferInfo(getOfferwallInfo())) {
            if (getOfferwallInfo().getConfig().isWideLayout()) {
                useFixed = count > 8;
            }
        }

        if (useFixed && (!isTallScreen() || count >= 7)) {
            tabLayout.setTabMode(0);
            tabLayout.setTabGravity(1);
        } else {
            tabLayout.setTabMode(1);
            tabLayout.setTabGravity(0);
        }
    }

    /**
     * The display height is divided by its width in integer arithmetic before the comparison with
     * 1.2, so the result is true only when the quotient is 0 or 1. Example: 1080×2340 gives 2, so
     * false; 1080×1920 gives 1, so true; a landscape 1920×1080 gives 0, so true.
     */
    private boolean isTallScreen() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y / size.x < 1.2f;
    }

    /**
     * An exception while setting one tab's listener is swallowed, so the loop still reaches the
     * remaining tabs.
     */
    private void setTabLongClickListeners() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i) != null) {
                try {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    Objects.requireNonNull(tab);
                    tab.view.setOnLongClickListener(new LongClickHandler(0));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The logo text from the config replaces the layout text only when it is non-empty.
     */
    private void updateTitleText() {
        if (footerLogo != null && OfferwallUtils.hasOfferInfo(getOfferwallInfo())) {
            if (!TextUtils.isEmpty(getOfferwallInfo().getConfig().getLogoText())) {
                footerLogo.setText(getOfferwallInfo().getConfig().getLogoText());
            }
        }
    }

    /**
     * This request and the three below do nothing while viewModel is null, which is the case
     * before bindViews has run.
     */
    private void loadCategoryItems() {
        if (viewModel != null) {
            viewModel.requestInit(context, getOfferwallInfo());
        }
    }

    private void loadMainItems() {
        if (viewModel != null) {
            viewModel.requestAgree(context, getOfferwallInfo());
        }
    }

    private void loadPendingItems() {
        // Sends the banner request only while no secondary result has been recorded, so repeated
        // back actions do not request it again.
        if (viewModel != null && pendingItems == null) {
            viewModel.requestBanner(context, getOfferwallInfo());
        }
    }

    private void loadSimpleData() {
        if (viewModel != null) {
            viewModel.requestList(context, getOfferwallInfo(), simpleData);
        }
    }

    private void disableOverScroll() {
        if (pager != null && pager.getChildAt(0) != null) {
            pager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Resets the timer and reports onAction every time it is called. With no close listener it
     * does neither, and the timer keeps its old value.
     */
    private void refreshAutoAction() {
        if (closeListener != null) {
            lastActionTime = System.currentTimeMillis();
            closeListener.onAction();
        }
    }

    private static final long AUTO_ACTION_IDLE_MS = 5000L;

    /**
     * Reports only after more than 5000 ms without an action. Example: if the last action was at
     * t=0, a fragment refresh at t=3000 does nothing, while one at t=6000 reports onAction and
     * moves lastActionTime to 6000.
     */
    private void refreshIfIdle() {
        if (closeListener != null) {
            long elapsed = System.currentTimeMillis() - lastActionTime;
            if (elapsed > AUTO_ACTION_IDLE_MS) {
                lastActionTime = System.currentTimeMillis();
                closeListener.onAction();
            }
        }
    }

    /**
     * Both outcomes mark the agreement step as reached. Closing the consent check ends the
     * offerwall, while proceeding runs handleBackAction to choose the loading path.
     */
    private void showConsentDialog() {
        ConsentChecker consentChecker = new ConsentChecker();
        consentChecker.check(context, getOfferwallInfo(), new ConsentCallback() {
            @Override
            public void onClose() {
                agreePageOpened = true;
                closeOfferwall();
            }

            @Override
            public void onProceed() {
                agreePageOpened = true;
                handleBackAction();
            }
        });
    }

    /**
     * Builds a new agreement dialog each time, replacing the field. The listener writes the
     * checkbox states into agreed and agreedService as the user ticks the boxes.
     */
    private void showAgreementDialog() {
        if (agreeDialog != null && agreeDialog.isShowing()) {
            agreeDialog.dismiss();
        }
        agreeDialog = DialogFactory.createAgreementDialog(
                context,
                getOfferwallInfo().getConfig().isWideLayout(),
                agreementInfo.getTerms(),
                new AgreementListener() {
                    @Override
                    public void onDisagree() {
                        // Disagreeing stores agreed as false and reports permission denied to the
                        // close listener instead of closing directly.
                        agreeDialog.dismiss();
                        PreferenceStore.getInstance().setAgreed(context, false);
                        if (closeListener != null) {
                            closeListener.onPermissionDenied();
                        }
                    }

                    @Override
                    public void onAgree() {
                        OfferwallLogger.info(
                                logTag,
                                "[ACMEWALL] isAgreeChecked="
                                        + agreed
                                        + ", isAgreeCheckdService="
                                        + agreedService
                        );
                        // Tapping agree while either box is unchecked leaves the dialog open and
                        // changes nothing.
                        if (agreed && agreedService) {
                            agreeDialog.dismiss();
                            if (BrandChecker.requiresServiceAgreement(context)) {
                                // The service key is stored only when a separate service agreement
                                // applies; the agreed flag is then saved, and requestAgree is
                                // sent.
                                PreferenceStore.getInstance().saveServiceKey(context, getOfferwallInfo().getServiceKey());
                            }
                            PreferenceStore.getInstance().setAgreed(context, true);
                            loadMainItems();
                        }
                    }

                    @Override
                    public void onServiceAgreeChecked(boolean isAgreeCheckedService) {
                        agreedService = isAgreeCheckedService;
                    }

                    @Override
                    public void onAgreeChecked(boolean isAgreeChecked) {
                        agreed = isAgreeChecked;
                    }
                }
        );
        agreeDialog.show();
    }

    /**
     * Each result stream gets its own TabConfigHandler for this page, each created with a
     * different number. Because the activity is the lifecycle owner, LiveData delivers results
     * only while it is active and removes the observers when it is destroyed.
     */
    private void observeViewModel() {
        viewModel.getInitData().observe(getFragmentManager(), new TabConfigHandler(this, 1));
        viewModel.getListResult().observe(getFragmentManager(), new TabConfigHandler(this, 3));
        viewModel.getCpcList().observe(getFragmentManager(), new TabConfigHandler(this, 4));
        viewModel.getLoading().observe(getFragmentManager(), new TabConfigHandler(this, 2));
        viewModel.getErrorResult().observe(getFragmentManager(), new TabConfigHandler(this, 5));
        viewModel.getAgreeResult().observe(getFragmentManager(), new TabConfigHandler(this, 6));
    }

    /**
     * Runs when the second of the two item lists arrives. The loading dialog is hidden and the
     * section listener told before the pages are built.
     */
    private void resetTabs() {
        dismissLoading();
        if (sectionListener != null) {
            sectionListener.onLoaded();
        }
        setupPages();
    }

    /**
     * Out-of-range indexes skip the scroll, but refreshAutoAction still runs, so every call resets
     * the idle timer.
     */
    public void scrollPageToTop(int index) {
        if (pageFragments.size() > index) {
            if (BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig())
                    && index == 0) {
                if (pageFragments.get(index) instanceof MainTabFragment) {
                    ((MainTabFragment) pageFragments.get(index)).scrollToTop();
                }
            } else {
                ((OfferwallFragment) pageFragments.get(index)).scrollToTop();
            }
        }
        refreshAutoAction();
    }

    /**
     * Uses the same page layout as scrollPageToTop and reloads the given page. Indexes past the
     * last page are ignored.
     */
    public void prepareTab(int tabIndex) {
        if (pageFragments != null && pageFragments.size() > tabIndex) {
            if (BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig())
                    && tabIndex == 0) {
                if (pageFragments.get(tabIndex) instanceof MainTabFragment) {
                    ((MainTabFragment) pageFragments.get(tabIndex)).reload();
                }
            } else {
                ((OfferwallFragment) pageFragments.get(tabIndex)).reload();
            }
        }
    }

    /**
     * Uses the same page layout as scrollPageToTop but calls refresh, and it never touches the
     * idle timer.
     */
    public void refreshTabPage(int pageIndex) {
        if (pageFragments != null && pageFragments.size() > pageIndex) {
            if (BrandChecker.hasSimpleTab(context, getOfferwallInfo().getConfig())
                    && pageIndex == 0) {
                if (pageFragments.get(pageIndex) instanceof MainTabFragment) {
                    ((MainTabFragment) pageFragments.get(pageIndex)).refresh();
                }
            } else {
                ((OfferwallFragment) pageFragments.get(pageIndex)).refresh();
            }
        }
    }

    public boolean shouldShowTabs() {
        return false;
    }

    /**
     * Slides the view to translation 0. It is skipped while a show is running or the view is
     * already visible. The view becomes VISIBLE when the animation starts, so it is seen sliding
     * in.
     */
    private void animateShow(View view) {
        if (!showAnimating && view.getVisibility() != View.VISIBLE) {
            ViewPropertyAnimator animator = view.animate().translationY(0.0F).setInterpolator(slideInterpolator).setDuration(ANIMATION_DURATION_MS);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    showAnimating = false;
                    // a cancelled show slides the view back out
                    animateHide(view);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    showAnimating = false;
                }

                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    showAnimating = true;
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * Slides the view down by its own height, so a 120 px footer ends at translationY 120. It then
     * becomes INVISIBLE rather than GONE, so its layout space is kept and the pages do not jump.
     */
    private void animateHide(View view) {
        if (!hideAnimating && view.getVisibility() == View.VISIBLE) {
            ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(slideInterpolator).setDuration(ANIMATION_DURATION_MS);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    hideAnimating = false;
                    // a cancelled hide slides the view back in
                    animateShow(view);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    hideAnimating = false;
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    hideAnimating = true;
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * These public static methods give outside code access to private fields and methods; each
     * simply reads, sets or calls the one member it names.
     */
    public static HistoryData getSimpleData(BaseOfferwallPage page) {
        return page.simpleData;
    }

    public static DialogCallback setLoadingCallback(BaseOfferwallPage page, DialogCallback callback) {
        page.loadingCallback = callback;
        return callback;
    }

    public static void triggerCloseDialog(BaseOfferwallPage page) {
        page.closeOfferwall();
    }

    public static void triggerHideAnimation(BaseOfferwallPage page, View view) {
        page.animateHide(view);
    }

    public static void triggerShowAnimation(BaseOfferwallPage page, View view) {
        page.animateShow(view);
    }

    public static void triggerLoadSimpleData(BaseOfferwallPage page) {
        page.loadSimpleData();
    }

    public static void triggerLoadMainItems(BaseOfferwallPage page) {
        page.loadMainItems();
    }

    public static void triggerAutoAction(BaseOfferwallPage page) {
        page.refreshAutoAction();
    }

    public static void triggerTabStyle(BaseOfferwallPage page, TabLayout.Tab tab, int style) {
        page.updateTabStyle(tab, style);
    }

    public static RelativeLayout getScrollTopContainer(BaseOfferwallPage page) {
        return page.scrollTopContainer;
    }

    public static ViewPager2 getPager(BaseOfferwallPage page) {
        return page.pager;
    }

    public static OfferwallDialogView getTabCallback(BaseOfferwallPage page) {
        return page.tabCallback;
    }

    public static Dialog getLoadingDialog(BaseOfferwallPage page) {
        return page.loadingDialog;
    }

    public static ArrayList<String> getShownTabNames(BaseOfferwallPage page) {
        return page.shownTabNames;
    }

    public static boolean checkSimpleMode(BaseOfferwallPage page) {
        return page.isSimpleModeEnabled();
    }

    public static void checkIdleTimeout(BaseOfferwallPage page) {
        page.refreshIfIdle();
    }

    private void dismissLoading() {
        OfferwallUtils.dismissDialog(loadingDialog);
    }

    /**
     * Checks run in this order. Nothing happens while the agreement dialog is showing, and a
     * stored denial is reported first. With a stored session, secondary items are requested if not
     * yet received, and then the main list is loaded if empty or the current tab is reloaded
     * otherwise. Without a session, the agreement info is asked for again while none has arrived;
     * then the agreement dialog is shown if the page asks for it and agreement is missing;
     * otherwise the offerwall closes.
     */
    public void handleBackAction() {
        if (agreeDialog != null && (agreeDialog.isShowing() || context == null)) {
            return;
        }

        if (PreferenceStore.getInstance().isPermissionDenied(context)) {
            closeListener.onPermissionDenied();
        } else if (isAgreementStored()) {
            loadPendingItems();
            if (itemList == null || itemList.size() == 0) {
                loadSimpleData();
            } else {
                prepareTab(pager.getCurrentItem());
                refreshAutoAction();
            }

            // The theme mode is reapplied on every pass through the stored-session branch.
            OfferwallUtils.applyThemeMode(context, getOfferwallInfo());
        } else if (agreementInfo == null) {
            loadCategoryItems();
        } else if (agreementInfo.isAgreePageOpen() && !PreferenceStore.getInstance().isAgreed(context)) {
            showAgreementDialog();
        } else {
            closeOfferwall();
        }
    }

    /**
     * Restores the default night mode when the agreement step was reached. It also empties both
     * item lists, releases the loading callback, dismisses an open agreement dialog and stops the
     * view model's requests.
     */
    public void onDestroyCleanup() {
        if (agreePageOpened) {
            OfferwallUtils.applyDefaultNightMode(getOfferwallInfo());
        }

        if (itemList != null) {
            itemList.clear();
        }

        if (pendingItems != null) {
            pendingItems.clear();
        }

        if (loadingCallback != null) {
            loadingCallback.release();
        }

        if (agreeDialog != null && agreeDialog.isShowing()) {
            agreeDialog.dismiss();
        }

        if (viewModel != null) {
            viewModel.onCleared();
        }
    }

    /**
     * Reads the style type from the current config, which must not be null here.
     */
    public int getTabFlags() {
        return OfferwallUtils.getStyleType(getOfferwallInfo().getConfig());
    }

    /**
     * This view and the two below are inflated with no parent, so the caller must attach them, and
     * root layout parameters from a parent are not applied.
     */
    public View createTabViewCustom(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.eltetec_tab_view_base_custom, null, false);
    }

    public View createTabView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.eltetec_tab_view_default, null, false);
    }

    public View inflateFooter(LayoutInflater inflater) {
        return inflater.inflate(R.layout.eltetec_footer_default, null, false);
    }

    /**
     * Each of these setters returns the value it stored.
     */
    public static boolean setAgreedFlag(BaseOfferwallPage page, boolean val) {
        page.agreed = val;
        return val;
    }

    public static boolean getAgreedFlag(BaseOfferwallPage page) {
        return page.agreed;
    }

    public static boolean setAgreedServiceFlag(BaseOfferwallPage page, boolean val) {
        page.agreedService = val;
        return val;
    }

    public static boolean getAgreedServiceFlag(BaseOfferwallPage page) {
        return page.agreedService;
    }

    public static boolean setAgreePageOpenFlag(BaseOfferwallPage page, boolean val) {
        page.agreePageOpened = val;
        return val;
    }

    public static boolean setShowAnimating(BaseOfferwallPage page, boolean val) {
        page.showAnimating = val;
        return val;
    }

    public static boolean setHideAnimating(BaseOfferwallPage page, boolean val) {
        page.hideAnimating = val;
        return val;
    }

    public static Dialog getAgreeDialog(BaseOfferwallPage page) {
        return page.agreeDialog;
    }

    public static EltetecCloseImpl getCloseListener(BaseOfferwallPage page) {
        return page.closeListener;
    }

    /**
     * The idle timer starts at construction, so the first refreshIfIdle window counts from when
     * the page was created.
     */
    public BaseOfferwallPage() {
        lastActionTime = System.currentTimeMillis();
        shownTabNames = new ArrayList<>();
    }

    /**
     * Returns null without binding anything when there is no activity. Otherwise it stores the
     * close listener and the activity as context before bindContent runs, since bindContent and
     * everything it calls depend on both.
     */
    public View createContentView(EltetecCloseImpl closeImpl) {
        FragmentActivity fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        closeListener = closeImpl;

        View view = this.createTabContent(context = getFragmentManager());
        bindContent(view);

        return view;
    }

    /**
     * Picks the landscape contact activity when isTFlagged is true, and in either case passes the
     * current offerwall info under ContactArgs.EXTRA_KEY.
     */
    public Intent createContactIntent(Context context) {
        Intent contactIntent;
        if (OfferwallUtils.isTFlagged(getOfferwallInfo())) {
            contactIntent = new Intent(context, EltetecContactLandscapeActivity.class);
        } else {
            contactIntent = new Intent(context, EltetecContactActivity.class);
        }
        contactIntent.putExtra(ContactArgs.EXTRA_KEY, getOfferwallInfo());
        return contactIntent;
    }

    public void setSectionListener(SectionListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    /**
     * An exception while building or showing the dialog is only printed, and the offerwall stays
     * open.
     */
    private void showMessageDialog(String message) {
        try {
            DialogFactory.createMessageDialog(context, message, new MessageDialogHandler(this, 1)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and then closes the offerwall, whichever button was pressed.
     */
    private void handleMessageDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        closeOfferwall();
    }

    private void updateDialogVisibility(Boolean show) {
        if (show) {
            OfferwallUtils.showDialog(loadingDialog);
        } else {
            dismissLoading();
        }
    }

    /**
     * Results that are null or have no message are ignored. The two listed codes show a message
     * dialog, and any other code shows a toast.
     */
    private void showError(OfferwallResult result) {
        if (result == null
                || TextUtils.isEmpty(result.getMessage())) {
            return;
        }

        if (result.getCode() == OfferwallResult.CODE_9999 || result.getCode() == OfferwallResult.CODE_71) {
            showMessageDialog(result.getMessage());
        } else {
            ToastUtils.makeToast(context, result.getMessage()).show();
        }
    }

    /**
     * The index comes from the tab mediator and selects the matching title resource from
     * getTabTitleIds.
     */
    private void setTabText(TabLayout.Tab tab, int index) {
        tab.setText(getTabTitleIds().get(index));
    }

    /**
     * A null response is replaced by a default AgreementInfo, so handleAgreePage can read it
     * without a null check.
     */
    private void setAgreementInfo(AgreementInfo info) {
        if (info != null) {
            agreementInfo = info;
        } else {
            agreementInfo = new AgreementInfo();
        }
        handleAgreePage();
    }

    /**
     * Closes any open agreement dialog and then runs the consent check, whatever the flag says.
     */
    private void dismissAndShowConsent(Boolean dismissFlag) {
        if (agreeDialog != null && agreeDialog.isShowing()) {
            agreeDialog.dismiss();
        }
        showConsentDialog();
    }

    /**
     * A null result still leaves a non-null, empty itemList and a new HistoryData, so the pages
     * can still be built. Example order: if the main data arrives first, pendingItems is still
     * null and nothing is built; the later setSecondaryItems call sees itemList and runs
     * resetTabs.
     */
    private void applyData(OfferwallData data) {
        if (data == null) {
            itemList = new ArrayList<>();
            simpleData = new HistoryData();
        } else {
            itemList = data.getItems();
            simpleData = data.getEvent();
        }

        if (pendingItems != null) {
            resetTabs();
        }

        if (simpleData != null) {
            OfferwallLogger.info(logTag, "offerwall simple : " + simpleData.toString());
        }
    }

    /**
     * pendingItems becomes non-null even for a null or empty result, so the wait on it ends. Pages
     * are built only if itemList has already arrived; otherwise applyData builds them later.
     */
    private void setSecondaryItems(ArrayList data) {
        pendingItems = new ArrayList<>();
        if (data != null && data.size() > 0) {
            pendingItems = data;
        }

        if (itemList != null) {
            resetTabs();
        }
    }

    /**
     * This method and those below forward view-model results and dialog or tab events into the
     * private handlers of the given page.
     */
    public static void onAgreementInfo(BaseOfferwallPage page, AgreementInfo info) {
        page.setAgreementInfo(info);
    }

    public static void onError(BaseOfferwallPage page, OfferwallResult result) {
        page.showError(result);
    }

    public static void onConsentResult(BaseOfferwallPage page, Boolean flag) {
        page.dismissAndShowConsent(flag);
    }

    public static void onOfferwallData(BaseOfferwallPage page, OfferwallData data) {
        page.applyData(data);
    }

    public static void onConfigureTab(BaseOfferwallPage page, TabLayout.Tab tab, int index) {
        page.setTabText(tab, index);
    }

    public static void onMessageDialogClick(BaseOfferwallPage page, DialogInterface dialogInterface, int which) {
        page.handleMessageDialogClick(dialogInterface, which);
    }

    public static void onLoadingChanged(BaseOfferwallPage page, Boolean show) {
        page.updateDialogVisibility(show);
    }

    public static void onSecondaryItems(BaseOfferwallPage page, ArrayList data) {
        page.setSecondaryItems(data);
    }
}
