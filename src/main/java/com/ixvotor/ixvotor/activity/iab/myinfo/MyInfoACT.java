/*
 * Hosts the "my info" screen: it reads its launch extras, sets up the action bar with a back
 * button and a drawer locked closed, and places the MyInfoFragment singleton in the content area
 * unless the server is in maintenance. An identity-verification message in the "MSG" extra is
 * URL-decoded and shown in a dialog one second later, both at creation and on each new intent. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. Between those calls a
 * ReloadEvent closes the screen, and a PaymentEvent from AppmoneyPaymentACT refreshes the
 * fragment's incoming list. The static thirdDepthStr is shared by every instance and is reported
 * as the third screen level in each onResume.
 */
package com.ixvotor.ixvotor.activity.iab.myinfo;

import com.ixvotor.ixvotor.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import inject.InjectView;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.Logger;
import com.ixvotor.ixvotor.activity.iab.AppmoneyPaymentACT;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import event.PaymentEvent;
import de.greenrobot.event.EventBus;
import event.ReloadEvent;
import font.FontUtil;

public class MyInfoACT extends BaseActivity2 implements View.OnClickListener {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RelativeLayout contentLayout;
    private LinearLayout notLoginLayout;

    /**
     * Although marked for injection, this field is assigned from the action bar's custom view in
     * initViews.
     */
    @InjectView TextView tvTitle;

    /**
     * True when launched with the "pushed" extra; it then also hides the drawer-toggle container.
     */
    private boolean pushed;
    private String tabName = null;

    /**
     * Overwritten from the "ISBONUS" extra at creation and on every new intent, so it is null
     * whenever that extra is absent; here it is only logged.
     */
    String isBonus = "";

    /**
     * Static, so a value set by any caller of setThirdDepth persists across instances until the
     * next call.
     */
    public static String thirdDepthStr = "";

    /**
     * Called from onCreate after super.onCreate and before EventBus registration; it reads only
     * the launch intent, not later ones.
     */
    private void initViews()
    {
        toolbar = findViewById(R.id.tb_action);
        drawerLayout = findViewById(R.id.drawer_layout);
        contentLayout = findViewById(R.id.rl_content);
        notLoginLayout = findViewById(R.id.ll_not_login);
        setDrawer(drawerLayout);
        actionBarInit(toolbar);

        Intent intent = getIntent();
        pushed = intent.getBooleanExtra("pushed", false);
        tabName = intent.getStringExtra("mypage_tab");
        String owncertificationMsg = intent.getStringExtra("MSG");
        isBonus = intent.getStringExtra("ISBONUS");

        Logger.d("owncertificationMsg : "+owncertificationMsg+", isBonus: "+isBonus);

        // The dialog is scheduled only for a non-null, non-empty message.
        if(owncertificationMsg != null && !owncertificationMsg.isEmpty()){
            showCertificationDialog(owncertificationMsg);
        }

        // Reset on every creation, so onResume reports this label unless another caller changes it
        // first.
        setThirdDepth("앱머니충전내역");

        View customView = getSupportActionBar().getCustomView();
        ViewGroup FLDrawerToggler = customView.findViewById(R.id.fl_drawer_toggler);
        ImageButton backButton = customView.findViewById(R.id.ib_back);
        ImageButton drawerToggler = customView.findViewById(R.id.ib_drawer_toggler);
        ImageButton searchButton = customView.findViewById(R.id.ib_search);
        ImageView logoImage = customView.findViewById(R.id.iv_img_logo);
        tvTitle = customView.findViewById(R.id.tv_title);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        customView.findViewById(R.id.fl_drawer_toggler).setVisibility(View.VISIBLE);

        FLDrawerToggler.setVisibility(View.VISIBLE);
        drawerToggler.setVisibility(View.GONE);
        // The drawer is locked closed in both paths; the pushed branch differs only in also hiding
        // the toggle container.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (pushed) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            FLDrawerToggler.setVisibility(View.GONE);
            drawerToggler.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        searchButton.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("내정보");

        if (MBApplication.inMaintenance()) {
            setServerMaintenanceView();
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // Null-checked because the layout may not contain this view.
            if (notLoginLayout != null)
                notLoginLayout.setVisibility(View.GONE);

            // The same fragment singleton is used either way; the tab name is set on it only when
            // the extra is present and non-empty.
            if (TextUtils.isEmpty(tabName))
                renderFragment(MyInfoFragment.getInstance(), contentLayout);
            else {
                MyInfoFragment fragment = MyInfoFragment.getInstance();
                fragment.setTabName(tabName);
                renderFragment(fragment, contentLayout);
            }
        }
    }

    private void showCertificationDialog(final String owncertificationMsg){
        // The Handler is bound to the calling thread's looper, the main thread here, so the dialog
        // is built one second later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen closed within that second shows nothing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Fallback text, used if decoding throws; a successful decode replaces it, turning
                // "+" into a space and "%XX" escapes into UTF-8 characters, so "a%20b" becomes "a
                // b".
                String certificationMsg = "본인인증이 완료 되었습니다.";
                try {
                    certificationMsg = URLDecoder.decode(owncertificationMsg, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    certificationMsg = "본인인증이 완료 되었습니다.";
                }

                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(MyInfoACT.this)
                        .setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "본인인증 완료"));
                dlgAlert.setTitle(FontUtil.getDefaultFontTypeface(MBApplication.context, "본인인증 완료"));
                dlgAlert.setMessage(FontUtil.getDefaultFontTypeface(MBApplication.context, certificationMsg));
                dlgAlert.setCancelable(true);

                // The listener does nothing, so the button only dismisses the dialog, which an
                // AlertDialog button does by default.
                dlgAlert.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, "확인"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog dialog = dlgAlert.show();
                // Applied to the dialog that show() returns, so it acts on the dialog as
                // displayed.
                FontUtil.setAlertDlgTextSize(dialog, 14.5f);
            }
        }, 1000);

    }

    public static void setThirdDepth(String s){
        thirdDepthStr = s;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open end-side drawer; only when no drawer is open does it leave the
        // screen with the slide animation.
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
            drawerLayout.closeDrawer(GravityCompat.END);
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so the toolbar back takes the same path as
        // the system back key.
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // greenrobot EventBus delivers to the public onEvent methods below by matching the event's
        // parameter type; registration must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ReloadEvent event) {
        finish();
    }

    /**
     * Only "MSG" and "ISBONUS" are re-read; "pushed" and "mypage_tab" keep their creation values,
     * and getIntent() still returns the original intent because setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent != null){
            String owncertificationMsg = intent.getStringExtra("MSG");
            isBonus = intent.getStringExtra("ISBONUS");
            Logger.d("owncertificationMsg : "+owncertificationMsg+", isBonus: "+isBonus);

            if(owncertificationMsg != null && !owncertificationMsg.isEmpty()){
                showCertificationDialog(owncertificationMsg);
            }

            // Refreshes the incoming list through the fragment singleton whenever a new intent
            // arrives.
            MyInfoFragment.getInstance().ShowIncomming();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MBApplication.sendPageAnalytics("Android_%s_MyInfoACT_내정보");
        MBApplication.sendPageGADataLayer("Android_%s_MyInfoACT_내정보");

        // Sends the shared thirdDepthStr current at resume time as the screen-view detail.
        AnalyticsTracker2.getInstance().screenViewEvent("내정보", "결제내역",thirdDepthStr);
    }

    public void onEvent(PaymentEvent event) {
        // Payment events from other activities are ignored.
        if (event.act instanceof AppmoneyPaymentACT) {
            MyInfoFragment.getInstance().ShowIncomming();
        }
    }
}
