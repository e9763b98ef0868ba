/*
 * Hosts a payment screen. It reads a payment type and a default ticket from the launching intent,
 * shows a toolbar with only a title and a close button, and embeds a PaymentFragment unless the
 * server is in maintenance. The fragment reports back through two listeners that update the
 * analytics depth name and an in-progress flag, which onResume reads before sending a screen-view
 * event. Callers use showChangePaymentDlg, which shows a guide dialog only while an
 * application-level flag is unset, then a choice dialog whose two options run the supplied
 * actions. Leaving by back or by a success intent posts a PaymentEvent; a PaymentEvent from
 * AppmoneyPaymentWebViewACT makes this screen call the fragment's Run and post refresh and close
 * events.
 */
package com.ixvotor.ixvotor.activity.iab;

import com.ixvotor.ixvotor.R;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import de.greenrobot.event.EventBus;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.activity.iab.fragment.PaymentFragment;

import callback.Action;
import dialog.PaymentDialog;
import payment.PaymentManager;
import event.PaymentEvent;
import event.CloseViewerEvent;
import event.RefreshEvent;
import listener.SingleClickListener;
import callback.PaymentListener;
import callback.ToastListener;

/** 앱머니 결제 */
public class AppmoneyPaymentACT extends BaseActivity2 {
    public static final int SECOND_ACTIVITY     = 101;

    private DrawerLayout        drawerLayout;
    private RelativeLayout      contentLayout;

    private PaymentFragment     paymentFragment;

    private PaymentDialog       changePaymentDialog;
    private PaymentDialog       choicePaymentDialog;

    /**
     * Values 0, 1 and 2 map to names in getPaymentTypeName; any other value gives an empty
     * analytics name.
     */
    private int                 paymentType                 = 0;
    /**
     * getStringExtra returns null when the extra is absent, so setupViews replaces null with an
     * empty string before passing it on.
     */
    private String              paymentTicketDefault        = "";

    /**
     * Starts as the payment type name, is replaced by the fragment through onChangeDepth, and is
     * cleared in resetPaymentState.
     */
    public String               ga4ThirdDepthStr            = "";
    /**
     * While true, onResume sends no screen-view event.
     */
    public boolean              isPaymentInProgress         = false;
    /**
     * Set only after the fragment is rendered; onDestroy skips payment cleanup when it is false.
     */
    private boolean             isPaymentRendered           = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; without it onEvent never receives PaymentEvent
        // posts.
        EventBus.getDefault().register(this);

        // Defaults to 0 when the extra is missing, which selects the app money charge name.
        paymentType = getIntent().getIntExtra("paymentType", 0);
        paymentTicketDefault = getIntent().getStringExtra("paymentTicketDefault");

        // Must run after paymentType is read, because getPaymentTypeName switches on the field;
        // for example, type 2 gives the novel flat-rate name.
        ga4ThirdDepthStr       = getPaymentTypeName();

        Logger.d("AppmoneyPaymentACT", "payType:" + this.paymentType);

        // Both listeners are attached before setupViews renders the fragment, so its first
        // callbacks already reach this activity.
        paymentFragment = PaymentFragment.getInstance();
        paymentFragment.setOnChangeDepthDataListener(paymentListener);
        paymentFragment.setToastActionListener(toastListener);

        setupViews();
        MBApplication.currentActivity = this;
    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_action);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        setDrawer(drawerLayout);

        // 액션바 메뉴설정
        actionBarInit(toolbar);
        // Relies on actionBarInit having set a custom view on the support action bar; most header
        // controls are looked up inside it.
        View action_custom_view = getSupportActionBar().getCustomView();
        action_custom_view.findViewById(R.id.v_bottom_border).setVisibility(View.GONE);
        ImageView title_logo = (ImageView) action_custom_view.findViewById(R.id.iv_img_logo);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title_logo.setVisibility(View.GONE);

        ImageButton search_btn = (ImageButton) action_custom_view.findViewById(R.id.ib_search);
        search_btn.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        ViewGroup drawerToggleLayout = (ViewGroup) action_custom_view.findViewById(R.id.fl_drawer_toggler);
        ImageButton drawerToggleBtn = (ImageButton) action_custom_view.findViewById(R.id.ib_drawer_toggler);
        ImageButton closeBtn = (ImageButton) action_custom_view.findViewById(R.id.ib_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button takes the same path as the back key, so an open dialog is
                // dismissed first instead of closing the screen.
                onBackPressed();
            }
        });

        // Locking the drawer closed and hiding both toggles keeps the navigation drawer
        // unreachable on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggleLayout.setVisibility(View.GONE);
        drawerToggleBtn.setVisibility(View.GONE);

        title.setText("앱머니 충전·정액결제");

        // 서버점검 중이면 서버점검창만 보여준다.
        if(MBApplication.inMaintenance()) {
            setServerMaintenanceView();
        }
        else {
            contentLayout.setVisibility(View.VISIBLE);
            Bundle paymentArgument = new Bundle();
            paymentArgument.putInt("paymentType", this.paymentType);
            if (this.paymentTicketDefault == null) this.paymentTicketDefault = "";
            paymentArgument.putString("paymentTicketDefault", this.paymentTicketDefault);
            renderFragment(paymentFragment, contentLayout, paymentArgument);
            // Marks that payment resources were created and must be released in onDestroy.
            isPaymentRendered = true;
        }
    }

    private void resetPaymentState() {
        ga4ThirdDepthStr = "";
        isPaymentInProgress = false;
    }

    /** 결제 타입에 해당하는 GA4 3뎁스 이름 (그 외 타입은 빈 문자열) */
    private String getPaymentTypeName() {
        String paymentTypeName = "";
        switch (paymentType) {
            case 0:
                paymentTypeName = "앱머니충전";
                break;
            case 1:
                paymentTypeName = "만화정액권결제";
                break;
            case 2:
                paymentTypeName = "소설정액권결제";
                break;
        }
        return paymentTypeName;
    }

    /**
     * The two actions are captured only so the continue button can hand them to the choice dialog.
     */
    private void createChangePaymentDialog(Action action1, Action action2) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dlg_inapp_change_purchase_layout, null);
        changePaymentDialog = new PaymentDialog(this);
        changePaymentDialog.setContentView(layout);

        // Touching outside or pressing back cancels the dialog, which runs
        // onChangePaymentDialogCanceled.
        changePaymentDialog.setCanceledOnTouchOutside(true);
        changePaymentDialog.setOnCancelListener(d -> this.onChangePaymentDialogCanceled(d));

        View btn_detail_inApp = layout.findViewById(R.id.btn_detail_inapp_purchase);
        btn_detail_inApp.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                try {
                    // Opens a help page in an external app; ActivityNotFoundException is thrown
                    // when no app handles the view intent.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://support.google.com/googleplay/answer/11174377?hl=ko"));
                    startActivity(viewIntent);
                }catch (ActivityNotFoundException e){
                    // 브라우저가 없어서 발생하는 에러 처리
                    Logger.e("AppmoneyPaymentACT", "인앱결제 팝업[1] >> 자세히알아보기 Occurred ActivityNotFoundException", e);
                    IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.error_not_installed_browser_app, 0);
                }catch (Exception e){
                    Logger.e("AppmoneyPaymentACT", "인앱결제 팝업[1] >> 자세히알아보기 Occurred Exception", e);
                }
            }
        });

        View btn_continue_inApp = layout.findViewById(R.id.btn_continue_inapp_purchase);
        btn_continue_inApp.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Hides the guide before showing the choice dialog, so only one of them is visible
                // at a time.
                hideChangePaymentDlg();
                showChoicePaymentDlg(action1, action2);
            }
        });
    }

    private void createChoicePaymentDialog(Action action1, Action action2) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dlg_inapp_chioce_purchase_layout, null);
        choicePaymentDialog = new PaymentDialog(this);
        choicePaymentDialog.setContentView(layout);

        choicePaymentDialog.setCanceledOnTouchOutside(true);
        choicePaymentDialog.setOnCancelListener(d -> this.onChoicePaymentDialogCanceled(d));

        View txt_payment_detail_view = layout.findViewById(R.id.txt_payment_detail_view);
        txt_payment_detail_view.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://support.google.com/googleplay/answer/11174377?hl=ko"));
                    startActivity(viewIntent);
                }catch (ActivityNotFoundException e){
                    // 브라우저가 없어서 발생하는 에러 처리
                    Logger.e("AppmoneyPaymentACT", "인앱결제 팝업[1] >> 자세히알아보기 Occurred ActivityNotFoundException", e);
                    IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.error_not_installed_browser_app, 0);
                }catch (Exception e){
                    Logger.e("AppmoneyPaymentACT", "인앱결제 팝업[1] >> 자세히알아보기 Occurred Exception", e);
                }
            }
        });

        View ixvotor_purchase_group = layout.findViewById(R.id.li_ixvotor_purchase_group);
        ixvotor_purchase_group.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The action runs before the dialog closes; a null action just closes it.
                if(action1 != null) action1.execute();
                hideChoicePaymentDlg();
            }
        });

        View google_play_purchase_group = layout.findViewById(R.id.li_google_play_purchase_group);
        google_play_purchase_group.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if(action2 != null) action2.execute();
                hideChoicePaymentDlg();
            }
        });
    }

    /**
     * Clearing the field here makes the next show call rebuild the dialog with fresh actions,
     * whether or not hide had dismissed it.
     */
    private void onChangePaymentDialogCanceled(DialogInterface dialogInterface) {
        hideChangePaymentDlg();
        changePaymentDialog = null;
    }
    private void onChoicePaymentDialogCanceled(DialogInterface dialogInterface) { hideChoicePaymentDlg(); choicePaymentDialog = null; }

    /**
     * Clears the field only when it actually dismissed a showing dialog; an exception from dismiss
     * is logged, not thrown.
     */
    public void hideChangePaymentDlg() {
        try {
            if(changePaymentDialog != null && changePaymentDialog.isShowing()) {
                changePaymentDialog.dismiss();
                changePaymentDialog = null;
            }
        } catch (Exception e) {
            Logger.e("AppmoneyPaymentACT", "hideChangePaymentDlg() Occurred Exception", e);
        }
    }

    public void hideChoicePaymentDlg() {
        try {
            if(choicePaymentDialog != null && choicePaymentDialog.isShowing()) {
                choicePaymentDialog.dismiss();
                choicePaymentDialog = null;
            }
        } catch (Exception e) {
            Logger.e("AppmoneyPaymentACT", "hideChoicePaymentDlg() Occurred Exception", e);
        }
    }

    /** 액티비티 호출 결과 (콜백) */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open dialog, the guide before the choice one; only with none open
        // does it leave the screen.
        if(changePaymentDialog != null && changePaymentDialog.isShowing()) {
            hideChangePaymentDlg();
            return;
        }

        if(choicePaymentDialog != null && choicePaymentDialog.isShowing()) {
            hideChoicePaymentDlg();
            return;
        }

        // This activity's own onEvent ignores this event, because its act is not an
        // AppmoneyPaymentWebViewACT.
        EventBus.getDefault().post(new PaymentEvent(this));
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens whether or not the fragment was rendered; only cleanup depends on
        // the flag.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // If the fragment was never rendered, payment cleanup and the state
        // reset are skipped. Unregistering above always happens.
        if(!isPaymentRendered)    return;

        PaymentManager.getInstance().onDestroy();
        resetPaymentState();
    }

    /**
     * A null or empty message shows no toast.
     */
    private final ToastListener toastListener = new ToastListener() {
        @Override
        public void onShowToast(String msg) {
            if (TextUtils.isEmpty(msg) == false) {
                IxvoTorUtil.showCustomToast(AppmoneyPaymentACT.this, msg, getResources().getDimensionPixelSize(R.dimen.custom_toast_default_bottom_padding));
            }
        }
    };

    /**
     * The fragment drives this activity's analytics state through these callbacks: a start or end
     * of payment sets isPaymentInProgress, and a depth change replaces ga4ThirdDepthStr.
     */
    private final PaymentListener paymentListener = new PaymentListener() {
        @Override
        public void onPaymentInProgress(boolean isStart) {
            setPaymentInProgress(isStart);
        }

        @Override
        public void onChangeDepth(String gaThirdDepth) {
            setGA4thirdDepth(gaThirdDepth);
        }
    };

    /**
     * Called by EventBus for each posted PaymentEvent; only events from the web view payment
     * activity start the fragment update and the refresh and close broadcasts.
     */
    public void onEvent(PaymentEvent event) {
        if (event.act instanceof AppmoneyPaymentWebViewACT) {
            if (paymentFragment != null) paymentFragment.Run();
            EventBus.getDefault().post(new RefreshEvent(this));
            EventBus.getDefault().post(new CloseViewerEvent(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("AppmoneyPaymentACT", "payType:" + this.paymentType);

        // Only an exact "Y" counts as success; any other value, or no extra, leaves the screen
        // open.
        String result = intent.getStringExtra("isSuccess");
        if (result != null && result.equals("Y")) {
            EventBus.getDefault().post(new PaymentEvent(this));
            finish();
            // Passing 0 for both animations closes the screen with no transition after a success,
            // unlike the fade used on back.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 서버점검 중이면 로그인 체크도, 유저 데이터 확인도 하지 않는다.
        if(MBApplication.inMaintenance())    return;

        // Asks for login on every resume while the user is logged out.
        if(!MBApplication.currentUser.isLogin()) {
            loginButtonClicked(null);
        }

        MBApplication.sendPageAnalytics("Android_%s_AppmoneyPaymentACT_결제");
        MBApplication.sendPageGADataLayer("Android_%s_AppmoneyPaymentACT_결제");

        // Resuming while the fragment reports a payment in progress sends no screen view;
        // otherwise the current depth name is sent.
        if (!isPaymentInProgress) {
            AnalyticsTracker2.getInstance().screenViewEvent("내정보", "결제", ga4ThirdDepthStr);
        }
    }

    public void setGA4thirdDepth(String gaThirdDepth) {
        this.ga4ThirdDepthStr = gaThirdDepth;
    }

    public void setPaymentInProgress(boolean isStart) {
        this.isPaymentInProgress = isStart;
    }

    /**
     * An existing dialog is reused, so the actions bound when it was first built stay in effect
     * until it is dismissed or canceled and the field is cleared.
     */
    public void showChangePaymentDlg(Action action1, Action action2) {
        try {
            if(!MBApplication.isHideInappGuidePopup()) {
                if(changePaymentDialog == null) {
                    createChangePaymentDialog(action1, action2);
                }

                if(!changePaymentDialog.isShowing()) {
                    changePaymentDialog.show();
                    // The flag is set only when the guide is actually shown, so later calls go
                    // straight to the choice dialog.
                    MBApplication.setHideInappGuidePopup(true);
                }
            } else {
                showChoicePaymentDlg(action1, action2);
            }
        } catch(Exception e) {
            Logger.e("AppmoneyPaymentACT", "showChangePaymentDlg() Occurred Exception", e);
        }
    }

    /**
     * As with the guide dialog, a cached dialog keeps its first actions, and a dialog already
     * showing is left as it is.
     */
    public void showChoicePaymentDlg(Action action1, Action action2) {
        try {
            if(choicePaymentDialog == null) {
                createChoicePaymentDialog(action1, action2);
            }

            if(!choicePaymentDialog.isShowing()) {
                choicePaymentDialog.show();
            }
        } catch(Exception e) {
            Logger.e("AppmoneyPaymentACT", "showChoicePaymentDlg() Occurred Exception", e);
        }
    }
}
