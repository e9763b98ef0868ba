/*
 * Shows a single web page given by the required "url" extra inside a WebViewFragment, with a
 * back-only toolbar whose title comes from the page. The activity closes at once if the intent or
 * the extra is missing. Hybrid EventBus events open detail, viewer or recent-edit screens, and
 * each of these handlers acts only when MBApplication.currentActivity is this instance. Returning
 * from another screen reloads the page and scrolls it to the top.
 */
package com.ixvotor.core.activity;

import com.ixvotor.ixvotor.R;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import event.OpenRecentEditPopupEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.UrlEvent;

public class RecentACT extends BaseActivity implements View.OnClickListener {
	
    ImageButton ibBack;
	TextView tvTitle;
	ImageButton ibClose;
	ProgressWheel progressWheel;
	RelativeLayout rlContent;
	Toolbar tbAction;
	ProgressBar pbLoading;
	
	private WebViewFragment webFragment;
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration happens before the intent checks, so an instance that finishes early still
		// receives events until onDestroy unregisters it.
		EventBus.getDefault().register(this);
		
		Intent i = getIntent();
		if (i == null) {
			finish();
			return;
		} else {
			url = i.getStringExtra("url");
			// No fallback URL exists here: a null extra finishes the activity without building the
			// layout.
			if (url == null) {
				finish();
				return;
			} else {
				Logger.e("url :" + url);
				initLayout();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	private void initLayout() {
		setContentView(R.layout.activity_recent, true);
		tbAction = (Toolbar) findViewById(R.id.tb_action); 
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

		setSupportActionBar(tbAction);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);
		
		View view = getSupportActionBar().getCustomView();
		
		tvTitle = (TextView)view.findViewById(R.id.tv_title);
		ibClose = (ImageButton)view.findViewById(R.id.ib_close);
		ibBack = (ImageButton)view.findViewById(R.id.ib_back);
		progressWheel = (ProgressWheel)view.findViewById(R.id.progress_wheel);
		
		ibBack.setOnClickListener(this);		
		// Unused toolbar items from the shared action-bar layout are hidden, leaving only the back
		// button and the title area.
		view.findViewById(R.id.fl_drawer_toggler).setVisibility(View.GONE);
		view.findViewById(R.id.sp_category_menu).setVisibility(View.GONE);	
		view.findViewById(R.id.iv_img_logo).setVisibility(View.GONE);
		view.findViewById(R.id.fl_drawer_toggler).setVisibility(View.GONE);
		view.findViewById(R.id.ib_refresh).setVisibility(View.GONE);
		
		progressWheel.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);
		ibBack.setVisibility(View.VISIBLE);
		
		loadWebFragment();
	}
	
	
	
	private void loadWebFragment() {
		webFragment = new WebViewFragment();
		webFragment.setControl(true);
		webFragment.setUrl(url);
		
		renderFragment(webFragment, rlContent);		
	}

	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}


	@Override
	public void onClick(View v) {
		if (v == ibBack) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} 
		
	}
	

    public void onEventMainThread(final PageTitleEvent e) {
		// Events from other web views, or arriving while another activity is in front, are
		// ignored.
		if (MBApplication.currentActivity != this || e.webView != webFragment.getWebView()) {
			return;
		}
		
		progressWheel.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);
		
		try {
			// A null or empty title leaves the spinner showing. getToolbarTitle formats the raw
			// title, and an IllegalArgumentException from it is only logged.
			if (!TextUtils.isEmpty(e.title)) {
		        progressWheel.setVisibility(View.GONE);
		        ibBack.setVisibility(View.VISIBLE);
		        tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(IxvoTorUtil.getToolbarTitle(e.title));
			}
		} catch (IllegalArgumentException ex) {
			Logger.e("RecentACT", "onEventMainThread(final ActionBarTitleChangeEvent event) Exception Occurred", ex);
		}
	}
	
	
	
	
	/*
	 * 다른 액티비티에서 돌아올 때 해당 page를 다시 로드함.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores this instance as current before the reload, since the event handlers check
		// currentActivity.
		MBApplication.currentActivity = this;
		
		progressWheel.setVisibility(View.VISIBLE);

		
		try {
			if (webFragment != null && webFragment.getWebView() != null && url != null) {
				// The reload runs while this method continues, so the spinner is hidden again at
				// the end of the method, not when the page finishes loading.
				webFragment.getWebView().reload();
				webFragment.getWebView().scrollTo(0, 0);
				Logger.d("RecentACT", "onRestart ==================> RELOADING THE WEBVIEW");
			} else {
				Logger.d("RecentACT", "onRestart :: webView == null");
			}
		} catch(Exception e) {
			Logger.e("RecentACT :: onRestart :: Exception occurred :", e);
		}

		
		progressWheel.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also covers the first start, since onRestart runs only when the activity comes back from
		// the stopped state.
		MBApplication.currentActivity = this;
	}
	
	
	/**
	 * {@link UrlEvent} 처리
	 * @param e
	 */
	public void onEventMainThread(final UrlEvent e) {
		if(MBApplication.currentActivity != this) return;
		if (TextUtils.isEmpty(e.url)) return;
		
		try {
			String url= e.url;
			Logger.d("RecentACT", "onEventMainThread(ActionGoPageEvent event) :: url - " + url);
			
			// Only detail URLs, those containing "/detail/" or "detail.asp", open
			// DetailWebViewACT; any other URL is ignored here.
			if (url.contains("/detail/") || url.contains("detail.asp")) {
				Logger.d("RecentACT", "MOVE TO DETAIL PAGE ===================> url - " + url);
				Intent i = new Intent(RecentACT.this, DetailWebViewACT.class);
				i.putExtra("url", url);

				startActivity(i);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} catch(Exception ex) {
			Logger.d("RecentACT", "onEventMainThread(ActionGoPageEvent event) :: Exception occurred "+ex);
		}
	}
	
	
	/**
	 * 하이브리드(ProtocolCallEvent)
	 * @param e
	 */
	public void onEventMainThread(final ProtocolCallEvent e) {
		if (MBApplication.currentActivity != this) return;
		if (TextUtils.isEmpty(e.uri)) return;
		
		try {	
			// A URI containing "read" anywhere opens the protocol activity with the URI as its
			// data. The base context and readProgress flag are set so the progress dialog shown
			// next can be tied to this screen.
			if (e.uri.contains("read")) {
				Logger.d("RecentACT", "MOVE TO VIEWER ===================> url - " + e.uri);
				
				MBApplication.ProtocolReceiverACT_Base_Context = RecentACT.this;
				
				Intent i = new Intent(RecentACT.this, IxvoTorUtil.getProtocolAct(RecentACT.this));
				i.setData(Uri.parse(e.uri));
				i.putExtra("hybrid", e.hybrid);
				startActivity(i);
				
				MBApplication.readProgress = true;
				BaseActivity.progressShow(RecentACT.this);
			}
		} catch(Exception ex) {
			Logger.e("RecentACT", "onEventMainThread(ProtocolCallEvent event) :: Exception occurred ", ex);
		}
	}
	


	/**
	 * recent/edit(OpenRecentEditPopupEvent)
	 * @param e
	 */
	public void onEventMainThread(final OpenRecentEditPopupEvent e) {
		if (MBApplication.currentActivity != this) return;
		if (TextUtils.isEmpty(e.url)) return;
		
		try {	
			String url = e.url;
			Logger.d("RecentACT", "onEventMainThread(ActionOpenRecentEditPopupEvent event) :: url - " + url);
			
			// Only URLs containing "recent/edit" are routed, through DestinationUtil, to choose
			// the target screen.
			if (url.contains("recent/edit")) {
				Logger.d("RecentACT", "MOVE TO RECENT EDIT PAGE ===================> url - " + url);
				startActivity(DestinationUtil.getDestinationIntent(RecentACT.this, url));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} catch(Exception ex) {
			Logger.d("RecentACT", "onEventMainThread(ActionOpenRecentEditPopupEvent event) :: Exception occurred "+ex);
		}
    }
	
}
