/*
 * Shows the alarm list page at UrlConfig.URL_ALARM in a WebViewFragment, titled from the
 * alarm_list_title string, with a back button and the drawer locked closed. The rest of the class
 * routes EventBus events. Login and reload events reload the page, and close or clear-history
 * events finish the screen. URL requests open one of several web view activities chosen by
 * DestinationUtil, and detail and payment events open their own screens. The detail, network and
 * payment handlers act only while MBApplication.currentActivity, set in onCreate and onResume, is
 * this instance. initLayout runs before registration, so webFragment exists by the time any
 * handler runs.
 */
package com.ixvotor.core.activity.alarm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.R;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.activity.SubCategoryWebViewACT;
import com.ixvotor.core.activity.SubGenreWebViewACT;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.IxvoTorUtil;

import de.greenrobot.event.EventBus;
import event.ClearHistoryEvent;
import event.CloseDrawerEvent;
import event.CloseEvent;
import event.DetailEvent;
import event.LoginSuccessEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.PaymentEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.RequestUrlEvent;
public class AlarmACT extends BaseActivity2 implements View.OnClickListener {

    @inject.InjectView RelativeLayout rlContent;
    @inject.InjectView Toolbar tbAction;
    @inject.InjectView DrawerLayout drawerLayout;

    /**
     * Taken from MBApplication.currentUser at start and refreshed on LoginSuccessEvent and
     * ReloadEvent.
     */
    private User2 currentUser;
    private WebViewFragment webFragment;

    /**
     * 레이이웃 설정
     */
    private void initLayout() {
        setDrawer(drawerLayout);
        actionBarInit(tbAction);

        currentUser = MBApplication.currentUser;
        // getCustomView must return a view after actionBarInit; if it is null, the first
        // findViewById below throws.
        View v = getSupportActionBar().getCustomView();

        ImageButton ibSearch = (ImageButton)v.findViewById(R.id.ib_search);
        ImageView ivImgLogo = (ImageView)v.findViewById(R.id.iv_img_logo);
        TextView tvTitle = (TextView)v.findViewById(R.id.tv_title);
        ImageButton ibRefresh = (ImageButton)v.findViewById(R.id.ib_refresh);
        ImageButton ibMore = (ImageButton)v.findViewById(R.id.ib_more);
        ViewGroup flDrawerToggler = (ViewGroup)v.findViewById(R.id.fl_drawer_toggler);
        ImageButton ibDrawerToggler = (ImageButton)v.findViewById(R.id.ib_drawer_toggler);

        ImageButton backButton = (ImageButton)v.findViewById(R.id.ib_back);

        // The back button is the only navigation control left; the drawer toggler is hidden and
        // the drawer cannot be swiped open.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        flDrawerToggler.setVisibility(View.GONE);
        ibDrawerToggler.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ibSearch.setVisibility(View.GONE);
        ivImgLogo.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        ibRefresh.setVisibility(View.GONE);
        ibMore.setVisibility(View.GONE);


        // Read through the application context, so the text follows the app-level resources.
        String title = MBApplication.context.getApplicationContext().getString(R.string.alarm_list_title);
        tvTitle.setText(title);





        webFragment = new WebViewFragment();
        webFragment.setControl(true);
        webFragment.setUrl(UrlConfig.URL_ALARM);
        renderFragment(webFragment, rlContent);


    }


    @Override
    public void onBackPressed() {
        // An open end drawer is closed first, and a second back press then leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            finishActivity();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        MBApplication.currentActivity = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared exit path that pairs finish with a slide-out animation.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    @Override
    public void onEvent(CloseEvent event){
        finishActivity();
    }


    public void onEventMainThread(LoginSuccessEvent event){
        currentUser = MBApplication.currentUser;
        // Reloads so the page reflects the newly logged-in user.
        webFragment.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MBApplication.currentActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onEvent(ProtocolCallEvent event) {
        final Context context = MBApplication.context;
    }

    public void onEventMainThread(ReloadEvent event){
        currentUser = MBApplication.currentUser;
        webFragment.reload();
    }

    public void onEventMainThread(ClearHistoryEvent event){
        // Finishes only when a return URL is pending, clearing it first.
        if(MBApplication.retUrl != null){
            MBApplication.retUrl = null;
            finish();
        }
    }

    public void onEventMainThread(RequestUrlEvent event){
        Intent intent;
        // Category subdomain URLs finish this screen. Those that also pass isNonCategorySubDomain
        // go to the genre screen (novel genre menu or popup), the sub main screen, or else the
        // category screen. The other category URLs go to the sub main screen, and all other URLs
        // open SubWebViewACT on top of this screen.
        if(DestinationUtil.isCategorySubDomain(event.url)){
            finish();

            if(DestinationUtil.isNonCategorySubDomain(event.url)){
                if(DestinationUtil.isNovelGenreMenu(event.url) ||
                        DestinationUtil.isNonDeprecatedPopup(event.url)){
                    intent = new Intent(this, SubGenreWebViewACT.class);
                    // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target on the
                    // back stack and drops the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if(DestinationUtil.isNonDeprecatedSubMain(event.url)){
                    intent = new Intent(this, SubMainWebViewACT.class);
                } else{
                    intent = new Intent(this, SubCategoryWebViewACT.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            else
                intent = new Intent(this, SubMainWebViewACT.class);


        } else
            intent = new Intent(this, SubWebViewACT.class);

        // Every branch above assigns intent, so the URL is always forwarded.
        intent.putExtra("url", event.url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    public void onEventMainThread(CloseDrawerEvent event){
        // Does nothing when no drawer has been set; otherwise it keeps the event in _event before
        // closing all drawers.
        if(_drawer == null) return;
        _event = event;
        _drawer.closeDrawers();

    }

    public void onEventMainThread(ProtocolCallEvent event) {

    }

    public void onEventMainThread(PageTitleEvent event) {
        if(event.webView != webFragment.getWebView()) return;
    }

    public void onEventMainThread(DetailEvent event) {
        if (MBApplication.currentActivity != this) return;

        Intent intent = new Intent(this, DetailWebViewACT.class);
        intent.putExtra("url", event.url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    public void onEventMainThread(NetworkStateEvent event) {
        if(MBApplication.currentActivity != this) return;
        if(event == null) return;
        if(webFragment != null) {
            if(event.isNetworkOk) webFragment.toggleNetworkError(false);
            else
                webFragment.toggleNetworkError(true);
        }
    }



    public void onEventMainThread(PaymentEvent event) {

        if(MBApplication.currentActivity != this) return;
        if(event == null) return;
        // Payments need a logged-in user, and a null currentUser would throw here.
        if(!MBApplication.currentUser.isLogin()) return;

        // This activity is registered for CloseDrawerEvent, so the post also closes its own
        // drawers before the payment screen opens.
        EventBus.getDefault().post(new CloseDrawerEvent(null));

        // IxvoTorUtil.getPaymentAct picks the target activity from payType, which is also passed
        // along as the "paymentType" extra.
        Intent intent = new Intent(this, IxvoTorUtil.getPaymentAct(this, event.payType));
        intent.putExtra("url", event.url);
        intent.putExtra("paymentType", event.payType);
        startActivity(intent);
        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

}
