package com.ixvotor.core.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.ixvotor.R;

import data.KeywordRecord;

import java.util.ArrayList;
import java.util.List;

import kr.valsavex.libkit.ui.edittext.LKClearableEditText;

import event.CloseEvent;

/**
 * 검색 탭 ACT
 */
public class SearchACT extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	@inject.InjectView
	ListView lvKeyword; // 키워드 리스트
	@inject.InjectView
	CheckBox cbAutoSave; // 최근 검색어 자동 저장 체크 박스
	@inject.InjectView
	TextView tvDeleteAll; // 모두 지우기 버튼
	@inject.InjectView
	TextView tvEmpty; // 검색 기록 없음
	@inject.InjectView
	Toolbar tbAction;

	private ImageButton btnBack; // 뒤로 가기
	private LKClearableEditText etKeyword; // 검색어 입력창
	private List<KeywordRecord> keywords = new ArrayList<KeywordRecord>(); // 키워드 리스트
	private KeywordAdapter keywordAdapter; // 키워드 어댑터
	private ImageButton btnSearch; // 검색 버튼

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with the unregister in onDestroy, so CloseEvent is only
		// delivered while the activity exists.
		de.greenrobot.event.EventBus.getDefault().register(this);

		// init views
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 키워드 목록 다시 불러오기
		keywords = KeywordRecord.all();
		// The adapter reads the keywords field on every call, so the list reassigned above is
		// picked up once the view is notified.
		keywordAdapter.notifyDataSetChanged();
		updateDeleteAllVisibility();

		// 구글 애널리틱스 전송
		MBApplication.sendPageAnalytics("Android_%s_SearchACT_검색");
		MBApplication.sendPageGADataLayer("Android_%s_SearchACT_검색");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * onCheckedChanged overriding
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 자동 저장 스위치
		if (buttonView == cbAutoSave) {
			// The setting is changed in memory first and then persisted by setSettings.
			MBApplication.currentSettings.setAutoSaveKeyword(isChecked);
			MBApplication.setSettings();
		}
	}

	/**
	 * onClick overriding
	 */
	@Override
	public void onClick(View v) {
		// 뒤로 가기 버튼을 클릭한 경우
		if (v == btnBack) onBackPressed();
			// 검색 버튼 클릭 시
		else if (v == btnSearch) search();
			// 모두 지우기
		else if (v == tvDeleteAll) deleteAll();
	}

	/**
	 * onBackPressed Overriding
	 */
	public void onBackPressed() {
		finish();
		// Called right after finish so the closing transition slides the opposite way from the
		// opening one.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Initializing Layout
	 */
	private void initViews() {
		// Action Bar 등록
		setContentView(R.layout.act_search, true);
		setSupportActionBar(tbAction);
		getSupportActionBar().setCustomView(R.layout.v_action_bar_search);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// Loaded before the adapter is created, because getCount reads this list.
		keywords = KeywordRecord.all();

		View actionBarView = getSupportActionBar().getCustomView();

		// 뒤로 가기 버튼 등록
		btnBack = (ImageButton)actionBarView.findViewById(R.id.ib_back);

		// 검색어 입력창 등록
		etKeyword = (LKClearableEditText)actionBarView.findViewById(R.id.et_keyword);
		etKeyword.setOnKeyListener(new View.OnKeyListener() {

			// Only the ENTER key-up starts a search, so one press searches once instead of on both
			// down and up.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 검색어 입력창인 경우 && 키 값이 엔터키의 경우 && 키의 상태가 Action_Up 인 경우
				if (v == etKeyword
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) search(); // 검색
				// Returning false leaves the key event unconsumed, so the text field still handles
				// it normally.
				return false;
			}
		});

		// 검색 버튼 등록
		btnSearch = (ImageButton)actionBarView.findViewById(R.id.ib_search);

		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		// 자동 저장 버튼 등록
		cbAutoSave.setChecked(MBApplication.currentSettings.isAutoSaveKeyword());
		// The listener is attached after setChecked, so restoring the saved state does not write
		// the setting back.
		cbAutoSave.setOnCheckedChangeListener(this);

		// keyword 어댑터 등록
		keywordAdapter = new KeywordAdapter();
		lvKeyword.setAdapter(keywordAdapter);
		// tvEmpty is shown by the list view whenever the adapter has no rows.
		lvKeyword.setEmptyView(tvEmpty);

		updateDeleteAllVisibility();
	}

	/**
	 * 리스트 전체 지우기
	 */
	private void deleteAll() {
		// Each stored record is deleted before the in-memory list is cleared; an empty list does
		// nothing.
		for (int i = 0; i < keywords.size(); i++)
			keywords.get(i).delete();

		keywords.clear();

		keywordAdapter.notifyDataSetChanged();
		updateDeleteAllVisibility();
	}

	/**
	 * 모두 지우기 visibility 판별
	 */
	private void updateDeleteAllVisibility() {
		// Hidden by default and shown only when at least one keyword exists.
		tvDeleteAll.setVisibility(View.GONE);

		if (keywords.size() > 0) {
			tvDeleteAll.setVisibility(View.VISIBLE);
			tvDeleteAll.setOnClickListener(this);
		}
	}

	/**
	 * 검색 메소드
	 */
	private void search() {
		// 입력한 텍스트 추출
		String keyword = etKeyword.getText().toString();

		// 입력한 값이 없는 경우
		if (keyword.isEmpty()) error(this, "검색어를 입력하세요.");
		else {
			// 자동 저장인 경우
			if (MBApplication.currentSettings.isAutoSaveKeyword()) {
				// 존재하지 않는 검색어인 경우
				if (!KeywordRecord.isExists(keyword)) {
					KeywordRecord record = new KeywordRecord();
					record.title = keyword;
					record.save();

					// Only a new keyword is added to the shown list.
					keywords.add(record);
				}
				// 이미 있는 검색어인 경우 -> 업데이트
				else {
					// For an existing keyword, a fresh record holding only the title is updated
					// and the list is left unchanged.
					KeywordRecord record = new KeywordRecord();
					record.title = keyword;
					record.update();
				}
			}

			// 검색어가 있는 경우 리스트로 이동
			Intent intent = new Intent(this, SearchResultACT.class);
			// SearchResultACT reads the search text from this "keyword" extra.
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Adapter for Keyword Record
	 */
	class KeywordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return keywords.size();
		}

		@Override
		public KeywordRecord getItem(int position) {
			return keywords.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift when a row is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = SearchACT.this.getLayoutInflater().inflate(R.layout.lit_keyword, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder)convertView.getTag();

			// Listeners are set again on every bind, so a recycled row always acts on the record
			// it currently shows.
			final KeywordRecord record = getItem(position);

			// 키워드 텍스트 입력
			holder.tvKeyword.setText(record.title);

			// 삭제 버튼 리스너
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The record is removed from storage and from the list before the views are
					// refreshed.
					record.delete();
					keywords.remove(record);
					notifyDataSetChanged();
					updateDeleteAllVisibility();
				}
			});

			// 아이템 리스너
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Filling the input first sends the tapped keyword through the same save and
					// empty-text rules as typed text.
					etKeyword.setText(record.title);
					search();
				}
			});

			return convertView;
		}

		/**
		 * view holder for fast rendering
		 */
		class ViewHolder {
			final TextView tvKeyword;
			final ImageButton btnDelete;

			public ViewHolder(View v) {
				tvKeyword = (TextView)v.findViewById(R.id.tv_keyword);
				btnDelete = (ImageButton)v.findViewById(R.id.ib_delete);
			}
		}
	}
	public void onEvent(CloseEvent event) {
		finish();
	}
}
