/*
 * Hosts a full-screen web page in a WebViewFragment, opened from the "url" extra or the gift URL
 * by default, with a toolbar that shows a spinner until the page reports its title. Most behaviour
 * arrives as EventBus events, registered in onCreate and dropped in onDestroy. Handlers that
 * launch screens or log in check MBApplication.currentActivity first, so only the front instance
 * acts on them. Social login goes through a lazily created SnsLoginHelper, and a chosen device
 * leads to a DeviceRequest whose reply comes back through onSuccess. A successful device login
 * posts LoginSuccessEvent, which this class also receives and answers by reloading the page.
 */
package com.ixvotor.core.activity;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.DeviceRequest;
import api.ResponseListener;

import com.ixvotor.ixvotor.R;

import android.content.Intent;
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

import de.greenrobot.event.EventBus;

import callback.Action;

import inject.InjectView;
import com.ixvotor.core.activity.auth.SnsLoginHelper;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.AppConfig;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.Device;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import event.ClearHistoryEvent;
import event.CloseDrawerEvent;
import event.CloseEvent;
import event.LoginSuccessEvent;
import event.ActionSheetResultEvent;
import event.FacebookLoginEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.RequestUrlEvent;
import event.CertificationResultEvent;
import event.DetailEvent;
import event.SnsLoginEvent;

import org.json.JSONObject;

public class GiftWebViewACT extends BaseActivity2 implements View.OnClickListener, ResponseListener {
	
	// root Layout
    @InjectView
    DrawerLayout drawerLayout;
	
	/**
	 * Set from the custom action-bar view in initLayout rather than injected, since these views
	 * live inside the toolbar layout.
	 */
	private TextView tvTitle;
	@InjectView ImageButton ibRefresh;
	@InjectView ImageButton ibSearch;
	@InjectView RelativeLayout rlContent;
	private ProgressWheel progressWheel;
	private View v_bottom_border;
	private ImageButton ibDrawerToggler;

	@InjectView Toolbar tbAction;

	/**
	 * Stays null until an SNS, Facebook or certification event creates it. onActivityResult and
	 * the device action-sheet handler do nothing while it is null.
	 */
	private SnsLoginHelper loginHelper = null;
	private WebViewFragment webFragment;
	
	//title : title toolbar명
	//url : 넘어온 url
	private String title, url;


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout and injected views must exist before handlers can arrive, so initLayout runs
		// before this instance becomes current and registers on the bus.
		initLayout();
		MBApplication.currentActivity = this;
		EventBus.getDefault().register(this);
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Runs after unregistering, so no event can recreate loginHelper once it has been dropped.
		free();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MBApplication.currentActivity = this;
		
		if (MBApplication.currentUser.isLogin()) {
			MBApplication.setMenuNew(false, MBApplication.isAlarmNew);
		}

		// Resets the toolbar to the loading state, then shows the title again if an earlier
		// PageTitleEvent already stored one.
		progressWheel.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);

		if (title != null && title.length() > 0) {
			progressWheel.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}

		// Runs the page's getList() script on every resume, including the first, so the list is
		// refreshed when the user returns from another screen.
		webFragment.requestUrl("javascript:getList()");
		MBApplication.sendPageAnalytics("Android_%s_GiftWebViewACT_선물함");

	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only after an SNS event has created the helper; otherwise they are
		// ignored.
		if (loginHelper == null) return;
		loginHelper.onActivityResult(requestCode, resultCode, data);
	}
	

	private void initLayout()
	{	
		setContentView(R.layout.act_sub_base, true);
		
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}
		
		// A missing extra or an empty string both fall back to UrlConfig.URL_GIFT.
		if (url == null || url.isEmpty()) url = UrlConfig.URL_GIFT;
		
		setDrawer(drawerLayout);
		setSupportActionBar(tbAction);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);
		
		View view = getSupportActionBar().getCustomView();
		
		ViewGroup flDrawerToggler = (ViewGroup) view.findViewById(R.id.fl_drawer_toggler);
		ibDrawerToggler = (ImageButton) view.findViewById(R.id.ib_drawer_toggler);
		ibSearch = (ImageButton) view.findViewById(R.id.ib_search);
		ImageView ivImgLogo = (ImageView) view.findViewById(R.id.iv_img_logo);
		ibRefresh = (ImageButton) view.findViewById(R.id.ib_refresh);
		ibRefresh.setOnClickListener(this);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
		v_bottom_border = view.findViewById(R.id.v_bottom_border);
		ImageButton ibBack = (ImageButton) view.findViewById(R.id.ib_back);
		
		// The drawer toggle is hidden and the drawer is locked closed, so the end drawer cannot be
		// opened by a swipe.
		flDrawerToggler.setVisibility(View.GONE);
		ibDrawerToggler.setVisibility(View.GONE);
		ibDrawerToggler.setOnClickListener(this);			 
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setOnClickListener((v) -> {
			finish();
			GiftWebViewACT.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		});				
		ivImgLogo.setVisibility(View.GONE);

		v_bottom_border.setVisibility(View.VISIBLE);
		progressWheel.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		ibSearch.setVisibility(View.GONE);
		
		// setControl(true) is applied before the URL is set and the fragment is attached to
		// rlContent.
		webFragment = new WebViewFragment();
		webFragment.setControl(true);
		webFragment.setUrl(url);
		
		renderFragment(webFragment, rlContent);		
	}
	
	
	@Override
	public void free()
	{
		if (loginHelper != null)
		{
			loginHelper = null;
		}
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// An open drawer is closed first. The web view is destroyed only when the activity itself
		// is closing.
		if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
		} else {
			webFragment.destroyWebView();
			finish();
			overridePendingTransition(R.anim.left_in,
					R.anim.right_out);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(v==ibRefresh)
		{
			webFragment.reload();
		}else if(v==ibDrawerToggler){
			if (drawerLayout.isDrawerOpen(GravityCompat.END)) 
			{
								
				drawerLayout.closeDrawer(GravityCompat.END);
				
			} else {
				drawerLayout.openDrawer(GravityCompat.END);
			}
		}
		

	}	
	
		
	 ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  SnsLoginHelper 클래스의 메서드들을 호출하는 Event 개별 처리
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	
	/**
	 * <p>
	 * {@link SnsLoginEvent} 처리
	 * </p>
	 * @param e
	 */
	@SuppressWarnings("deprecation")
	public void onEvent(final SnsLoginEvent e) {
		
		// 가장 앞에 있는 액티비티가 본 액티비티가 아닐 경우, 실행을 막음
		if (MBApplication.currentActivity != this) return;
		
		// A new helper replaces any earlier one on each SNS event, and every branch marks the
		// login source as "L".
		loginHelper = new SnsLoginHelper(this);
		
		// When isAllComplete is true, "K" and "F" open web login screens, while any other type, or
		// any type when it is false, uses the helper's popup.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())==true) {
			
			if("K".equals(e.type)){
				loginHelper.setFrom("L");
				Intent kakaoLoginIntent = new Intent(GiftWebViewACT.this, IxvoTorUtil.getKakaoWebLoginAct(GiftWebViewACT.this));
				kakaoLoginIntent.putExtra("url", AppConfig.KAKAO_APP_TYPE.getKakaoWebUrl());
				kakaoLoginIntent.putExtra("title", "카카오톡 로그인");
				startActivity(kakaoLoginIntent);
			}else if("F".equals(e.type)){
				loginHelper.setFrom("L");			
				startActivity(new Intent(GiftWebViewACT.this, IxvoTorUtil.getFacebookWebLoginAct(GiftWebViewACT.this)));
			}else{
				loginHelper.SnsLoginPopup(e.type, "L");
			}
			
		}else{
			loginHelper.SnsLoginPopup(e.type, "L");
			
		}
	}
	

	/**
	 * <p>
	 * {@link FacebookLoginEvent} 처리
	 * </p>
	 * @param e
	 */
    @SuppressWarnings("deprecation")
	public void onEvent(final FacebookLoginEvent e) {
    	
		// Nothing happens when isAllComplete is false. When this is not the front activity, only
		// the page is reloaded.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())==true) {
			
			// 가장 앞에 있는 액티비티가 본 액티비티가 아닐 경우
			if (MBApplication.currentActivity != GiftWebViewACT.this) {
				webFragment.reload();
	    		return;
			}			
			
			if (loginHelper == null) { loginHelper = new SnsLoginHelper(this); }
			
			loginHelper.setFrom("L");
			// Facebook logins send empty age and gender, together with the id, name, email and
			// code taken from the event.
			loginHelper.requestIxvoTorLogin("F", e.id, e.name, e.email, "", "", e.code);
	        
		}
	}
    

	/**
	 * <p>
	 * {@link CertificationResultEvent} 처리
	 * </p>
	 * @param e
	 */
    @SuppressWarnings("deprecation")
    public void onEventMainThread(final CertificationResultEvent e) {
    	
		
		// Follows the same guard as the Facebook handler. The login is sent as type "K" with the
		// full certified profile.
		if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())==true) {
			
			// 가장 앞에 있는 액티비티가 본 액티비티가 아닐 경우
			if (MBApplication.currentActivity != GiftWebViewACT.this) {
				webFragment.reload();
	    		return;
			}			
			
			if (loginHelper == null) { loginHelper = new SnsLoginHelper(this); }
			
			loginHelper.setFrom("L");
			
			// di takes the birth year value and ci the getCheckEmail(false) value.
			// requestIxvoTorLogin takes checkEmail (ci) and then birthYear (di) after gender.
			final String id = e.getId(true); 
			final String email = e.getEmail(true); 
			final String name = e.getName(true);
			final String age = e.getAge(true);
			final String gender = e.getGender(true);
			final String phone = e.getPhone(true); 
			final String di = e.getBirthYear(true);
			final String ci = e.getCheckEmail(false);
			
			loginHelper.requestIxvoTorLogin("K", id,	name, email, age, gender, ci, di, phone, e.code);		
		}
    }
    

	/**
	 * <p>
	 * {@link ActionSheetResultEvent} 처리
	 * </p>
	 * @param e
	 */
	public void onEvent(final ActionSheetResultEvent e) {
		// Only results of request code 1002 from an action sheet opened by this class are handled,
		// and only once a login helper holds the device list.
		if (MBApplication.actionSheetContext.getClass() != GiftWebViewACT.class) return;
		if (e.requestCode != 1002) return;
		if (loginHelper == null) return;
		
		// e.result is used as an index into the helper's device list. The DeviceRequest for that
		// device's did answers in onSuccess.
		Device device = loginHelper.getDevices().get(e.result);
		int did = device.getDid();
		DeviceRequest deviceRequest = new DeviceRequest(this, did);
		deviceRequest.setListener(this);
		deviceRequest.request();
	}

	
	/**
	 * <p>
	 * {@link CloseDrawerEvent} 처리
	 * </p>
	 * @param e
	 */
    @Override
    public void onEvent(final CloseDrawerEvent e) {
    	if (_drawer == null) return;
    	// Stores the event in the inherited _event field before asking the drawer to close.
    	_event = e;
        _drawer.closeDrawers();
    }
	
	
	/**
	 * <p>
	 * {@link CloseEvent} 처리
	 * </p>
	 * @param e
	 */
    @Override
    public void onEvent(final CloseEvent e) {
    	finish();
    }
    
    
    /**
     * Has no front-activity guard, so every open instance refreshes. An anchored URL such as
     * ".../gift#list" only calls refresh, any other URL reloads, and an empty URL does nothing.
     */
    public void onEventMainThread(final LoginSuccessEvent e) {
    	
    	if (webFragment != null && webFragment.getWebView() != null) {
    		String currentUrl = webFragment.getWebView().getUrl();
    		
    		if (TextUtils.isEmpty(currentUrl)) return;
    		
        	if (currentUrl.contains("#")) {
        		// anchor 처리되는 URL은 refresh 만 호출한다.
        		webFragment.refresh();
    		} else {
    			webFragment.reload();
    		}
    	}
    }

    
	/**
	 * <p>
	 * {@link ReloadEvent} 처리
	 * </p>
	 * @param e
	 */
	public void onEventMainThread(final ReloadEvent e) {
    	if (webFragment != null && webFragment.getWebView() != null) {
    		String currentUrl = webFragment.getWebView().getUrl();
    		
    		if (currentUrl == null) return;
    		
        	// A javascript: URL that contains '#' still gets a full reload, for example
        	// "javascript:go('#a')".
        	if (currentUrl.contains("#") && ! currentUrl.contains("javascript")) {
        		// anchor 처리되는 URL은 refresh 만 호출한다.
        		webFragment.refresh();
    		} else {
    			webFragment.reload();
    		}
    	}
    }

	
	/**
	 * <p>
	 * {@link NetworkStateEvent} 처리
	 * </p>
	 * @param e
	 */
	public void onEventMainThread(final NetworkStateEvent e) {
		
		// Only the front instance toggles its network-error view; the event's isNetworkOk flag
		// decides whether it is shown or hidden.
		if (MBApplication.currentActivity != this || e == null || webFragment == null) return;
		
		if (e.isNetworkOk) {
			webFragment.toggleNetworkError(false);
		} else {
			webFragment.toggleNetworkError(true);
		}
	}
	
	
	/**
	 * <p>
	 * {@link ClearHistoryEvent} 처리
	 * </p>
	 * @param e
	 */
	public void onEventMainThread(final ClearHistoryEvent e) {
		// retUrl is cleared before finishing, so a later subscriber to the same event sees null
		// and stays open.
		if (MBApplication.retUrl != null) {
			MBApplication.retUrl = null;
			finish();
		}
	}
	

	/**
	 * <p>
	 * {@link RequestUrlEvent} 처리
	 * </p>
	 * @param e
	 */
	public void onEventMainThread(final RequestUrlEvent e) {
		// Has no front-activity guard, so any open instance loads the requested URL or script.
		if (webFragment != null) {
			webFragment.requestUrl(e.url);
		}
	}

	
	
	
	/**
	 * <p>
	 * {@link DetailEvent} 처리
	 * </p>
	 * @param e
	 */
	public void onEventMainThread(final DetailEvent e) {
		
		// 가장 앞에 있는 액티비티가 본 액티비티가 아닐 경우, 실행을 막음
		if (MBApplication.currentActivity != GiftWebViewACT.this) return;
		
    	Intent i = new Intent(GiftWebViewACT.this, DetailWebViewACT.class);
    	i.putExtra("url", e.url);
    	GiftWebViewACT.this.startActivity(i);
    	GiftWebViewACT.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);		
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
    //  EVENT Listener 구현부
    //////////////////////////////////////////////////////////////////////////////////////////
	
	
    
    public void onEventMainThread(final PageTitleEvent e) {

		// Ignores titles reported by web views other than this fragment's own.
		if(e.webView != webFragment.getWebView()){
			return;
		}
    	
    	View v = getSupportActionBar().getCustomView();
    	 
        ImageView iv_logo_topbar = (ImageView)v.findViewById(R.id.iv_img_logo);
        TextView tv_title_topbar = (TextView)v.findViewById(R.id.tv_title);

        
        progressWheel.setVisibility(View.VISIBLE);
        iv_logo_topbar.setVisibility(View.VISIBLE);
        tv_title_topbar.setVisibility(View.GONE);
        
    	
        if ((e.title) != null && (e.title).length() > 0) {
        	
    		// The title arrives as a query-like string. For example "title=Gift%20Box&x" splits to
    		// "title=Gift%20Box" and "x"; "x" has no '=' and is skipped, so the stored title
    		// becomes "Gift Box".
    		String[]arrayString = e.title.split("&");
    		Map<String, String> mapParams = new HashMap<String, String>();

    		for(String elem : arrayString) {
    			//파라미터 분류
				
				if( elem.indexOf("=")== -1){
					continue;
				}
    			String[] pair = elem.split("=");
    			if(pair.length > 1){
    				mapParams.put(pair[0], pair[1]);
    			}else{
    				mapParams.put(pair[0], "");    				
    			}

    		}
    		
    		try {
				// A missing "title" key decodes to "" and leaves the toolbar title blank. If
				// decoding throws, title keeps its previous value, and that value is shown below.
				title = URLDecoder.decode(mapParams.get("title") != null ? mapParams.get("title") : "", "UTF-8");
				title = IxvoTorUtil.getFromHtml(title);
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			}
			
        	
			progressWheel.setVisibility(View.GONE);
			iv_logo_topbar.setVisibility(View.GONE);
	        tv_title_topbar.setVisibility(View.VISIBLE);
			tv_title_topbar.setText(title);
		}
        
    }
    
    
	@Override
	public void onSuccess(ApiRequest request, JSONObject data) {
		if (request instanceof DeviceRequest) {
			JSONObject header = data.optJSONObject("header");
			User2 user = MBApplication.currentUser;
			int code = header.optInt("code");
			
			// On a success code the current user is marked logged in and saved. The auto-login
			// check then runs, and its action posts LoginSuccessEvent, which reloads this page.
			if (code == StatusCodeType.SUCCESS.getStatusCode()) {
				user.setLogin(true);
				MBApplication.currentUser = user;
				MBApplication.setCurrentUser(this, user);
				
				// 자동 로그인 액션 실행
				AutoLoginUtil.checkAutoLogin(this, this, new Action() {
					@Override public void execute() {
						EventBus.getDefault().post(new LoginSuccessEvent(user));
					}
				});
			}
		} else if (request instanceof AutoLoginRequest) {
			AutoLoginUtil.execDefaultAutoLoginAction(this, request, data, null);
		}
	}

	
	@Override
	public void onFailure(ApiRequest request, int type) {
	}
	
    
	/**
	 * <p>
	 * {@link ProtocolCallEvent} 처리
	 * </p>
	 * @param e
	 */
	public void onEvent(final ProtocolCallEvent e) {
		
		// 가장 앞에 있는 액티비티가 본 액티비티가 아닐 경우, 실행을 막음
		if (MBApplication.currentActivity != GiftWebViewACT.this) return;
		
		// Any URI containing "login" anywhere triggers the inherited loginButtonClicked.
		if(e.uri.indexOf("login") != -1) {
			loginButtonClicked(null);
		}
	}
}
