/*
 * Loads the page at UrlConfig.URL_WITHDRAWAL in a WebViewFragment beneath a custom action bar, and
 * reacts to app-wide EventBus events mainly while it is the activity stored in
 * MBApplication.currentActivity. onCreate reads the is_fixed_title extra before initToolbar, which
 * sets up the bar and renders the fragment. That flag decides whether the title stays a fixed
 * resource string or is replaced from PageTitleEvent payloads. A leave event shows a confirm
 * dialog whose action logs the user out and then posts a CloseEvent, and the CloseEvent handlers
 * answer by finishing. The activity is registered with EventBus from onCreate until onDestroy.
 */
package com.ixvotor.core.activity.popup;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import callback.Action;
import event.CloseEvent;
import event.LeaveActionEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import inject.InjectView;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.util.AlertDialogs;
import com.ixvotor.core.util.AnalyticsCookieUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WithdrawalWebViewACT extends BaseActivity2 implements View.OnClickListener {

    /**
     * Injected views. initToolbar locks the drawer closed, but onBackPressed still closes it first
     * if it is open at the END edge.
     */
    @InjectView
    DrawerLayout drawerLayout;

    @InjectView
    Toolbar tbAction;
    @InjectView
    RelativeLayout rlContent;

    /**
     * Looked up from the action bar custom view in initToolbar; the wheel spins while a page title
     * is still awaited.
     */
    private TextView titleView;
    private ProgressWheel progressWheel;
    /**
     * Created once in initToolbar; PageTitleEvent handling compares its WebView with the one the
     * event came from.
     */
    private WebViewFragment webFragment;
    /**
     * At most one dialog is held; hideAlertDialog dismisses and clears it before a new one is
     * built.
     */
    private androidx.appcompat.app.AlertDialog alertDialog;

    private User2 currentUser;

    /**
     * When true, the title is the fixed withdraw_text_label string and a PageTitleEvent only hides
     * the progress wheel.
     */
    private boolean isFixedTitle = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fixed title
        {
            Intent intent = getIntent();
            if (intent != null) {
                // Read before initToolbar because that method branches on this flag to choose the
                // initial title and wheel state.
                isFixedTitle = intent.getBooleanExtra("is_fixed_title", false);
            }
        }

        initToolbar();

        // Most handlers below ignore events unless currentActivity is this instance, so it is set
        // here and again in onResume, after another activity may have replaced it.
        MBApplication.currentActivity = this;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate, so a destroyed activity receives no more events.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // fixed title
        if (intent != null) {
            // Only the flag changes; the title already set by initToolbar is not redrawn, and the
            // new flag takes effect at the next PageTitleEvent.
            isFixedTitle = intent.getBooleanExtra("is_fixed_title", false);
        }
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

    @Override
    public void onBackPressed() {
        // The drawer is locked closed by initToolbar, so this normally falls through to
        // finishActivity and its slide animation.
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

    /* Event handlers */
    @Override
    public void onEvent(CloseEvent event) {
        finish();
    }

    public void onEventMainThread(CloseEvent event) {
        finishActivity();
    }

    public void onEventMainThread(PageTitleEvent event) {
        // Applies only titles from this activity's own WebView, and only while it is current;
        // other events are dropped.
        if (MBApplication.currentActivity == this && event != null && event.webView == webFragment.getWebView()) {
            // fixed title
            if (!isFixedTitle) {
                progressWheel.setVisibility(View.GONE);
                changeTitleBarTitle(event);
            } else {
                progressWheel.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(ProtocolCallEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }
        // Any URI containing closePopup closes this screen and broadcasts CloseEvent to every
        // subscriber, including this activity's own CloseEvent handlers.
        if (event != null && event.uri != null && event.uri.contains("closePopup")) {
            finishActivity();
            de.greenrobot.event.EventBus.getDefault().post(new CloseEvent());
        }
    }

    public void onEventMainThread(LeaveActionEvent event) {
        Logger.d("SettingsFRG", "onEventMainThread() >> ActionLeaveEvent!!");
        if (event == null) {
            Logger.e("SettingsFRG", "onEventMainThread() >> ActionLeaveEvent!! >> event is NULL!");
            return;
        }
        // Has no currentActivity check; confirming the dialog runs logoutAndFinish.
        showAlertDialogByRes(R.string.leave_alert_content_label, R.string.confirm_text, this::logoutAndFinish);
    }

    public void onEventMainThread(ReloadEvent event) {
        if (MBApplication.currentActivity != this) {
            return;
        }
        // Any ReloadEvent closes this screen while it is current, including the one posted by
        // logout.
        finishActivity();
    }

    public void onEventMainThread(NetworkStateEvent event) {
        if (MBApplication.currentActivity == this && event != null) {
            // isNetworkOk true hides the fragment's network error view and false shows it; nothing
            // happens before the fragment exists.
            if (webFragment != null) {
                if (event.isNetworkOk) {
                    webFragment.toggleNetworkError(false);
                } else {
                    webFragment.toggleNetworkError(true);
                }
            }
        }
    }

    /**
     * Must run after isFixedTitle is read. It shows the back button, hides the search, logo,
     * refresh, more and drawer controls, sets the first title, then creates the WebViewFragment
     * for URL_WITHDRAWAL and renders it into rlContent.
     */
    private void initToolbar() {
        setDrawer(drawerLayout);
        actionBarInit(tbAction);

        currentUser = MBApplication.currentUser;

        View customView = getSupportActionBar().getCustomView();
        ImageButton ibSearch = (ImageButton) customView.findViewById(R.id.ib_search);
        ImageView ivImgLogo = (ImageView) customView.findViewById(R.id.iv_img_logo);
        titleView = (TextView) customView.findViewById(R.id.tv_title);
        ImageButton ibRefresh = (ImageButton) customView.findViewById(R.id.ib_refresh);
        ImageButton ibMore = (ImageButton) customView.findViewById(R.id.ib_more);
        ViewGroup drawerHiddenView = (ViewGroup) customView.findViewById(R.id.fl_drawer_toggler);
        ImageButton ibDrawerToggler = (ImageButton) customView.findViewById(R.id.ib_drawer_toggler);
        ImageButton ibBack = (ImageButton) customView.findViewById(R.id.ib_back);
        progressWheel = (ProgressWheel) customView.findViewById(R.id.progress_wheel);

        ibBack.setVisibility(View.VISIBLE);
        // A click reaches onClick, which routes ib_back to onBackPressed.
        ibBack.setOnClickListener(this);

        drawerHiddenView.setVisibility(View.GONE);
        ibDrawerToggler.setVisibility(View.GONE);
        // With the toggle hidden and the drawer locked closed, it cannot be opened by tap or
        // swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ibSearch.setVisibility(View.GONE);
        ivImgLogo.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        ibRefresh.setVisibility(View.GONE);
        ibMore.setVisibility(View.GONE);

        // fixed title
        if (!isFixedTitle) {
            // For a dynamic title the bar starts empty with the wheel spinning until a
            // PageTitleEvent arrives.
            progressWheel.setVisibility(View.VISIBLE);
            titleView.setText("");
        } else {
            progressWheel.setVisibility(View.GONE);
            Context applicationContext = MBApplication.context.getApplicationContext();
            String title = applicationContext.getString(R.string.withdraw_text_label);
            titleView.setText(title);
        }

        webFragment = new WebViewFragment();
        webFragment.setUrl(UrlConfig.URL_WITHDRAWAL);
        renderFragment(webFragment, rlContent);
    }

    /**
     * Clears the cached money and password-popup flags, marks the shared user logged out, calls
     * setCurrentUser, resets analytics cookies, and finally posts a ReloadEvent carrying the user.
     */
    private void logout() {
        MBApplication.freeCoinTotalMoney = 0;
        MBApplication.currentUser.setLogin(false);
        MBApplication.setCurrentUser();
        MBApplication.saveShowingPwdChangePopup(false);
        MBApplication.isNotShowingChangePwdPopup = false;
        try {
            // A cookie failure is swallowed so that the ReloadEvent below is still posted.
            AnalyticsCookieUtil.CookieInit(this);
        } catch (Exception ignored) {
        }
        de.greenrobot.event.EventBus.getDefault().post(new ReloadEvent(MBApplication.currentUser));
    }

    /**
     * Treats event.title as a query string and uses only its title parameter. For example,
     * title=My%20Page&x=1 gives the map {title=My%20Page, x=1}, and the bar then shows My Page.
     * The wheel is shown while parsing and hidden afterwards.
     */
    private void changeTitleBarTitle(PageTitleEvent event) {
        try {
            View customView = getSupportActionBar().getCustomView();
            ImageView ivImgLogo = (ImageView) customView.findViewById(R.id.iv_img_logo);
            TextView titleView = (TextView) customView.findViewById(R.id.tv_title);
            ProgressWheel progresswheel = (ProgressWheel) customView.findViewById(R.id.progress_wheel);

            ivImgLogo.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            progresswheel.setVisibility(View.VISIBLE);

            // A null or empty title skips parsing and leaves the current text.
            if ((event.title != null) && (event.title.length() > 0)) {
                String[] queryParameterString = event.title.split("&");
                Map<String, String> queryParameterMap = new HashMap<String, String>();

                for (String parametersPiece : queryParameterString) {
                    if (parametersPiece.contains("=")) {
                        // String.split drops trailing empty parts, so a= gives one element and an
                        // empty value, while a=b=c keeps only b.
                        String[] parameterKeyAndValue = parametersPiece.split("=");
                        String parameterKey = parameterKeyAndValue[0];
                        String parameterValue = parameterKeyAndValue.length > 1 ? parameterKeyAndValue[1] : "";
                        // When a key repeats, the last value wins.
                        queryParameterMap.put(parameterKey, parameterValue);
                    }
                }
                String currentTitle = TextUtils.isEmpty(titleView.getText()) ? "" : titleView.getText().toString();
                String decodedTitle = "";

                // If there is no title key, the lookup gives null and URLDecoder.decode throws
                // NullPointerException. That is caught as a RuntimeException, so decodedTitle
                // stays empty.
                try {
                    // The value is URL-decoded as UTF-8, so "+" becomes a space. It is then passed
                    // through IxvoTorUtil.getFromHtml.
                    decodedTitle = URLDecoder.decode(queryParameterMap.get("title"), "UTF-8");
                    decodedTitle = IxvoTorUtil.getFromHtml(decodedTitle);
                } catch (UnsupportedEncodingException | RuntimeException e) {
                    Logger.e("WithdrawalWebViewACT", "changeTitleBarTitle() Occurred UnsupportedEncodingException!", e);
                }

                // If the decoded title is empty, or decoding failed, the current text is kept.
                titleView.setText(!TextUtils.isEmpty(decodedTitle) ? decodedTitle : currentTitle);
            }

            // Also runs for an empty title, so the wheel started by initToolbar is hidden in every
            // non-failing case.
            progresswheel.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.e("WithdrawalWebViewACT", "changeTitleBarTitle() Occurred Exception!", e);
        }
    }

    /**
     * 알림 다이얼로그를 숨김.
     */
    private void hideAlertDialog() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // The field is always cleared, so showAlertDialog builds a fresh dialog each time.
            alertDialog = null;
        } catch (Exception e) {
            Logger.e("WithdrawalWebViewACT", "hideAlertDialog() Occurred Exception!", e);
        }
    }

    /**
     * logout runs first, so its ReloadEvent is posted before this CloseEvent.
     */
    private void logoutAndFinish() {
        logout();
        de.greenrobot.event.EventBus.getDefault().post(new CloseEvent());
    }

    /**
     * dialog and which are not used; a null action makes the click do nothing here.
     */
    private static void runConfirmCallback(Action action, DialogInterface dialog, int which) {
        if (action != null) {
            action.execute();
        }
    }

    /**
     * 알림 다이얼로그를 다른 액션과 함께 표시함.
     *
     * @param msgResId   알림 다이얼로그에 표시할 메시지의 리소스 ID
     * @param btnResId   버튼 텍스트의 리소스 ID
     * @param onSelected 클릭 이벤트 핸들러
     */
    private void showAlertDialogByRes(int msgResId, int btnResId, Action onSelected) {
        try {
            // The message comes from application resources and is handed to showAlertDialog, which
            // logs its own failures.
            Resources resources = MBApplication.context.getApplicationContext().getResources();
            String message = resources.getString(msgResId);

            showAlertDialog(message, btnResId, onSelected);
        } catch (Exception e) {
            Logger.e("WithdrawalWebViewACT", "showAlertDialog()[1] Occurred Exception!", e);
        }
    }

    /**
     * 알림 다이얼로그를 다른 액션과 함께 표시함.
     *
     * @param message    알림에 보여질 메시지
     * @param btnResId   버튼 텍스트의 리소스 ID
     * @param onSelected 클릭 이벤트 핸들러
     */
    private void showAlertDialog(String message, int btnResId, Action onSelected) {
        try {
            hideAlertDialog();

            // After the old dialog is dismissed, nothing new is shown while
            // IxvoTorUtil.isActivatingActivity reports false.
            if (!IxvoTorUtil.isActivatingActivity(this)) {
                return;
            }

            // Null after a normal hideAlertDialog, so a fresh dialog is built with the
            // ixvotor_empty_text title and the given button label.
            if (alertDialog == null) {
                Resources resources = MBApplication.context.getApplicationContext().getResources();
                alertDialog = AlertDialogs.getDefaultAlertDialog(
                        this,
                        resources.getString(R.string.ixvotor_empty_text),
                        message,
                        false,
                        resources.getString(btnResId),
                        (dialog, which) -> {
                            runConfirmCallback(onSelected, dialog, which);
                        });
            }

            // The result of getDefaultAlertDialog is null-checked before show.
            if (alertDialog != null) {
                alertDialog.show();
            }
        } catch (Exception e) {
            Logger.e("WithdrawalWebViewACT", "showAlertDialog()[2] Occurred Exception!", e);
        }
    }

    /**
     * Most close paths use this helper so that the left_in/right_out transition plays;
     * overridePendingTransition has to come right after finish.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
