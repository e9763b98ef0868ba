/*
 * Hosts the offerwall contact screen: it reads a ContactArgs item, a title, a ContactType ordinal
 * and two flags from saved state or the launch intent, builds a brand-specific header, and shows
 * either a single contact page or contact and history tabs. In the non-direct path, init loads the
 * tabs once; in the direct path, each onResume builds a new ContactViewModel whose reload, result
 * and loading LiveData reach the activity through ContactObserver and the static entry points at
 * the bottom. The back button, system back, close() and direct-mode show() all finish through one
 * back callback, which returns a coupon-box result when that flag is set.
 */
package com.eltetec.offerwall.ui.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eltetec.offerwall.OfferwallResources;
import com.eltetec.offerwall.core.HistoryFragment;
import com.eltetec.offerwall.core.ClickListener;
import com.eltetec.offerwall.core.TabPagerAdapter;
import com.eltetec.offerwall.core.AdTracker;
import com.eltetec.offerwall.core.BrandChecker;
import com.eltetec.offerwall.core.ContactType;
import com.eltetec.offerwall.core.OfferwallUtils;
import com.eltetec.offerwall.core.OfferwallResult;
import com.eltetec.offerwall.core.ContactFragment;
import com.eltetec.offerwall.core.DialogHost;
import com.eltetec.offerwall.core.ContactArgs;
import com.eltetec.offerwall.core.DialogFactory;
import com.eltetec.offerwall.core.OfferwallLogger;
import com.eltetec.offerwall.core.ContactViewModel;
import com.eltetec.offerwall.ui.base.EltetecRootActivity;
import com.eltetec.offerwall.ui.base.LongClickHandler;

import java.util.ArrayList;
import java.util.Objects;

public class EltetecContactActivity extends EltetecRootActivity implements DialogHost {
    private ViewPager2 pager;
    private TabLayout tabLayout;
    private View tabLine;
    private ContactArgs item;
    private LinearLayoutCompat headerContainer;
    private String title;
    /**
     * Ordinal into ContactType.values(); loadTabs indexes with it, so a value outside the enum's
     * range throws there. Defaults to non when the intent carries no type extra.
     */
    private int type = ContactType.non.ordinal();
    private boolean couponBox;
    private AppCompatImageButton backButton;
    private TabLayoutMediator tabMediator;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Shared exit path: with couponBox set, it returns RESULT_OK (-1) with the coupon-box extra
     * set to true before finishing; otherwise it finishes with no result set.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (couponBox) {
                Intent intent = new Intent();
                intent.putExtra("ELTETEC_OFFERWALL_KT_TICKET_COUPON_BOX", true);
                setResult(-1, intent);
                finish();
            } else {
                finish();
            }
        }
    };

    /**
     * When true, init skips loadTabs, and tabs are built only after the view model created in
     * onResume posts a reload flag or a result.
     */
    private boolean directContact;
    private Dialog dialog;
    private ContactViewModel viewModel;

    /**
     * Picks exactly one header layout. Brands are checked in the order Thessen, category, Lpoint,
     * Ibk, Naverpay, and the first match wins; anything else gets the default header. Views are
     * inflated without a parent and then added to headerContainer, which bindViews must already
     * have set.
     */
    private void addHeader() {
        LayoutInflater inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (BrandChecker.isThessen(this)) {
            headerContainer.addView(inflater.inflate(OfferwallResources.layout.eltetec_header_thessen, null, false));
        } else if (BrandChecker.isCategory(this)) {
            headerContainer.addView(inflater.inflate(OfferwallResources.layout.eltetec_header_category, null, false));
        } else if (BrandChecker.isLpoint(this)) {
            headerContainer.addView(inflater.inflate(OfferwallResources.layout.eltetec_header_lpoint, null, false));
        } else if (BrandChecker.isIbk(this)) {
            headerContainer.addView(inflater.inflate(OfferwallResources.layout.eltetec_header_ibk, null, false));
        } else if (BrandChecker.isNaverpay(this)) {
            headerContainer.addView(inflater.inflate(OfferwallResources.layout.eltetec_header_naverpay, null, false));
        } else {
            headerContainer.addView(inflater.inflate(OfferwallResources.layout.eltetec_header_default, null, false));
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new ClickListener() {
            @Override public void onViewClick(View v) {
                close();
            }
        });
    }

    /**
     * Order matters: bindViews sets headerContainer for setupHeader, and setupHeader looks up
     * backButton before setupBackButton uses it. A missing item stops here with a toast and
     * finish.
     */
    private void init() {
        if (item == null) {
            closeOnError();
            return;
        }
        bindViews();
        setupHeader();
        setupBackButton();
        if (!directContact) {
            loadTabs();
        }
    }
    /**
     * Builds a fresh list and adapter on every call, so a reload replaces the pages instead of
     * appending to them.
     */
    private void loadTabs() {

        ArrayList<Fragment> pairList = new ArrayList<>();
        TabPagerAdapter adapter = new TabPagerAdapter(this, pairList);
        pager.setAdapter(adapter);

        switch (ContactType.values()[type]) {
            // A contact type shows only the contact page and hides the tab strip.
            case contact:
                pairList.add(ContactFragment.newInstance(item));
                showSingleContactView();
                break;
            // Every other type, non included, gets two pages: contact at position 0 and history at
            // position 1, matching the titles that setTabTitle assigns.
            default:
                pairList.add(ContactFragment.newInstance(item));
                pairList.add(HistoryFragment.newInstance(item, type));
                // Detaching the previous mediator here, and removing the previous listener below,
                // keeps repeated reloads from stacking duplicates on the same TabLayout.
                if (tabMediator != null) {
                    tabMediator.detach();
                }
                tabMediator = new TabLayoutMediator(tabLayout, pager, (tab, position) -> setTabTitle(tab, position));
                tabMediator.attach();
                pager.setCurrentItem(0);
                // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments
                // stay created.
                pager.setOffscreenPageLimit(1);
                if (tabSelectedListener != null) {
                    tabLayout.removeOnTabSelectedListener(tabSelectedListener);
                }
                tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        pager.setCurrentItem(tab.getPosition());
                    }
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {}
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}
                };
                tabLayout.addOnTabSelectedListener(tabSelectedListener);
                //분기처리
                if (OfferwallUtils.getOfferLevel(item) != 0) {
                    // Reached only when the offer level is non-zero; at level 0 the indicator and
                    // text colors stay as the layout defines them. Kb and Lpoint get a black
                    // indicator and keep their text colors. Other brands use the
                    // night-mode-adjusted theme color for the indicator and the selected text,
                    // with gray 04 (Ibk) or gray 06 as the unselected text color.
                    if (BrandChecker.isKb(this) || BrandChecker.isLpoint(this)) {
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,
                                OfferwallResources.color.eltetec_black));
                    } else {
                        int mainColor = OfferwallUtils.applyNightMode(item.getThemeColor());
                        tabLayout.setSelectedTabIndicatorColor(mainColor);
                        if (BrandChecker.isIbk(this)) {
                            tabLayout.setTabTextColors(
                                    ContextCompat.getColor(this,
                                            OfferwallResources.color.eltetec_offerwall_gray_04),
                                    mainColor);
                        } else {
                            tabLayout.setTabTextColors(
                                    ContextCompat.getColor(this,
                                            OfferwallResources.color.eltetec_offerwall_gray_06),
                                    mainColor);
                        }
                    }
                }
                tabLine.setVisibility(View.VISIBLE);
                // Runs after attach, which is what creates the tabs from the pager adapter.
                setTabLongClickBlock();
                break;
        }
    }

    /**
     * Called on each direct-mode onResume against the newly created viewModel. Types 0, 1 and 2
     * route the reload flag, result and loading to reloadFromFlag, reloadFromEvent and
     * updateDialogFromFlag, and each observer is bound to this activity's lifecycle.
     */
    private void observeViewModel() {
        viewModel.getReloadFlag().observe(EltetecContactActivity.this, new ContactObserver(this,0));
        viewModel.getResult().observe(EltetecContactActivity.this, new ContactObserver(this,1));
        viewModel.getLoading().observe(EltetecContactActivity.this, new ContactObserver(this,2));

    }

    /**
     * Gives every existing tab view a LongClickHandler(1). Positions whose tab is null are
     * skipped, and any exception while attaching is ignored, so one failing tab does not stop the
     * rest.
     */
    private void setTabLongClickBlock() {
        for (int position = 0; position < tabLayout.getTabCount(); position++) {
            if (tabLayout.getTabAt(position) == null) {
                continue;
            }
            try {
                View view = Objects.requireNonNull(tabLayout.getTabAt(position)).view;
                view.setOnLongClickListener(new LongClickHandler(1));
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Inflates the header, then finds the title, container and back button by id, so those ids
     * must exist in the activity's view tree once addHeader has run.
     */
    private void setupHeader() {
        addHeader();
        AppCompatTextView titleView = findViewById(OfferwallResources.id.eltetec_header_title);
        RelativeLayout header = findViewById(OfferwallResources.id.eltetec_header_container);

        header.setVisibility(View.VISIBLE);
        header.setBackgroundColor(ContextCompat.getColor(this, OfferwallResources.color.eltetec_white));

        backButton = findViewById(OfferwallResources.id.eltetec_back);

        String headerTitle = this.title;
        // A null or empty title falls back to the customer-service string.
        titleView.setText(TextUtils.isEmpty(headerTitle) ?
                getString(OfferwallResources.string.eltetec_offerwall_customer_service) :
                headerTitle);

        // Bold-title brands get 20dp text, bolded on top of the current typeface.
        if (BrandChecker.useBoldTitle(this)) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        }

        if (OfferwallUtils.isSFlagged(item)) {
            titleView.setGravity(Gravity.START);
        }

    }


    //activity life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the intent so a recreated activity keeps its
        // arguments. The saved type falls back to Bundle.getInt's default of 0 when absent,
        // whereas the intent path keeps the non ordinal as its default.
        if (savedInstanceState != null) {
            item = (ContactArgs) savedInstanceState.getSerializable(ContactArgs.EXTRA_KEY);
            title = savedInstanceState.getString("ELTETEC_OFFERWALL_CONTACT_TITLE");
            type = savedInstanceState.getInt("ELTETEC_OFFERWALL_CONTACT_TYPE");
            couponBox = savedInstanceState.getBoolean("ELTETEC_OFFERWALL_KT_TICKET_COUPON_BOX");
            directContact = savedInstanceState.getBoolean("ELTETEC_OFFERWALL_DIRECT_CONTACT");
        } else if (getIntent() != null) {
            item = (ContactArgs) getIntent().getSerializableExtra(ContactArgs.EXTRA_KEY);
            title = getIntent().getStringExtra("ELTETEC_OFFERWALL_CONTACT_TITLE");
            type = getIntent().getIntExtra("ELTETEC_OFFERWALL_CONTACT_TYPE", type);
            couponBox = getIntent().getBooleanExtra("ELTETEC_OFFERWALL_KT_TICKET_COUPON_BOX", false);
            directContact = getIntent().getBooleanExtra("ELTETEC_OFFERWALL_DIRECT_CONTACT", false);
        }

        // Back presses go through backCallback, which finishes the activity itself.
        getOnBackPressedDispatcher().addCallback(backCallback);

        // Applies the theme mode from item before the layout is inflated and before init checks
        // item for null.
        initPlatform();

        // Kb and Ibk have their own activity layouts; each layout must provide the ids that
        // bindViews and setupWindowInsets look up.
        if (BrandChecker.isKb(this)) {
            setContentView(OfferwallResources.layout.eltetec_activity_contact_kb);
        } else if (BrandChecker.isIbk(this)) {
            setContentView(OfferwallResources.layout.eltetec_activity_contact_ibk);
        } else {
            setContentView(OfferwallResources.layout.eltetec_activity_contact);
        }

        setupWindowInsets(findViewById(OfferwallResources.id.eltetec_root_view));

        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel exists only in direct mode, after onResume has run.
        if (viewModel != null) {
            viewModel.onCleared();
        }
        finishDirectContact();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume(){
        super.onResume();
        //Contact Flag
        OfferwallLogger.debug("EltetecContactActivity", "onResume : isDirect=" + directContact);
        // In direct mode, every resume discards the previous view model and loads item again, so
        // returning to the screen refreshes its data and rebuilds the tabs once the model reports.
        if (directContact) {
            if (viewModel != null) {
                viewModel.onCleared();
            }
            viewModel = new ContactViewModel(this);
            viewModel.load(this, item);
            observeViewModel();

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null item is not written; restoring then yields null, and init closes the screen with
        // the not-found toast.
        if (item != null) {
            outState.putSerializable(ContactArgs.EXTRA_KEY, item);
        }
        outState.putString("ELTETEC_OFFERWALL_CONTACT_TITLE", title);
        outState.putBoolean("ELTETEC_OFFERWALL_DIRECT_CONTACT", directContact);
        outState.putInt("ELTETEC_OFFERWALL_CONTACT_TYPE", type);
        outState.putBoolean("ELTETEC_OFFERWALL_KT_TICKET_COUPON_BOX", couponBox);
    }

    @Override
    public void close() {
        //back key callback으로 handle 해야 함.
        backCallback.handleOnBackPressed();
    }

    /**
     * DialogHost callback. A direct contact exits the same way as back, with the coupon-box result
     * if set, while the normal path marks the ad tracker as force-closed before finishing through
     * OfferwallUtils.
     */
    @Override
    public void show() {
        if (directContact) {
            backCallback.handleOnBackPressed();
        } else {
            AdTracker.getInstance().setForceClosed(this, true);
            OfferwallUtils.finishWithForceClose(this);
        }
    }

    /**
     * Restores the default night mode from item, only for direct sessions; onDestroy calls it.
     */
    public void finishDirectContact() {
        if (item != null && directContact) {
            OfferwallUtils.applyDefaultNightMode(item);
        }
    }

    /**
     * Positions 0 and 1 get the contact and history titles; any other position keeps its tab text
     * unset.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText(OfferwallResources.string.eltetec_offerwall_contact_title);
                break;
            case 1:
                tab.setText(OfferwallResources.string.eltetec_offerwall_history);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the tab strip but keeps the divider line visible when the layout has one.
     */
    private void showSingleContactView() {
        tabLayout.setVisibility(View.GONE);
        if (tabLine != null) {
            tabLine.setVisibility(View.VISIBLE);
        }
    }

    private void initPlatform() {
        OfferwallUtils.applyThemeMode(this, item);
    }

    private void bindViews() {
        pager = findViewById(OfferwallResources.id.eltetec_pager);
        tabLayout = findViewById(OfferwallResources.id.eltetec_tab);
        tabLine = findViewById(OfferwallResources.id.eltetec_tab_line);
        headerContainer = findViewById(OfferwallResources.id.eltetec_header_include);
    }

    private void closeOnError() {
        OfferwallUtils.showInfoNotFoundToast(this);
        finish();
    }

    /**
     * Created on first request and reused after that.
     */
    @Override public Dialog getDialog() {
        if (dialog == null) {
            dialog = DialogFactory.create(this);
        }
        return dialog;
    }

    /**
     * Shows the dialog on true and dismisses it on false, acting on the dialog field as it stands.
     */
    private void setDialogVisible(Boolean visible) {
        if (visible) {
            OfferwallUtils.showDialog(dialog);
        } else {
            OfferwallUtils.dismissDialog(dialog);
        }
    }

    /**
     * Both overloads ignore their payload, so any reload flag value or result event rebuilds the
     * tabs the same way.
     */
    private void reloadTabs(Boolean result) {
        loadTabs();
    }

    private void reloadTabs(OfferwallResult result) {
        loadTabs();
    }

    // Static entry points used by listeners and observers
    public static boolean isCouponBox(EltetecContactActivity activity) {
        return activity.couponBox;
    }

    public static ViewPager2 getPager(EltetecContactActivity activity) {
        return activity.pager;
    }

    /**
     * Always reports the long click as consumed, since checkViewSupported returns true for every
     * view.
     */
    public static boolean consumeLongClick(View view) {
        return checkViewSupported(view);
    }

    public static void applyTabTitle(TabLayout.Tab tab, int position) {
        setTabTitle(tab, position);
    }

    public static void reloadFromFlag(EltetecContactActivity activity, Boolean result) {
        activity.reloadTabs(result);
    }

    public static void updateDialogFromFlag(EltetecContactActivity activity, Boolean visible) {
        activity.setDialogVisible(visible);
    }

    public static void reloadFromEvent(EltetecContactActivity activity, OfferwallResult result) {
        activity.reloadTabs(result);
    }

    private static boolean checkViewSupported(View view) {
        return true;
    }

}
