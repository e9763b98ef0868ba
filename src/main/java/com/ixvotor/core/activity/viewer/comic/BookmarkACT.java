/*
 * Shows the current book's bookmarks as a list with thumbnails and dates, and lets the user jump
 * to one, add one, or select and delete several. initViews takes the book from
 * MBApplication.currentBook along with its bookmark list, and the adapter, the click handlers and
 * the select-all helpers all read that list. Edit mode is a shared flag: it swaps the arrow for a
 * checkbox in each row, makes row taps toggle selection, and swaps the add-bookmark text for the
 * select-all/delete bar. Jumps, refreshes and additions are sent as EventBus posts rather than
 * direct calls.
 */
package com.ixvotor.core.activity.viewer.comic;

import com.ixvotor.ixvotor.R;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.ImageDownloader;
import com.ixvotor.core.event.BookmarkEvent;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.OrientationType;
import com.ixvotor.core.model.data.Scrap;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import de.greenrobot.event.EventBus;
import event.BookmarkControlEvent;
import inject.InjectView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 책갈피 목록 화면
 */
public class BookmarkACT extends BaseActivity implements View.OnClickListener{

	@InjectView LinearLayout llEditControl;
	@InjectView Button bSelectAll;
	@InjectView Button bDelete;
	@InjectView TextView tvAddBookmark;
	@InjectView ListView lvBookmark;
	@InjectView Toolbar tbAction;
		
	private Book2 book;
	/**
	 * When true, rows show checkboxes and taps toggle Scrap selection instead of moving to the
	 * page; only the edit button flips it.
	 */
	private boolean editMode = false;
	/**
	 * Never null after initViews, which falls back to an empty list when there is no book or the
	 * book has no bookmark list.
	 */
	private List<Scrap> bookmarks;
	
	private BookmarkAdapter adapter = null;
	/**
	 * Created in onCreate with encryption enabled, and used by getView to load each row's
	 * thumbnail.
	 */
	private ImageDownloader imageDownloader = null;

	private ImageButton backButton;
	private Button editButton;

	
	/** 
	 * 전체 선택 버튼 문구 갱신
	 */
	private void updateSelectAllLabel() {
		// Sets the default label first and overrides it only when every bookmark is selected, so
		// the button offers either to select all or to clear.
		bSelectAll.setText("\uc804\uccb4 \uc120\ud0dd");
		if (isAllSelected()) {
			bSelectAll.setText("\uc120\ud0dd \ud574\uc81c");
		}
	}
	
	/**
	 * 전체를 선택한 상태인지 판단
	 * 
	 * @return 전체 선택 상태 여부
	 */
	private boolean isAllSelected() {
		// Returns true for an empty list, since no element fails the check.
		for (Scrap scrap : bookmarks) {
			if (!scrap.isSelect()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 북마크 리스트 어댑터
	 * 
	 * @brief 북마크 리스트 어댑터
	 */
	class BookmarkAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return bookmarks.size();
		}

		@Override
		public Scrap getItem( int position )
		{
			return bookmarks.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			// The position doubles as the id, so ids shift when bookmarks are removed.
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			ViewHolder holder;

			// Rows are inflated once and then reused; the ViewHolder stored in the tag spares
			// recycled views repeated findViewById calls.
			if( convertView == null )
			{
				convertView = getLayoutInflater().inflate( R.layout.lit_bookmark, parent, false );

				holder = new ViewHolder( convertView );
				convertView.setTag( holder );
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			Scrap scrap = getItem( position );
			
			// 책갈피 썸네일 경로 가져오기
			String url = book.comicFilePath(scrap.chapterIndex);
			int firstPageNumber = 0;
			int minPn = 0;
			// Without meta info the thumbnail uses the bookmark's own chapterIndex; with meta
			// info, the path can shift back by one depending on the first page and the smallest
			// file pn.
			if (book.getMetaInfo() != null) {
				firstPageNumber = Integer.parseInt(book.getFirstPage());
				Logger.d("BookmarkAdapter", "firstPageNumber - " + firstPageNumber);
				
				minPn = book.getMetaInfo().getMinFileInfoPn();
				Logger.d("BookmarkAdapter", "scrap.chapterIndex - " + scrap.chapterIndex);
				Logger.d("BookmarkAdapter", "minPn - " + minPn);
				
				// 기기 종류에 따라
				if (IxvoTorUtil.isTablet(MBApplication.context.getApplicationContext())) {
					// 시작 페이지가 0이고 최소 PN이 0 또는 1이면 이전 페이지 경로를 사용
					if (firstPageNumber == 0 &&
						(minPn == 0 || minPn == 1))
					{
						url = book.comicFilePath(scrap.chapterIndex - 1);
					}
					
					Logger.d("BookmarkAdapter", "tablet url - " + url);
					imageDownloader.download(url , "", holder.thumb, -1, false);
				}
				else {
					// 시작 페이지가 0이고 최소 PN이 0이면 이전 페이지 경로를 사용
					if (firstPageNumber == 0 &&
						minPn == 0)
					{
						url = book.comicFilePath(scrap.chapterIndex - 1);
					}
					Logger.d("BookmarkAdapter", "phone url - " + url);
					imageDownloader.download(url , "", holder.thumb, -1, false);
				}
			}
			else {
				imageDownloader.download(url , "", holder.thumb, -1, false);
			}
			
			// regdate is expected as yyyyMMddHHmmss; if it fails to parse, date stays null and the
			// row shows an empty date.
			Date date = null;
			DateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
			
			try
			{
				date = f.parse( scrap.regdate );
			}
			catch( ParseException e )
			{
				e.printStackTrace();
			}
			
			f = new SimpleDateFormat( "yyyy.MM.dd HH:mm", Locale.KOREA );
			
			String dateText = "";
			
			if( date != null )
			{
				dateText = f.format( date );
			}
			
			holder.title.setText( scrap.chapterIndex + "\ud398\uc774\uc9c0" );
			holder.date.setText( dateText );
			
			// Every visible field is reset before the edit-mode override, because a recycled row
			// may still carry the previous row's state.
			holder.arrow.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility( View.GONE );
			holder.checkBox.setEnabled(true);
			holder.checkBox.setChecked( scrap.isSelect() );

			if( editMode )
			{
				holder.arrow.setVisibility(View.GONE);
				holder.checkBox.setVisibility( View.VISIBLE );
			}
			
			return convertView;
		}
		
		/**
		 * Holds the row's child views, looked up once when the row is inflated.
		 */
		class ViewHolder
		{
			final ImageView thumb;
			final TextView title;
			final TextView date;
			final ImageView arrow;
			final CheckBox checkBox;

			public ViewHolder( View v )
			{
				thumb = (ImageView) v.findViewById( R.id.iv_thumb );
				title = (TextView) v.findViewById( R.id.tv_title );
				date = (TextView) v.findViewById( R.id.tv_date );
				arrow = (ImageView) v.findViewById( R.id.iv_arrow );
				checkBox = (CheckBox) v.findViewById( R.id.cb_select );
			}
		}
	}
	
	private void initViews()
	{
		setContentView( R.layout.act_viewer_bookmark, true );

		// 현재 보고 있는 콘텐츠 및 책갈피 목록 가져오기
		book = MBApplication.currentBook;
		bookmarks = (book==null || book.getBookmarkList()==null) ? new ArrayList<Scrap>() : MBApplication.currentBook.getBookmarkList();
		
		// 어댑터 설정
		adapter = new BookmarkAdapter();
		lvBookmark.setAdapter( adapter );
		// In edit mode a tap flips that bookmark's selection and refreshes the list and the
		// select-all label; otherwise it posts a MOVE BookmarkEvent with the tapped chapterIndex
		// and closes the screen.
		lvBookmark.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				try
				{
					if( editMode )
					{
						Scrap scrap = bookmarks.get( position );
						
						scrap.setSelect( !bookmarks.get( position ).isSelect() );
						adapter.notifyDataSetChanged();
						
						updateSelectAllLabel();
					}
					else
					{
						BookmarkEvent event = new BookmarkEvent( BookmarkEvent.BookmarkEventType.MOVE, adapter.getItem( position ).chapterIndex );
						EventBus.getDefault().post( event );
						
						onBackPressed();
					}
				}
				catch( Exception e )
				{
				}
			}
			
		} );
		
		// 이벤트 처리 연결
		bSelectAll.setOnClickListener( this );
		bDelete.setOnClickListener( this );
		tvAddBookmark.setOnClickListener(this);
		
		// 타이틀바 최신 UI로 교체 작업
		setSupportActionBar(tbAction);
		// Replaces the toolbar content with a custom view and hides the drawer, search and logo,
		// so only back, title and edit remain.
		getSupportActionBar().setCustomView(R.layout.v_action_bar);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		View actionbarView = getSupportActionBar().getCustomView();
		
		ImageButton drawerToggler = (ImageButton)actionbarView.findViewById(R.id.ib_drawer_toggler);
		ImageButton search = (ImageButton)actionbarView.findViewById(R.id.ib_search);
		ImageView logo = (ImageView)actionbarView.findViewById(R.id.iv_img_logo);
		backButton = (ImageButton)actionbarView.findViewById(R.id.ib_back);
		TextView title = (TextView)actionbarView.findViewById(R.id.tv_title);
		editButton = (Button)actionbarView.findViewById(R.id.b_edit);
		FrameLayout drawerTogglerLayout = (FrameLayout)actionbarView.findViewById(R.id.fl_drawer_toggler);
		
		drawerTogglerLayout.setVisibility(View.GONE);
		drawerToggler.setVisibility(View.GONE);
		search.setVisibility(View.GONE);
		logo.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("\ucc45\uac08\ud53c \ubaa9\ub85d");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(this);		
	}

	@Override
	public void onBackPressed() {
		finish();
		// Plays left_in/right_out as the screen closes; the back button and a non-edit tap on a
		// bookmark both end up here.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on each resume so an orientation setting changed elsewhere takes effect when
		// the user returns.
		applyOrientation();
		MBApplication.sendPageAnalytics("Android_%s_BookmarkACT_\ub9cc\ud654\ubdf0\uc5b4_\ucc45\uac08\ud53c\ubaa9\ub85d");
		MBApplication.sendPageGADataLayer("Android_%s_BookmarkACT_\ub9cc\ud654\ubdf0\uc5b4_\ucc45\uac08\ud53c\ubaa9\ub85d");
	}

	@Override
	public void onClick(View v) {
		// 편집하기 제어
		if (v == editButton)
		{
			// Entering edit mode with no bookmarks is ignored, while leaving edit mode is always
			// allowed.
			if (editMode == false && bookmarks.size() == 0) {
				return;
			}
			editMode = !editMode;
			if (editMode == true) {
				
				// 편집 시작 시 선택 초기화
				for (Scrap scrap : bookmarks) {
					scrap.setSelect(false);
				}

				updateSelectAllLabel();
			}
			// Applies the non-edit labels and visibility first and overrides them when edit mode
			// is on.
			editButton.setText("\ud3b8\uc9d1");
			tvAddBookmark.setVisibility(View.VISIBLE);
			llEditControl.setVisibility( View.GONE );
			if( editMode == true )
			{
				editButton.setText("\uc644\ub8cc");
				tvAddBookmark.setVisibility( View.GONE );
				llEditControl.setVisibility( View.VISIBLE );
			}
			
			adapter.notifyDataSetChanged();
			return;
		}

		if (v == backButton) {
			onBackPressed();
			return;
		}
		
		// 전체 선택
		if (v == bSelectAll)
		{
			// Read once before the loop: if all items are selected, every item is cleared;
			// otherwise every item is selected, so 2 of 3 selected becomes 3 of 3.
			boolean isAllSelected = isAllSelected();

			for (Scrap scrap : bookmarks) {
				scrap.setSelect(!isAllSelected);
			}
			adapter.notifyDataSetInvalidated();
			
			updateSelectAllLabel();

			return;
		}
		
		// 선택 삭제
		if (v == bDelete)
		{
			// Selected items are gathered into a separate list first, so the removal loop does not
			// iterate bookmarks while removeBookmark runs.
			List<Scrap> deleteScraps = new ArrayList<Scrap>();
			for (Scrap scrap : bookmarks) {
				if (scrap.isSelect()) {
					deleteScraps.add(scrap);
				}
			}
			
			for ( int i = 0; i < deleteScraps.size(); ++i )
			{
				Scrap scrap = deleteScraps.get( i );
				book.removeBookmark( scrap.chapterIndex );
			}

			// Tablets additionally post a BookmarkControlEvent(true, -1).
			if(IxvoTorUtil.isTablet(this))
			{
				EventBus.getDefault().post( new BookmarkControlEvent( true, -1 ) );
			}
			
			adapter.notifyDataSetChanged();
			// The delete button is visible only in edit mode, so editMode is true here and the
			// empty-list guard does not apply; this click leaves edit mode and resets the labels.
			editButton.performClick();
			
			// Posted after every delete, with -1 in place of a chapter index.
			BookmarkEvent event = new BookmarkEvent( BookmarkEvent.BookmarkEventType.REFRESH, -1 );
			EventBus.getDefault().post( event );

			return;
		}
		
		// 책갈피 추가
		if( v == tvAddBookmark )
		{
			// Adding a bookmark is requested through a BookmarkControlEvent; this screen only
			// refreshes its list afterwards.
			EventBus.getDefault().post(new BookmarkControlEvent());
			adapter.notifyDataSetChanged();
		}
	}
		
	@SuppressLint("SourceLockedOrientationActivity") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyOrientation();
		
		// Built before initViews installs the adapter whose getView uses it.
		imageDownloader = new ImageDownloader();
		imageDownloader.setEncrypt(true);

		initViews();
	}
	
	/**
	 * 화면 자동회전 설정값에 따라 회전방향 적용
	 */
	private void applyOrientation(){
		// Any orientation value other than AUTO, PORTRAIT or LANDSCAPE falls back to
		// SCREEN_ORIENTATION_USER.
		if (MBApplication.comicViewerSettings.getOrientation() == OrientationType.AUTO){
			//자동회전
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else if (MBApplication.comicViewerSettings.getOrientation() == OrientationType.PORTRAIT){
			//세로고정
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if (MBApplication.comicViewerSettings.getOrientation() == OrientationType.LANDSCAPE){
			//가로고정
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			//복구
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
}
