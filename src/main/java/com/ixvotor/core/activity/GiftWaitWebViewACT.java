/*
 * Hosts a web page inside a WebViewFragment under a custom toolbar titled "기다리면 무료", and reacts to
 * app-wide EventBus events for titles, reloads, navigation, network state and SNS login. The page
 * is the intent's "url" extra, or the gift-wait URL when that extra is missing or empty. onCreate
 * builds the views and then registers on the bus, and onDestroy unregisters and drops the login
 * helper. Static state in MBApplication (currentActivity, currentUser, retUrl, actionSheetContext)
 * decides whether an event concerns this screen. Login events create a SnsLoginHelper lazily. A
 * chosen device is sent as a DeviceRequest, and its success marks the current user as logged in
 * and posts LoginSuccessEvent, which reloads the page.
 */
package com.ixvotor.core.activity;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import callback.Action;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import event.ActionSheetResultEvent;
import event.CertificationResultEvent;
import event.ClearHistoryEvent;
import event.CloseDrawerEvent;
import event.CloseEvent;
import event.DetailEvent;
import event.FacebookLoginEvent;
import event.LoginSuccessEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.RequestUrlEvent;
import event.SnsLoginEvent;

import inject.InjectView;

import org.json.JSONObject;

public class GiftWaitWebViewACT extends BaseActivity2 implements View.OnClickListener, ResponseListener {
    /**
     * Page address passed to the fragment; resolved once in initViews.
     */
    private String url = null;
    private SnsLoginHelper snsLoginHelper = null;
    /**
     * Last title decoded from a PageTitleEvent; onResume shows it again when the screen returns.
     */
    private String title = null;

    @InjectView RelativeLayout rlContent;
    @InjectView Toolbar tbAction;
    @InjectView DrawerLayout drawerLayout;
    @InjectView ImageButton ibRefresh;
    @InjectView ImageButton ibSearch;

    private TextView tvTitle;
    private WebViewFragment webFragment;
    private ProgressWheel progressWheel;
    private ViewGroup flDrawerToggler;
    private ImageButton ibDrawerToggler;
    private ImageButton ibBack;
    private View vBottomBorder;

	private void initViews() {
        setContentView(R.layout.act_sub_base, true);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }

        // An empty extra is treated like a missing one.
        if (url == null || url.isEmpty()) {
            url = UrlConfig.URL_GIFT_WAIT;
        }

        setDrawer(drawerLayout);
        setSupportActionBar(tbAction);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);

        View actionView = getSupportActionBar().getCustomView();

        flDrawerToggler = (ViewGroup) actionView.findViewById(R.id.fl_drawer_toggler);
        ibDrawerToggler = (ImageButton) actionView.findViewById(R.id.ib_drawer_toggler);

        ibSearch = (ImageButton) actionView.findViewById(R.id.ib_search);
        ImageView ivLogo = (ImageView) actionView.findViewById(R.id.iv_img_logo);
        ibRefresh = (ImageButton) actionView.findViewById(R.id.ib_refresh);
        tvTitle = (TextView) actionView.findViewById(R.id.tv_title);
        progressWheel = (ProgressWheel) actionView.findViewById(R.id.progress_wheel);
        ibBack = (ImageButton) actionView.findViewById(R.id.ib_back);
        vBottomBorder = actionView.findViewById(R.id.v_bottom_border);

        ibBack.setVisibility(View.VISIBLE);
        ibBack.setOnClickListener(this);

        // The drawer is locked closed and its toggle hidden, yet the toggle keeps its click
        // listener, so onClick's drawer branch can run only if the toggle is shown again.
        flDrawerToggler.setVisibility(View.GONE);
        ibDrawerToggler.setVisibility(View.GONE);
        ibDrawerToggler.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ivLogo.setVisibility(View.GONE);
        vBottomBorder.setVisibility(View.GONE);

        progressWheel.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("기다리면 무료");
        ibSearch.setVisibility(View.GONE);

        // The fragment receives the resolved url before renderFragment places it in rlContent.
        webFragment = new WebViewFragment();
        webFragment.setControl(true);
        webFragment.setUrl(url);

        renderFragment(webFragment, rlContent);
    }

    @Override
    public void free() {
        if (this.snsLoginHelper != null) {
            this.snsLoginHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The helper exists only after a login event, so results that arrive earlier are ignored
        // here.
        if (snsLoginHelper == null) {return;}
        snsLoginHelper.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // An open end drawer is closed first; otherwise the web view is destroyed before the
        // activity finishes.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        else {
            webFragment.destroyWebView();
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the instances looked up in initViews.
        if (view == ibRefresh) {
            webFragment.reload();
        }
        else if (view == ibDrawerToggler) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
            else {
                drawerLayout.openDrawer(Gravity.END);
            }
        }
        else if (view == ibBack) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
        // Several handlers act only while currentActivity is this screen; onResume sets it again
        // after another activity has taken its place.
        MBApplication.currentActivity = this;
        // Registration comes after initViews, so handlers that touch webFragment and progressWheel
        // find them set.
        EventBus.getDefault().register(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        free();
    }

    @Override
    public void onEvent(CloseDrawerEvent event) {
        // The inherited _event field keeps the event before all drawers close; nothing happens
        // when no drawer was set.
        if (_drawer == null) return;
        _event = event;

        _drawer.closeDrawers();
    }

    public void onEventMainThread(PageTitleEvent event) {
        // Titles reported by web views in other screens are ignored.
        if (event.webView != webFragment.getWebView()) return;
        View appView = getSupportActionBar().getCustomView();
        ImageView ivLogo = (ImageView) appView.findViewById(R.id.iv_img_logo);
        TextView tvTitle = (TextView) appView.findViewById(R.id.tv_title);

        // The spinner and logo stay visible until a non-empty title string arrives.
        progressWheel.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);

        // The title is read as a query string: "a=1&title=Hello%20World" yields key title with
        // value "Hello%20World", which decodes to "Hello World". Pieces without "=" are skipped,
        // and "k=" maps to "". For "title=a=b", only "a" is kept.
        if (event.title != null && event.title.length() > 0) {
            String[] arrT = event.title.split("&");
            Map<String, String> query = new HashMap<String, String>();
            for(int i=0,size=arrT.length;i<size;i++) {
                if (arrT[i].indexOf("=") == -1) continue;
                String[] arrQ = arrT[i].split("=");
                query.put(arrQ[0], arrQ.length > 1 ? arrQ[1] : "");
            }

            // A malformed escape such as "%G1" makes decode throw IllegalArgumentException; it is
            // caught, and title keeps its previous value.
            try {
                if (query.get("title") != null) {
                    title = URLDecoder.decode(query.get("title"), "UTF-8");
                    title = IxvoTorUtil.getFromHtml(title);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // The title view replaces the spinner whenever the event string is non-empty, even
            // without a title key, and then shows whatever title already held.
            progressWheel.setVisibility(View.GONE);
            ivLogo.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    @Override
    public void onFailure(ApiRequest request, int statusCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MBApplication.currentActivity = this;

        // The spinner shows by default, and a cached title replaces it.
        progressWheel.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
        if (title != null && title.length() > 0) {
            progressWheel.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // 스크립트를 실행해서 기다리면 무료 아이템 리스트 불러오기
        webFragment.requestUrl("javascript:getList()");

        // 애널리틱스 트랙킹
        MBApplication.sendPageAnalytics("Android_%s_GiftWaitWebViewACT_기다무쿠폰함");
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject response) {
        // A DeviceRequest counts as successful only when header.code matches SUCCESS. The shared
        // currentUser is then marked logged in and stored, and LoginSuccessEvent is posted from
        // the checkAutoLogin callback.
        if (request instanceof DeviceRequest) {
            JSONObject header = response.optJSONObject("header");
            final User2 user = MBApplication.currentUser;
            if (header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode()) {
                user.setLogin(true);

                MBApplication.currentUser = user;
                MBApplication.setCurrentUser(this, user);
                AutoLoginUtil.checkAutoLogin(this, this, new Action(){
                    @Override
                    public void execute() {
                        EventBus.getDefault().post(new LoginSuccessEvent(user));
                    }
                });
            }
        }
        else if (request instanceof AutoLoginRequest) {
            // AutoLoginRequest responses that reach this listener are handled by the shared
            // default action.
            AutoLoginUtil.execDefaultAutoLoginAction(this, request, response, null);
        }
    }

    @Override
    public void onEvent(CloseEvent event) {
        finish();
    }

    public void onEvent(SnsLoginEvent event) {
        // Only the current activity starts a login, and each event replaces any existing helper.
        if (MBApplication.currentActivity != this) {
            return;
        }
        this.snsLoginHelper = new SnsLoginHelper(this);

        // When isAllComplete holds, "K" and "F" open web login screens and any other type shows
        // the helper popup; otherwise every type shows the popup with origin "L".
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
            if ("K".equals(event.type)) {
                Intent intent = new Intent(this, IxvoTorUtil.getKakaoWebLoginAct(this));

                intent.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
                intent.putExtra("title", "카카오톡 로그인");

                startActivity(intent);
            }
            else if ("F".equals(event.type)) {
                Intent intent = new Intent(this, IxvoTorUtil.getFacebookWebLoginAct(this));

                startActivity(intent);
            }
            else {
                this.snsLoginHelper.SnsLoginPopup(event.type, "L");
            }
        }
        else {
            this.snsLoginHelper.SnsLoginPopup(event.type, "L");
        }
    }

    public void onEvent(FacebookLoginEvent event) {
        // Nothing happens unless isAllComplete holds. A non-current instance just reloads, and the
        // current one sends the Facebook profile to the helper's login request with origin "L".
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext()) == true) {
            if (MBApplication.currentActivity != this) {
                this.webFragment.reload();
            } else {
                if (this.snsLoginHelper == null) {
                    this.snsLoginHelper = new SnsLoginHelper(this);
                }
                this.snsLoginHelper.setFrom("L");
                this.snsLoginHelper.requestIxvoTorLogin("F",event.id, event.name, event.email, "", "", event.code);
            }
        }
    }

    public void onEvent(ActionSheetResultEvent event) {
        // Because the class of actionSheetContext is compared, any instance of this class passes
        // the check. event.result is used as an index into the helper's device list, and the
        // chosen did is sent as a DeviceRequest answered in onSuccess.
        if (MBApplication.actionSheetContext.getClass() == GiftWaitWebViewACT.class) {
            if(event.requestCode == 1002) {
                if (this.snsLoginHelper == null) {
                    return;
                }
                int did = this.snsLoginHelper.getDevices().get(event.result).getDid();
                DeviceRequest request = new DeviceRequest(this, did);
                request.setListener(this);
                request.request();
            }
        }
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        if(webFragment != null){
            webFragment.reload();
        }
    }

    public void onEventMainThread(ReloadEvent event) {
        if (webFragment != null) {
            webFragment.reload();
        }
    }

    public void onEvent(ProtocolCallEvent event) {
        if (MBApplication.currentActivity != this) return;
        // Any URI containing the substring "login" starts the inherited login action.
        if (event.uri.indexOf("login") != -1) {
            loginButtonClicked(null);
        }
    }

    public void onEventMainThread(ClearHistoryEvent event) {
        // The screen closes only when a return URL was pending, and that URL is cleared first.
        if (MBApplication.retUrl != null) {
            MBApplication.retUrl = null;

            finish();
        }
    }

    public void onEventMainThread(RequestUrlEvent event) {
        if (webFragment != null) {
            webFragment.requestUrl(event.url);
        }
    }

    public void onEventMainThread(DetailEvent event) {
        // The detail screen opens only from the current activity, sliding in from the right.
        if (MBApplication.currentActivity != this) return;
        Intent intent = new Intent(this, DetailWebViewACT.class);

        intent.putExtra("url", event.url);

        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void onEventMainThread(CertificationResultEvent event) {
        // Mirrors the Facebook handler, but sends type "K" with the extended profile fields from
        // the certification event.
        if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext()) == true) {
            if (MBApplication.currentActivity != this) {
                this.webFragment.reload();
            } else {
                if (this.snsLoginHelper == null) {
                    this.snsLoginHelper = new SnsLoginHelper(this);
                }
                this.snsLoginHelper.setFrom("L");
                this.snsLoginHelper.requestIxvoTorLogin("K", event.getId(true), event.getName(true), event.getEmail(true), event.getAge(true), event.getGender(true), event.getCheckEmail(false), event.getBirthYear(true), event.getPhone(true), event.code);
            }
        }
    }

    public void onEventMainThread(final NetworkStateEvent event) {
        // Events for other screens, null events and a missing fragment are ignored; otherwise the
        // fragment's network-error view follows isNetworkOk.
        if (  MBApplication.currentActivity != this
                || event == null
                || webFragment == null) return;
        if (event.isNetworkOk) {
            webFragment.toggleNetworkError(false);
        }
        else {
            webFragment.toggleNetworkError(true);
        }
    }
}
