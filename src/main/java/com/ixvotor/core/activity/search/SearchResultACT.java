/*
 * Shows search results for a keyword taken from the launching Intent by loading a search URL into
 * an embedded web fragment under a custom search toolbar. A new search from the toolbar saves the
 * keyword when auto-save is on and swaps the fragment's URL in place, without starting another
 * activity; onNewIntent reloads a passed "url" the same way. The activity listens on the default
 * EventBus from onCreate to onDestroy. It refreshes the page on refresh and certification events,
 * and opens protocol or link targets only while it is the activity recorded in onResume.
 */
package com.ixvotor.core.activity.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import data.KeywordRecord;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.MBConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import com.ixvotor.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import event.AdultCertificateEvent;
import event.CloseEvent;
import event.ProtocolCallEvent;
import event.RefreshEvent;
import event.UrlEvent;

/**
 * 검색 결과 페이지 ACT
 */
public class SearchResultACT extends BaseActivity implements View.OnClickListener {
	@inject.InjectView
	RelativeLayout rlContent;
	@inject.InjectView
	Toolbar tbAction;

	private EditText etKeyword; // 검색어 입력창
	private ImageButton btnBack; // 뒤로가기 버튼
	private ImageButton btnSearch; // 검색 버튼
	private WebViewFragment webFragment; // 웹뷰 핸들러
	private List<KeywordRecord> keywords = new ArrayList<KeywordRecord>();
	private View bottomBorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init webview
		initWebView();

		// Must stay paired with the unregister in onDestroy, or the bus keeps this finished
		// activity and keeps delivering events to it.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webFragment != null) webFragment.clearHistory();

		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * 라이프 사이클 재정의
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page-call and link handlers below act only for the screen in front.
		MBApplication.currentActivity = this;

		// 구글 애널리틱스 전송
		MBApplication.sendPageAnalytics("Android_%s_SearchResultACT_검색");
	}

	/**
	 * Method onClick Overriding
	 */
	@Override
	public void onClick(View v) {
		// 뒤로 가기 / 검색 버튼 클릭 시
		if (v == btnBack) {
			onBackPressed();
		} else if (v == btnSearch) {
			// getCurrentFocus is null when no view has focus, so it is checked before asking for
			// its window token.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}

			search();
		}
	}

	/**
	 * onBackPressed() Overriding
	 * Activity 전환 효과용
	 */
	public void onBackPressed() {
		// 애니메이션
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Initializing webview
	 */
	private void initWebView() {
		// Layout 등록
		setContentView(R.layout.act_sub_webview, true);

		// The caller must put a non-null "keyword" extra, as SearchACT does, because
		// URLEncoder.encode needs a non-null string.
		String keyword = getIntent().getStringExtra("keyword");

		// url encode
		String encodeKeyword = "";

		try {
			// Spaces become '+' and reserved or non-ASCII characters become %XX bytes, so "a b&c"
			// becomes "a+b%26c" and cannot break the query string.
			encodeKeyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If this catch ran, encodeKeyword would stay "" and the page would load with an empty
			// keyword parameter.
			e.printStackTrace();
		}

		// url 생성
		String url = String.format("%s?keyword=%s", MBConfig.URL_SEARCH, encodeKeyword);

		// 검색창을 응용하여 만들기 위해 커스텀 액션바 셋팅
		setSupportActionBar(tbAction);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_search);

		// 액션 바 view 가져오기
		View actionBarView = getSupportActionBar().getCustomView();

		bottomBorder = actionBarView.findViewById(R.id.v_bottom_border);
		bottomBorder.setVisibility(View.VISIBLE);

		final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		// 검색어 입력 부분 등록(기존 검색어 입력)
		etKeyword = (EditText)actionBarView.findViewById(R.id.et_keyword);
		etKeyword.setText(keyword);
		etKeyword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 검색창이면서 enter 키를 누른 경우 && 키의 상태가 action up 인경우 검색 메소드 실행
				if (v == etKeyword &&
						event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
						event.getAction() == KeyEvent.ACTION_UP) {
					search();

					// 키패드 숨기기
					imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
				}
				// Returning false lets the EditText still handle the key itself after the search
				// runs.
				return false;
			}
		});

		// 버튼 등록
		btnSearch = (ImageButton)actionBarView.findViewById(R.id.ib_search);
		btnSearch.setOnClickListener(this);

		keywords = KeywordRecord.all();

		btnBack = (ImageButton)actionBarView.findViewById(R.id.ib_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		// 프래그먼트 등록
		webFragment = new WebViewFragment();
		webFragment.setUrl(url);
		webFragment.setControl(true);

		// 프래그먼트 렌더링
		renderFragment(webFragment, rlContent);
	}

	/**
	 * 검색 메소드
	 */
	private void search() {
		// 검색어 추출
		String keyword = etKeyword.getText().toString();

		// 검색어 입력부분이 없는 경우
		if (keyword.length() == 0) {
			// A whitespace-only keyword has non-zero length, so it passes this check and is
			// searched.
			error(this, "검색어를 입력하세요.");
			return;
		}

		// 자동 저장인 경우
		if (MBApplication.currentSettings.isAutoSaveKeyword()) {
			// 존재하지 않는 검색어인 경우
			if (!KeywordRecord.isExists(keyword)) {
				// Only titles not already stored are appended to keywords, so repeated searches
				// add no duplicate entries to the list.
				KeywordRecord record = new KeywordRecord();
				record.title = keyword;
				record.save();

				keywords.add(record);
			}
			// 이미 있는 검색어인 경우 -> 업데이트
			else {
				// A new record with the same title is built instead of the stored one being
				// loaded; how update matches the existing row is left to KeywordRecord.
				KeywordRecord record = new KeywordRecord();
				record.title = keyword;
				record.update();
			}
		}

		// Url Encode
		String encodeKeyword = "";

		try {
			// This uses the same encoding and format as initWebView, so a keyword typed here loads
			// the same URL as opening the screen with it.
			encodeKeyword = URLEncoder.encode(keyword, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 요청 URL 생성
		String url = String.format("%s?keyword=%s", MBConfig.URL_SEARCH, encodeKeyword);

		// 프래그먼트 url 변경
		webFragment.requestUrl(url);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// url 을 가지고 있는 경우
		String url = intent.getStringExtra("url");

		// An Intent without a "url" extra leaves the current page unchanged.
		if (url != null) webFragment.requestUrl(url);
	}

	public void onEvent(CloseEvent event) {
		finish();
	}

	public void onEventMainThread(RefreshEvent event) {
		if (webFragment != null)
			webFragment.refresh();
	}

	public void onEventMainThread(AdultCertificateEvent event) {
		// 성인 인증 결과 처리
		try {
			// The page reloads only when IxvoTorUtil.isAllComplete reports true for the
			// application context.
			if (IxvoTorUtil.isAllComplete(MBApplication.context.getApplicationContext())) {
				if (event == null) return;
				if (webFragment != null) webFragment.refresh();
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so a failed check never escapes into the
			// event bus dispatch.
			Logger.e(SearchResultACT.class.getSimpleName(), "onEventMainThread() >> ActionAdultCertificationResult Occurred Exception!", e);
		}
	}

	public void onEvent(ProtocolCallEvent event) {
		if (MBApplication.currentActivity == this) {
			// The base context is stored before the protocol activity starts, so that activity can
			// find the screen that sent the call.
			MBApplication.ProtocolReceiverACT_Base_Context = this;
			Intent protocolReceiverACT = new Intent(this, IxvoTorUtil.getProtocolAct(this));
			protocolReceiverACT.setData(Uri.parse(event.uri));
			protocolReceiverACT.putExtra("hybrid", event.hybrid);
			startActivity(protocolReceiverACT);
		}
	}

	public void onEventMainThread(UrlEvent event) {
		if (MBApplication.currentActivity != this) return;
		Intent intent = new Intent(this, DetailWebViewACT.class);
		intent.putExtra("url", event.url);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);

		// If retUrl contains "_recopick", it is cleared and this screen closes behind the detail
		// page, so going back skips the results.
		if (MBApplication.retUrl != null && MBApplication.retUrl.contains("_recopick")) {
			MBApplication.retUrl = null;
			finish();
		}
	}
}
