package com.ixvotor.core.fragment.mylibrary;

import toast.ToastManager;

import com.ixvotor.ixvotor.R;

import decoration.DividerItemDecoration;

import callback.LibDetailCallback;

import listener.LibDetailEventListener;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.mylibrary.LibraryDetailACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.model.LibraryVolumeListData;
import com.ixvotor.core.model.LibraryVolumeProdInfo;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.type.LibDetailSortType;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.ui.widget.TwoTextButtonLayout;
import com.ixvotor.core.ui.widget.downloadprogress.DownloadProgressLayout;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;

import callback.Action;

import com.ixvotor.core.download.DownloadManager2;

import java.util.List;

import network.NetworkUtil;

import adapter.LibDetailItemListAdapter;

/**
 * 도서 상세 정보 하단에 도서 볼륨관련 아이템들을 리스팅 하기 위한 CustomLayout.
 */
public final class LibraryDetailListLayout extends RelativeLayout
											implements View.OnClickListener,
													   SwipeRefreshLayout.OnRefreshListener,
													   LibDetailEventListener,
													   TwoTextButtonLayout.OnButtonClickListener,
													   DownloadProgressLayout.OnProgressClickListener {
	private final String TAG = "LibraryDetailListLayout";


	/** rootView */
	private View mLibDetailListRootGroup;

	/** 새로고침 레이아웃 */
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/** 도서 볼륨 목록들을 리스팅 할 RecyclerView */
	private RecyclerView mLibDetailBookVolumeListRecyclerView;

	/** RecyclerView가 목록이 없을 때 보여질 TextView */
	private TextView mLibDetailEmptyView;

	/** 하단 이동 버튼들을 포함하는 LinearLayout */
	private LinearLayout mLiBottomButtonGroup;

	/** '작품 상세' Button */
	private Button mLibDetailViewButton;

	/** '이어 보기' TextButton */
	private TwoTextButtonLayout mLibDetailContinueViewButton;

	/** 도서 볼륨 목록들을 리스팅 할 Adapter */
	private LibDetailItemListAdapter mLibDetailItemListAdapter;

	/** 데이터 변경을 감지하기 위한 Observer */
	private LibDetailDataObserver mLibDetailDataObserver;

	/** RecyclerView LayoutManager */
	private GridLayoutManager mGridLayoutManager;


	/** Callback */
	private LibDetailCallback mICallback;

	/** Context */
	private Context mContext;

	/** 이전 '다운로드 완료 파일만 보기' 체크 상태 */
	private boolean mCheckedDownloadedBeforeAction;

	/**
	 * Set by notifyCheckBoxStateChanged() and read on each list load to re-check "downloaded
	 * only".
	 */
	public void setCheckedDownloadedPrev(boolean pCheckedDownloadedBeforeAction) {
		mCheckedDownloadedBeforeAction = pCheckedDownloadedBeforeAction;
	} // end setCheckedDownloadedPrev()

	public boolean isCheckedDownloadedPrev() {
		return mCheckedDownloadedBeforeAction;
	} // end isCheckedDownloadedPrev()

	/** 도서 볼륨 목록 Sort Type */
	private LibDetailSortType mSortType = LibDetailSortType.LIB_SORT_RECENT;

	/** section */
	private String mSection = "";
	/** unit */
	private String mUnit = "";
	
	/**
	 * Every constructor stores the context before initViews(), because initViews() reads mContext
	 * for the refresh and divider resources.
	 */
	public LibraryDetailListLayout(Context context) {
		super(context);
		this.mContext = context;
		this.initViews();
	} // end LibraryDetailListLayout()

	public LibraryDetailListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.initViews();
	} // end LibraryDetailListLayout()

	public LibraryDetailListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.initViews();
	} // end LibraryDetailListLayout()

	public LibraryDetailListLayout(	Context context, AttributeSet attrs, int defStyle, int defStyle2) {
		super(context, attrs, defStyle, defStyle2);
		this.mContext = context;
		this.initViews();
	} // end LibraryDetailListLayout()

	/**
	 * 도서 볼륨 목록 Sort Type을 Setting한다. 
	 * @param pSortType 도서 볼륨 목록 Sort Type
	 */
	public void setLibDetailSortType(LibDetailSortType pSortType) {
		this.mSortType = pSortType;
	} // end setLibDetailSortType()

	/**
	 * 도서 볼륨 목록 Sort Type을 Returning한다.
	 * @return 도서 볼륨 목록 Sort Type
	 */
	public LibDetailSortType getLibDetailSortType() {
		return this.mSortType;
	} // end getLibDetailSortType()

	/**
	 * initViews()
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout_* attributes of the inflated root are ignored, and
		// addView() below gives it default layout params.
		this.mLibDetailListRootGroup	= inflater.inflate(R.layout.lib_detail_item_list_group, null);
		this.mSwipeRefreshLayout		= this.mLibDetailListRootGroup.findViewById(R.id.lib_detail_swipe_refresh_layout);
		this.mSwipeRefreshLayout.setEnabled(true);	// 당기면 새로고침 가능
		
		this.mLibDetailDataObserver					= new LibDetailDataObserver();
		
		this.mLibDetailBookVolumeListRecyclerView	= this.mLibDetailListRootGroup.findViewById(R.id.lib_detail_book_volume_list);
		this.mLibDetailEmptyView					= this.mLibDetailListRootGroup.findViewById(R.id.lib_detail_empty_view);
		this.mLiBottomButtonGroup					= this.mLibDetailListRootGroup.findViewById(R.id.li_bottom_move_button_group);
		this.mLibDetailViewButton					= this.mLibDetailListRootGroup.findViewById(R.id.lib_detail_view_button);
		this.mLibDetailViewButton.setOnClickListener(this);
		this.mLibDetailContinueViewButton			= this.mLibDetailListRootGroup.findViewById(R.id.lib_detail_continue_view_button);
		this.mLibDetailContinueViewButton.setOnButtonClickListener(this);
		
		this.addView(this.mLibDetailListRootGroup);

		// 새로고침 레이아웃 색상 변경
		int[] colorIds = {ResourcesCompat.getColor(this.mContext.getResources(), R.color.lib_ic_refresh_color, null)};
		this.mSwipeRefreshLayout.setColorSchemeColors(colorIds);
		/** CIRCLE 배경색 */
		this.mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(this.mContext.getResources().getColor(R.color.swipe_refresh_layout_background_color));
		// SwipeRefreshWidget Listener 등록
		this.mSwipeRefreshLayout.setOnRefreshListener(this);

		// Grid 설정
		int spanCount = 1;
		IxvoTorUtil.isTablet(this.mContext.getApplicationContext());
		 this.mGridLayoutManager = new GridLayoutManager(mContext, spanCount);
		 // The lookup reads the adapter field on each call, so the adapter may be created later in
		 // this method. With one span, every known row type fills a whole row.
		 this.mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if(LibraryDetailListLayout.this.mLibDetailItemListAdapter == null) {
					return 0;
				} // end if

				int type = LibraryDetailListLayout.this.mLibDetailItemListAdapter.getItemViewType(position);
				if(type == RecyclerViewAdapterItemType.TYPE_HEADER.getType() || type == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
					return 1;
				} else if(type == RecyclerViewAdapterItemType.TYPE_ITEM.getType()) {
					return 1;
				} // end if
				return 0;
			} // end getSpanSize()
		 });

		 DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this.mContext, LinearLayout.VERTICAL, false, false);
		 // DecorationDrawable 변경
		 Drawable divider_drawable = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.library_recyclerview_divider, null);
		 if(divider_drawable != null) {
			 mDividerItemDecoration.setDrawable(divider_drawable);
		 } // end if

		 this.mLibDetailItemListAdapter = new LibDetailItemListAdapter(this.mContext, true);
		 this.mLibDetailItemListAdapter.setHasHeader(true);
		 this.mLibDetailItemListAdapter.setShowingCheckBox(false);
		 // 데이터 업데이트를 감지하는 Observer 등록
		 this.mLibDetailItemListAdapter.registerAdapterDataObserver(this.mLibDetailDataObserver);
		 this.mLibDetailItemListAdapter.setOnItemClickListener(this);
		 // Regist Progress Click Event
		 this.mLibDetailItemListAdapter.setIOnClickProgressListener(this);
		 // LoadMoreFooter Setting
		 this.mLibDetailItemListAdapter.addLoadMoreFooter();

		 this.mLibDetailBookVolumeListRecyclerView.setAdapter(this.mLibDetailItemListAdapter);
		 // Existing decorations are cleared before the divider is added, so only one divider is
		 // drawn.
		 IxvoTorUtil.removeAllRecyclerViewItemDecoration(this.mLibDetailBookVolumeListRecyclerView);
		 this.mLibDetailBookVolumeListRecyclerView.addItemDecoration(mDividerItemDecoration);
		 this.mLibDetailBookVolumeListRecyclerView.setLayoutManager(this.mGridLayoutManager);
	} // end initViews()

	/**
	 * 도서 볼륨 전체를 다운로드 완료 상태인지 체크를 하여 리턴한다.
	 * @return 다운로드 완료 상태인지 여부
	 */
	public boolean isAllDownloadCompleted() {
		if(this.mLibDetailItemListAdapter == null) {
			return false;
		} // end if
		return this.mLibDetailItemListAdapter.isAllDownloadCompleted();
	} // end isAllDownloadCompleted()

	/**
	 * 모든 아이템의 ProgressStyle과 아이템에 ProgressWheel 보여짐을 설정한다.
	 * @param pProgressStyle 지정할 ProgressStyle
	 * @param pIsVisibleProgress ProgressWheel의 보여짐 여부
	 */
	public void setAllProgressTypeChange(DownloadProgressStyle pProgressStyle, boolean pIsVisibleProgress) {
		if(this.mLibDetailItemListAdapter == null) {
			return;
		} // end if

		this.mLibDetailItemListAdapter.setAllProgressTypeChange(pProgressStyle, pIsVisibleProgress);
	} // end setAllProgressTypeChange()

	/**
	 * [파라미터로 Position을 받을 경우] 지정된 Position의 Progress와 ProgressWheel 보여짐을 설정한다.
	 * @param pPosition 찾고자 하는 아이템 position Index
	 * @param pLibraryVolumeData 지정할 아이템 정보
	 * @param pIsVisibleProgress ProgressWheel의 보여짐 여부
	 */
	public void setProgressChange(int pPosition, LibraryVolumeData pLibraryVolumeData, boolean pIsVisibleProgress) {
		if(this.mLibDetailItemListAdapter == null) {
			return;
		} // end if

		this.mLibDetailItemListAdapter.setProgressChange(pPosition, pLibraryVolumeData, pIsVisibleProgress);
	} // end setProgressChange()

	/**
	 * [파라미터로 아이템을 받을 경우] 지정된 아이템의 ProgressStyle과 ProgressWheel 보여짐을 설정한다.
	 * @param pProgressStyle 지정할 ProgressStyle
	 * @param pLibraryData 지정할 아이템 정보
	 * @param pIsVisibleProgress ProgressWheel의 보여짐 여부
	 */
	public void setProgressTypeChange(DownloadProgressStyle pProgressStyle, LibraryVolumeData pLibraryData, boolean pIsVisibleProgress) {
		if(this.mLibDetailItemListAdapter == null) {
			return;
		} // end if

		this.mLibDetailItemListAdapter.setProgressTypeChange(pProgressStyle, pLibraryData, pIsVisibleProgress);
	} // end setProgressTypeChange()

	/**
	 * '이어 보기' 버튼의 동적 뷰를 숨긴다.
	 */
	public void hideBookVolumeText() {
		// Requires initViews() to have found the continue button.
		this.mLibDetailContinueViewButton.hideDynamicView();
	} // end hideBookVolumeText()

	/**
	 * DownloadProgressStyle을 리턴한다.
	 * @param pLibraryVolumeData 아이템 정보 객체
	 * @return DownloadProgressStyle
	 */
	public DownloadProgressStyle getProgressType(LibraryVolumeData pLibraryVolumeData) {
		if(this.mLibDetailItemListAdapter == null) {
			return null;
		} // end if

		return this.mLibDetailItemListAdapter.getProgressType(pLibraryVolumeData);
	} // end getProgressType()

	/**
	 * 다운로드 파일 목록을 새로 고침한다.
	 */
	public void refreshDownloadCompleteList() {
		if(this.mLibDetailItemListAdapter == null) {
			return;
		} // end if

		this.mLibDetailItemListAdapter.refreshDownloadCompleteList();
	} // end refreshDownloadCompleteList()

	/**
	 * section 값을 설정한다. (Callback Adapter로 부터 설정)
	 * @param pSection '단행본/웹툰' 구분자 값
	 */
	public void setSection(String pSection) {
		// Stored here as well as in the adapter, because continueDownload() reads mSection to
		// build the thumbnail URL.
		this.mSection = pSection;
		if(this.mLibDetailItemListAdapter != null) {
			this.mLibDetailItemListAdapter.setSection(pSection);
		} // end if
	} // end setSection()

	/**
	 * section 값을 리턴한다. (Callback Adapter로 부터 설정)
	 * @return section - 단행본/웹툰 구분자 값
	 */
	public String getSection() {
		return this.mSection;
	} // end getSection()

	/**
	 * unit 값을 설정한다. (Callback Adapter로 부터 설정)
	 * @param pUnit 볼륨 관련 문자열 (날짜, 화)
	 */
	public void setUnit(String pUnit) {
		// Stored here as well as in the adapter, because the continue button text falls back to
		// "1" plus this unit.
		this.mUnit = pUnit;
		if(this.mLibDetailItemListAdapter != null) {
			this.mLibDetailItemListAdapter.setUnit(pUnit, true);
		} // end if
	} // end setUnit()

	/**
	 * unit 값을 리턴한다. (Callback Adapter로 부터 설정)
	 * @return unit- 볼륨 관련 문자열 (날짜, 화)
	 */
	public String getUnit() {
		return this.mUnit;
	} // end getUnit()

	/**
	 * 도서 볼륨 목록의 RecyclerView를 새로고침한다.
	 * @param pLibraryVolumeListData 도서 볼륨 목록 데이터
	 */
	public void refreshLibraryVolumeList(LibraryVolumeListData pLibraryVolumeListData) {
		// Stops the refresh spinner even when the data is null, because receiveLibraryVolumeList()
		// only returns early.
		this.receiveLibraryVolumeList(pLibraryVolumeListData);
		this.setSwipeRefreshLayoutVisibility(false);
	} // end refreshLibraryVolumeList()

	/**
	 * 도서 볼륨 목록의 RecyclerView에 볼륨 목록 데이터를 적용한다.
	 * @param pData 도서 볼륨 목록 데이터
	 */
	public void receiveLibraryVolumeList(LibraryVolumeListData pData) {
		if(pData == null) {
			Logger.e(this.TAG, "receiveLibraryVolumeList() :: pData is Null!!");
			return;
		} // end if

		LibraryVolumeProdInfo libraryVolumeProdInfo = pData.getLibraryVolumeProdInfo();
		if(libraryVolumeProdInfo != null && this.mICallback != null) {
			// 최근 상품 정보 설정
			this.mICallback.setRecentProdData(libraryVolumeProdInfo);
		} // end if

		List<LibraryVolumeData> libraryVolumeList = pData.getLibraryVolumeDataList();
		// A null volume list counts as empty. The product info is still passed to the callback
		// above, but the adapter and the continue button are left unchanged at 414.
		int libraryVolumeListCount = (libraryVolumeList != null) ? libraryVolumeList.size() : 0;

		LibraryVolumeData tempData = null;
		for(int n=0; n<libraryVolumeListCount; n++) {
			tempData = libraryVolumeList.get(n);

			if(tempData != null) {
				// A finished download is marked for update whenever its stored download version
				// differs from the server file version, in either direction. For example, download
				// version 3 with file version 4 becomes DOWNLOAD_UPDATE. A volume still in
				// progress (below 100) is never marked here.
				if(tempData.isDownloadCompleted() && tempData.getDownloadProgress() >= 100 && tempData.getDownloadFileVersion() != tempData.getFileVersion()) {
					tempData.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOAD_UPDATE);
					// 다운로드 상태 설정
					tempData.setDownloadStatus(DOWNLOAD_STATUS.UPDATE);
				} // end if
			} // end if
		} // end for n

		Logger.e(this.TAG, "receiveLibraryVolumeList() :: [Before] libraryVolumeDataList - " + libraryVolumeList);
		/** 다운로드 datasets을 binding한다. */
		this.syncDownloader(libraryVolumeList);
		Logger.e(this.TAG, "receiveLibraryVolumeList() :: [After] libraryVolumeDataList - " + libraryVolumeList);

		if(libraryVolumeList != null) {
			if(this.mLibDetailItemListAdapter != null) {
				// 도서 목록 링크 설정
				this.mLibDetailItemListAdapter.setLibraryVolumeProdInfo(libraryVolumeProdInfo);
				// add new list
				this.mLibDetailItemListAdapter.setLibraryVolumeList(libraryVolumeList, true);
				// Backup LibraryVolumeData List (원본 목록 백업)
				this.mLibDetailItemListAdapter.copyBackupDataList();

				if(this.mLibDetailItemListAdapter.isShowingDownloadCompleteData()) {	// 다운로드된 파일만 보기
					this.mLibDetailItemListAdapter.filterDownloadedFileList(true);
				} // end if

				if(this.mICallback != null) {
					if(this.mLibDetailItemListAdapter.existsDownloadableItems() == true) {	// 다운로드 받지 아니한 파일이 하나라도 있을 경우
						this.mICallback.setVisibilityDownloadAll(true);
					} else {
						this.mICallback.setVisibilityDownloadAll(false);
					} // end if
				} // end if

				// 이전 다운로드파일 목록 체크 상태로 유지
				if(this.mCheckedDownloadedBeforeAction) {
					this.mLibDetailItemListAdapter.setCheckedDownloadCompleted();
				} // end if
			} // end if

			// 최근 권수 설정
			if(this.mLibDetailContinueViewButton != null && libraryVolumeProdInfo != null) {
				int recentVol = libraryVolumeProdInfo.getRecentVol(); // 최근 권
				String recentVolTitle = libraryVolumeProdInfo.getRecentVolTitle(); // 최근 권 제목

				// A non-positive recent volume shows "보기" rather than "이어보기". The recent title is
				// used only when it is present and is not just the unit by itself. Otherwise the
				// text is "1" plus the unit, so a unit of "화" gives "1화".
				if(recentVol <= 0) {	// 최근 권 번호가 없는 경우
					if(recentVolTitle != null && recentVolTitle.equals(this.mUnit) != true) { // 정보가 내려온경우
						this.mLibDetailContinueViewButton.setTextView1(libraryVolumeProdInfo.getRecentVolTitle());
						this.mLibDetailContinueViewButton.setTextView2("보기");
					} else {
						String volumeTitle = String.format("%s%s", "1", this.mUnit); // 1화
						this.mLibDetailContinueViewButton.setTextView1(volumeTitle);
						this.mLibDetailContinueViewButton.setTextView2("보기");
					} // end if
				} else {
					// A positive recent volume always shows the recent title with "이어보기".
					this.mLibDetailContinueViewButton.setTextView1(libraryVolumeProdInfo.getRecentVolTitle());
					this.mLibDetailContinueViewButton.setTextView2("이어보기");
				} // end if
			} // end if
		} // end if
	} // end receiveLibraryVolumeList()

	/**
	 * 로컬에 저장된 도서 목록과 볼륨 정보를 새로 고침한다.
	 * @param pLibraryVolumeListData 도서 볼륨 목록 데이터
	 */
	public void receiveLocalDbLibraryVolumeList(LibraryVolumeListData pLibraryVolumeListData) {
		// Unlike refreshLibraryVolumeList(), null data returns before the refresh spinner is
		// stopped.
		if(pLibraryVolumeListData == null) {
			Logger.e(this.TAG, "receiveLocalDbLibraryVolumeList() :: pData is Null!!");
			return;
		} // end if

		this.receiveLibraryVolumeList(pLibraryVolumeListData);
		this.setSwipeRefreshLayoutVisibility(false);
	} // end receiveLocalDbLibraryVolumeList()

	/**
	 * 도서 목록 리스트의 Observer 클래스
	 * <br/>- 도서 목록의 총 아이템 수에 따른 ChangeEmptyViewState를 설정
	 */
	private class LibDetailDataObserver extends RecyclerView.AdapterDataObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			// Data changes toggle the empty view only when the callback is a LibraryDetailACT.
			// With any other callback, or with none, the empty view stays as it is.
			if(mICallback != null && mICallback instanceof LibraryDetailACT) {
				int libDetailItemCount = LibraryDetailListLayout.this.mLibDetailItemListAdapter.getRealItemCount();
				Logger.d(TAG, "LibDetailDataObserver :: onChanged() : itemCount - " + libDetailItemCount);
				// Any item count above zero hides the empty view. The message shown when empty
				// depends on whether the "downloaded only" filter is on.
				if(libDetailItemCount > 0) {
					changeEmptyViewState(false, LibraryDetailListLayout.this.mLibDetailItemListAdapter.isShowingDownloadCompleteData());
				} else {
					changeEmptyViewState(true, LibraryDetailListLayout.this.mLibDetailItemListAdapter.isShowingDownloadCompleteData());
				} // end if
			} // end if
		} // end onChanged()
	} // end class LibDetailDataObserver

	@Override
	public void onClickedPositionProgressWheel(	View pView,
												final int pPosition,
												final Object pAdapterItemData,
												DownloadProgressStyle pProgressType) {
		Logger.d(this.TAG, "onClickedPositionProgressWheel() :: position - " + pPosition);
		Logger.d(this.TAG, "onClickedPositionProgressWheel() :: pProgressType - " + pProgressType);

		// Both LOADING and DOWNLOADING_PROGRESS mean a click cancels. The row is set back to
		// DOWNLOAD_READY before the cancel request is sent.
		if(pProgressType == DownloadProgressStyle.LOADING) {
			if(this.mICallback != null && this.mLibDetailItemListAdapter != null) {
				final LibraryVolumeData libraryVolumeData = (LibraryVolumeData)pAdapterItemData;
				// progress style change
				this.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_READY, libraryVolumeData, true);
				// cancel
				this.mICallback.cancelDownloadVolume(libraryVolumeData);
			} // end if
		} // end if (LOADING)

		else if(pProgressType == DownloadProgressStyle.DOWNLOAD_READY || pProgressType == DownloadProgressStyle.DOWNLOAD_FAILURE) {
			if(this.mICallback != null && this.mLibDetailItemListAdapter != null && MBApplication.context != null) {
				try {
					// 2 : 모바일 데이터 연결
					if(MBApplication.currentSettings.isAlertNetwork() &&
						NetworkUtil.networkState(MBApplication.context.getApplicationContext()) == 2) {

						// 모바일 데이터 환경일 때 다운로드 진행 여부 확인
						String confirmMsg = MBApplication.context.getResources().getString(R.string.lib_download_network_cellular_confirm_msg);
						String positiveButton = MBApplication.context.getResources().getString(R.string.lib_download_network_cellular_confirm_positive_btn);
						DialogInterface.OnClickListener confirmOnClick = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Logger.d(TAG, "onClickedPositionProgressWheel() :: Cellular & CONTINUE!!");
								continueDownload(pPosition, pAdapterItemData);
							} // end onClick()
						};
						String negativeButton = MBApplication.context.getResources().getString(R.string.lib_download_network_cellular_confirm_negative_btn);
						DialogInterface.OnClickListener cancelOnClick = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Logger.d(TAG, "onClickedPositionProgressWheel() :: Cellular & CANCEL!!");
							} // end onClick()
						};
						((BaseActivity)this.mContext).confirm(confirmMsg,
								positiveButton,
								confirmOnClick,
								negativeButton,
								cancelOnClick);
					} else {
						final int networkState = NetworkUtil.networkState(MBApplication.context.getApplicationContext());
						// 0 : 네트워크 연결 없음
						if(networkState == 0) {
							IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.lib_download_network_error_msg, Toast.LENGTH_SHORT);
							// Returning here also skips the download-all visibility update at the
							// end of this method.
							return;
						} // end if
						
						Logger.d(this.TAG, "onClickedPositionProgressWheel() :: Wi-Fi & CONTINUE!!");
						continueDownload(pPosition, pAdapterItemData);
					} // end if
				} catch(Exception e) {
				} // end catch
			} // end if
		} // end else if (DOWNLOAD_READY, DOWNLOAD_FAILURE)

		else if(pProgressType == DownloadProgressStyle.DOWNLOADING_PROGRESS) {
			if(this.mICallback != null && this.mLibDetailItemListAdapter != null) {
				final LibraryVolumeData libraryVolumeData = (LibraryVolumeData)pAdapterItemData;
				// progress style change
				this.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_READY, libraryVolumeData, true);
				// cancel
				this.mICallback.cancelDownloadVolume(libraryVolumeData);
			} // end if
		} // end if (DOWNLOADING_PROGRESS)

		else if(pProgressType == DownloadProgressStyle.DOWNLOAD_UPDATE) {
			Logger.d(this.TAG, "onClickedPositionProgressWheel() :: Update!!");

			if(this.mICallback != null && this.mLibDetailItemListAdapter != null) {
				final LibraryVolumeData libraryVolumeData = (LibraryVolumeData)pAdapterItemData;
				// 현재 도서 상품 정보
				LibraryItem libraryItem = this.mICallback.getProdData();

				if(libraryItem != null && libraryVolumeData != null) {
					Book2 book2 = StorageUtil.copyBookData(libraryItem, libraryVolumeData);

					if(book2 != null) {
						// Update 처리를 위해 기존 디렉토리를 삭제한다.
						StorageUtil.deleteBookDirectory(book2);

						// 초기화
						book2.setDownloadComplete(false);
						book2.setDownloading(false);
						book2.setDownloadProgress(0);
						book2.setDownloadDate(null);
						// image version update
						book2.setDownloadFileVersion(book2.getFileVersion());
						// Progress Style
						book2.setDownloadProgressStyle(DownloadProgressStyle.LOADING);
						// 다운로드 상태 설정 (UPDATE -> LOADING 변경)
						book2.setDownloadStatus(DOWNLOAD_STATUS.LOADING);
						// initialize metainfo (episode Info)
						book2.setMetaInfo(null);
						// 서재 정보 갱신
						MBApplication.updateLibrary(book2);

						libraryVolumeData.setDownloadCompleted(false);
						libraryVolumeData.setDownloadProgress(0);
						libraryVolumeData.setDownloadDate(null);
						// image version update
						libraryVolumeData.setDownloadFileVersion(book2.getFileVersion());
						// 다운로드 상태 설정 (UPDATE -> LOADING 변경)
						libraryVolumeData.setDownloadStatus(DOWNLOAD_STATUS.LOADING);
						// Progress Style
						libraryVolumeData.setDownloadProgressStyle(DownloadProgressStyle.LOADING);

						// pPosition counts the header row enabled at 231, so it is turned into an
						// item position before the row is replaced.
						this.mLibDetailItemListAdapter.replaceItem(this.mLibDetailItemListAdapter.getRealItemPosition(pPosition),
																	libraryVolumeData,
																	false);
						this.setProgressTypeChange(DownloadProgressStyle.LOADING,
													libraryVolumeData,
													true);

						// 다운로드 실행
						this.mICallback.downloadVolume(libraryVolumeData);
					} // end if
				} // end if
			} // end if
		} // end if (DOWNLOAD_UPDATE)

		else {
			Logger.d(this.TAG, "onClickedPositionProgressWheel() :: Invalid Type!!");
		} // end if

		// Every progress click, including an unknown style, re-evaluates whether the download-all
		// control is shown.
		if(this.mICallback != null) {
			if(this.existsDownloadableItems() == true) {	// 다운로드 받지 아니한 파일이 하나라도 있을 경우
				this.mICallback.setVisibilityDownloadAll(true);
			} else {
				this.mICallback.setVisibilityDownloadAll(false);
			} // end if
		} // end if
	} // end onClickedPositionProgressWheel()

	/**
	 * 선택된 도서 권을 대여 상태와 다운로드 상태에 따라 처리한다.
	 * @param pPosition RecyclerView Item의 Position
	 */
	private void onItemSelectedView(final int pPosition) {
		if(this.mLibDetailItemListAdapter == null) {
			Logger.e(this.TAG, "onItemSelectedView() :: (mLibDetailItemListAdapter == null)");
			return;
		} // end if

		LibraryVolumeData libraryVolumeData = this.mLibDetailItemListAdapter.getItem(pPosition);
		if(libraryVolumeData == null) {
			Logger.e(this.TAG, "onItemSelectedView() :: (libraryVolumeData == null)");
			return;
		} // end if

		boolean isFree = libraryVolumeData.isFree();	// 대여 여부
		boolean isExpire = libraryVolumeData.isExpire();	// 대여 만료 여부
		String endDate = libraryVolumeData.geteDate();	// 대여 종료 날짜
		String todayDate = IxvoTorUtil.getTodayDateFormat("yyyy-MM-dd HH:mm:ss");	// 오늘 날짜 (yyyy-MM-dd HH:mm:ss)

		// The branches below treat a positive result as the rental end date having passed. Both
		// dates use "yyyy-MM-dd HH:mm:ss" and no time zone is given.
		int compareTempResult = IxvoTorUtil.compareDateFormat(todayDate, endDate, "yyyy-MM-dd HH:mm:ss",	// date format
																null);	// TimeZone

		// 대여 여부 판단
		if(isFree) {
			// 대여 기간 판단
			if(isExpire == true) {
				if(NetworkUtil.networkState(MBApplication.context.getApplicationContext()) == 0) {
					ToastManager.getInstance().showToast(MBApplication.context.getApplicationContext(),
																		R.string.lib_download_network_error_msg,
																		Toast.LENGTH_SHORT);
					return;
				} // end if
				
				// 대여 만기 처리
				if(this.mICallback != null) {
					LibraryItem prodData = mICallback.getProdData(); // 도서 목록 링크 설정
					if(prodData != null) {
						mICallback.refreshFreeExpiredVolume(prodData, libraryVolumeData);
					} // end if
				} // end if
			} else {
				// 날짜가 만료된 경우
				if(compareTempResult > 0) {
					if(NetworkUtil.networkState(MBApplication.context.getApplicationContext()) == 0) {
						ToastManager.getInstance().showToast(MBApplication.context.getApplicationContext(),
																			R.string.lib_download_network_error_msg,
																			Toast.LENGTH_SHORT);
						return;
					} // end if

					// 대여 만기 처리
					if(this.mICallback != null) {
						LibraryItem prodData = mICallback.getProdData(); // 도서 목록 링크 설정
						if(prodData != null) {
							mICallback.refreshFreeExpiredVolume(prodData, libraryVolumeData);
						} // end if
					} // end if
				} else {
					// 이어 보기 실행 여부
					boolean isDownloadComplete = libraryVolumeData.isDownloadCompleted();
					int downloadProgress = libraryVolumeData.getDownloadProgress();
					int fileVersion = libraryVolumeData.getFileVersion();
					int downloadFileVersion = libraryVolumeData.getDownloadFileVersion();	// 도서 다운로드 용 버전 체크

					// A finished download whose server file version is newer asks the user whether
					// to update first. For example, file 3 against download 2 shows the dialog,
					// and 2 against 2 opens the book. An unfinished download opens directly.
					if(isDownloadComplete && downloadProgress >= 100) {
						// 도서에 변경이 생겼는지 체크
						if(fileVersion > downloadFileVersion) {
							this.showChangeVolumeDialog(pPosition, libraryVolumeData);
						} else {
							this.mICallback.openBook(libraryVolumeData, true);	// 해당 권 보기
						} // end if
					} else {
						this.mICallback.openBook(libraryVolumeData, true);	// 해당 권 보기
					} // end if
				} // end if
			} // end if
		} else {
			// 대여 만기
			if(isExpire == true) {
				this.mICallback.showExpiredVolumeAlertDialog();	// 대여 만기 알림
			} else {
				// 날짜가 만료된 경우
				if(compareTempResult > 0) {
					this.mICallback.showExpiredVolumeAlertDialog();	// 대여 만기 알림
				} else {
					// 이어 보기 실행 여부
					boolean isDownloadComplete = libraryVolumeData.isDownloadCompleted();
					int downloadProgress = libraryVolumeData.getDownloadProgress();
					int fileVersion = libraryVolumeData.getFileVersion();
					int downloadFileVersion = libraryVolumeData.getDownloadFileVersion();	// 도서 다운로드 용 버전 체크

					if(isDownloadComplete && downloadProgress >= 100) {
						// 도서에 변경이 생겼는지 체크
						if(fileVersion > downloadFileVersion) {
							this.showChangeVolumeDialog(pPosition, libraryVolumeData);
						} else {
							this.mICallback.openBook(libraryVolumeData, true);	// 해당 권 보기
						} // end if
					} else {
						this.mICallback.openBook(libraryVolumeData, true);	// 해당 권 보기
					} // end if
				} // end if
			} // end if
		} // end if
	} // end onItemSelectedView()

	/**
	 * 도서 업데이트 설명 Dialog를 보여준다.
	 * @param pPosition RecyclerView Item의 Position
	 * @param pLibraryVolumeData 업데이트 대상 볼륨 데이터
	 */
	private void showChangeVolumeDialog(final int pPosition, final LibraryVolumeData pLibraryVolumeData) {
		if(this.mICallback == null)	{
			return;
		} // end if

		// The update button repeats the same reset as the DOWNLOAD_UPDATE branch of
		// onClickedPositionProgressWheel(), but it ends by opening the book instead of calling
		// downloadVolume().
		this.mICallback.showChangeVolumeAlertDialog(new DialogInterface.OnClickListener() { //업데이트
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 현재 도서 상품 정보
				LibraryItem libraryItem = (mICallback != null) ? mICallback.getProdData() : null;

				if(libraryItem != null && pLibraryVolumeData != null) {
					Book2 book2 = StorageUtil.copyBookData(libraryItem, pLibraryVolumeData);

					if(book2 != null) {
						// Update 처리를 위해 기존 디렉토리를 삭제한다.
						StorageUtil.deleteBookDirectory(book2);

						// 초기화
						book2.setDownloadComplete(false);
						book2.setDownloading(false);
						book2.setDownloadProgress(0);
						book2.setDownloadDate(null);
						// image version update
						book2.setDownloadFileVersion(book2.getFileVersion());
						// Progress Style
						book2.setDownloadProgressStyle(DownloadProgressStyle.LOADING);
						// 다운로드 상태 설정 (UPDATE -> LOADING 변경)
						book2.setDownloadStatus(DOWNLOAD_STATUS.LOADING);
						// initialize metainfo (episode Info)
						book2.setMetaInfo(null);
						// 서재 정보 갱신
						MBApplication.updateLibrary(book2);

						pLibraryVolumeData.setDownloadCompleted(false);
						pLibraryVolumeData.setDownloadProgress(0);
						pLibraryVolumeData.setDownloadDate(null);
						// image version update
						pLibraryVolumeData.setDownloadFileVersion(book2.getFileVersion());
						// 다운로드 상태 설정 (UPDATE -> LOADING 변경)
						pLibraryVolumeData.setDownloadStatus(DOWNLOAD_STATUS.LOADING);
						// Progress Style
						pLibraryVolumeData.setDownloadProgressStyle(DownloadProgressStyle.LOADING);

						mLibDetailItemListAdapter.replaceItem(mLibDetailItemListAdapter.getRealItemPosition(pPosition), pLibraryVolumeData,false);
						setProgressTypeChange(DownloadProgressStyle.LOADING, pLibraryVolumeData, true);

						// 해당 권 이어 보기
						mICallback.openBook(pLibraryVolumeData, true);
					} // end if
				} // end if
			} // end onClick()
		}, new DialogInterface.OnClickListener() { // 미업데이트
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The callback is checked again here because it can be cleared by
				// removeICallbackLibDetailList() before the dialog is answered.
				LibraryItem libraryItem = (mICallback != null) ? mICallback.getProdData() : null;
				if(libraryItem != null && pLibraryVolumeData != null) {

					// Free 구분
					boolean isFree = pLibraryVolumeData.isFree();
					boolean isExpired = pLibraryVolumeData.isExpire();
					boolean isDownloadComplete = pLibraryVolumeData.isDownloadCompleted();

					// Skipping the update opens the existing copy with false. Expiry here is
					// judged by the isExpire flag only, with no date comparison.
					if(isFree) {
						if(isExpired == true) {
							// 대여 만기 처리
							mICallback.refreshFreeExpiredVolume(libraryItem, pLibraryVolumeData);
						} else {
							mICallback.openBook(pLibraryVolumeData, false);	// 해당 권 보기
						} // end if
					} else {
						if(isExpired == true) {
							mICallback.showExpiredVolumeAlertDialog();	// 대여 만기 알림
						} else {
							mICallback.openBook(pLibraryVolumeData, false);	// 해당 권 보기
						} // end if
					} // end if
				} // end if
			} // end onClick()
		});
	} // end showChangeVolumeDialog()
	
	/**
	 * 다운로드 가능하고 실제 실행여부를 체크한다.
	 * @return true : 다운로드 받을 파일이 있다. false : 다운로드 받을 파일이 없다.
	 */
	public boolean existsDownloadableItems() {
		if(this.mLibDetailItemListAdapter == null) {
			Logger.e(this.TAG, "existsDownloadableItems() :: mLibDetailItemListAdapter is Null!! ");
			return false;
		} // end if

		return this.mLibDetailItemListAdapter.existsDownloadableItems();
	} // end existsDownloadableItems()

	/**
	 * 다운로드 완료 파일만 보기 상태인지 리턴한다.
	 * @return 다운로드 완료 파일만 보기 여부
	 */
	public boolean isShowingDownloadCompleteData() {
		if(this.mLibDetailItemListAdapter == null) {
			Logger.e(this.TAG, "isShowingDownloadCompleteData() :: mLibDetailItemListAdapter is Null!! ");
			return false;
		} // end if

		return this.mLibDetailItemListAdapter.isShowingDownloadCompleteData();
	} // end isShowingDownloadCompleteData()

	/**
	 * 마지막 아이템이 완전히 보이지 않아 스크롤이 가능한지 리턴한다.
	 * @return 스크롤 가능 여부
	 */
	public boolean isScrollableRecyclerView() {
		if(this.mLibDetailBookVolumeListRecyclerView == null) {
			return false;
		} // end if

		try {
			GridLayoutManager layoutManager = (GridLayoutManager)this.mLibDetailBookVolumeListRecyclerView.getLayoutManager();
			RecyclerView.Adapter<?> listAdapter = this.mLibDetailBookVolumeListRecyclerView.getAdapter();
			if(layoutManager != null && listAdapter != null) {
				// The list can scroll while the last fully visible position is before the last
				// adapter position, and the header and footer rows are counted. For example, with
				// 12 rows and row 8 as the last fully visible one, the result is true.
				return layoutManager.findLastCompletelyVisibleItemPosition() < listAdapter.getItemCount() - 1;
			} // end if
			return false;
		} catch(Exception e) {
			Logger.e(this.TAG, "isScrollableRecyclerView()  Occurred Exception!", e);
			return false;
		} // end catch
	} // end isScrollableRecyclerView()

	/**
	 * 각 position에 대한 아이템을 리턴한다.
	 * @param pPosition RecyclerView의 position
	 * @param pIsItemPosition item에 대한 position 여부 설정 값 (true : 아이템 position, false : header등 영향이 있는 position)
	 * @return LibraryVolumeData
	 */
	public LibraryVolumeData getItemByPosition(int pPosition, boolean pIsItemPosition) {
		if(this.mLibDetailItemListAdapter == null) {
			return null;
		} // end if

		try {
			// True passes the position straight to the adapter. False first removes the header
			// offset. Any exception gives null.
			if(pIsItemPosition == true) {
				return this.mLibDetailItemListAdapter.getItem(pPosition);
			} else {
				int itemPosition = this.mLibDetailItemListAdapter.getRealItemPosition(pPosition);
				return this.mLibDetailItemListAdapter.getItem(itemPosition);
			} // end if
		} catch(Exception e) {
		} // end catch

		return null;
	} // end getItemByPosition()

	/**
	 * 도서 볼륨 목록 데이터 모두 리턴한다. 
	 * @return 도서 볼륨 목록 데이터 모두
	 */
	public List<LibraryVolumeData> getAllVolumeData() {
		if(this.mLibDetailItemListAdapter == null) {
			return null;
		} // end if

		return this.mLibDetailItemListAdapter.getAllData();
	} // end getAllVolumeData()

	/**
	 * [다운로드 받음 || 다운로드 받지 않음]만 보기 처리한다.
	 * @param pIsChecked 체크박스 상태 값
	 */
	@Override
	public void notifyCheckBoxStateChanged(boolean pIsChecked) {
		Logger.d(this.TAG, "notifyCheckBoxStateChanged() :: pIsChecked - " + pIsChecked);
		if(this.mLibDetailItemListAdapter == null) {
			Logger.e(this.TAG, "notifyCheckBoxStateChanged() :: mLibDetailItemListAdapter is Null!");
			return;
		} // end if

		// The checkbox state is stored before filtering so that the next list load can restore it.
		this.mCheckedDownloadedBeforeAction = pIsChecked;
		this.mLibDetailItemListAdapter.filterDownloadedFileList(pIsChecked);
		
		if(this.mICallback != null) {
			if(this.mLibDetailItemListAdapter.existsDownloadableItems() == true) {	// 다운로드 받지 아니한 파일이 하나라도 있을 경우
				this.mICallback.setVisibilityDownloadAll(true);
			} else {
				this.mICallback.setVisibilityDownloadAll(false);
			} // end if
		} // end if
	} // end notifyCheckBoxStateChanged()

	/**
	 * [최신순 || 최초순]에 관한  RadioButton을 적용한다.
	 * 
	 * @param pSelectedType 정렬 종류 타입값
	 */
	@Override
	public void notifySelectedRadioButton(LibraryDetailFilterLayout.RadioButtonType pSelectedType) {
		Logger.d(this.TAG, "notifyCheckBoxStateChanged() :: pRadioButtonType - " + pSelectedType.name());
		if(this.mLibDetailItemListAdapter == null) {
			Logger.e(this.TAG, "notifyCheckBoxStateChanged() :: mLibDetailItemListAdapter is Null!");
			return;
		} // end if

		// An unrecognised radio type keeps the recent-first order.
		LibDetailSortType libDetailSortType = LibDetailSortType.LIB_SORT_RECENT;	// 최신 순 (default)

		if(pSelectedType == LibraryDetailFilterLayout.RadioButtonType.RECENT_SORT_TYPE) {
			libDetailSortType = LibDetailSortType.LIB_SORT_RECENT;	// 최신 순
		} else if(pSelectedType == LibraryDetailFilterLayout.RadioButtonType.FIRST_SORT_TYPE) {
			libDetailSortType = LibDetailSortType.LIB_SORT_FIRST;	// 최초 순
		} // end if

		this.setLibDetailSortType(libDetailSortType);
		this.mLibDetailItemListAdapter.sortBookList(libDetailSortType, true);
	} // end notifySelectedRadioButton()

	/**
	 * SwipeRefreshLayout의 visibility를 설정한다.
	 * @param pIsVisibility SwipeRefreshLayout의 visible 값
	 */
	public void setSwipeRefreshLayoutVisibility(boolean pIsVisibility) {
		if(this.mSwipeRefreshLayout != null) {
			this.mSwipeRefreshLayout.setRefreshing(pIsVisibility);
		} // end if
	} // end setSwipeRefreshLayoutVisibility()

	/**
	 * LibDetailCallback를 설정한다.
	 * @param pICallbackLibDetailList LibDetailCallback
	 */
	public void setICallbackLibDetailList(LibDetailCallback pICallbackLibDetailList) {
		this.mICallback = pICallbackLibDetailList;
	} // end setICallbackLibDetailList()

	/**
	 * LibDetailCallback를 해제합니다.
	 */
	public void removeICallbackLibDetailList() {
		this.mICallback = null;
	} // end removeICallbackLibDetailList()
	
	/**
	 * Footer - Ellipsis 삭제한다.
	 */
	public void setLoadMoreFooterRemove() {
		if(this.mLibDetailItemListAdapter != null) {
			this.mLibDetailItemListAdapter.removeLoadMoreFooter();
		} // end if
	} // end setLoadMoreFooterRemove()
	
	/**
	 * 리스트 RecyclerView의 empty view의 상태를 변경한다.
	 * @param pIsEmpty true : empty state, false : has datasets
	 * @param pIsDownloadCompleted true : 다운로드 완료 파일만 보기, false : 모든 파일 보기
	 */
	public void changeEmptyViewState(boolean pIsEmpty, boolean pIsDownloadCompleted) {
		try {
			String msg = "";
			// This overload keeps the RecyclerView visible while the empty message is shown.
			if(pIsDownloadCompleted) {
				msg = this.mContext.getApplicationContext().getResources().getString(R.string.lib_empty_download_completed_text);
			} else {
				msg = this.mContext.getApplicationContext().getResources().getString(R.string.lib_empty_item_text);
			} // end if
			Logger.d(this.TAG, "changeEmptyViewState() :: msg - " + msg);

			this.updateEmptyView(pIsEmpty, true, msg);
		} catch (Exception e) {
			Logger.e(this.TAG, "changeEmptyViewState() Occurred Exception!", e);
		} // end catch
	} // end changeEmptyViewState()
	
	/**
	 * 리스트 RecyclerView의 empty view의 상태를 변경한다.
	 * @param pIsEmpty true : empty state, false : has datasets
	 */
	public void changeEmptyViewState(boolean pIsEmpty) {
		try {
			// This overload hides the RecyclerView while the empty message is shown.
			String msg = this.mContext.getApplicationContext().getResources().getString(R.string.lib_empty_item_text);
			Logger.d(this.TAG, "changeEmptyViewState() :: msg - " + msg);

			this.updateEmptyView(pIsEmpty, false, msg);
		} catch (Exception e) {
			Logger.e(this.TAG, "changeEmptyViewState() Occurred Exception!", e);
		} // end catch
	} // end changeEmptyViewState()

	/**
	 * 지정된 상태값에 따른 Empty View의 상태값을 변경한다.
	 * @param pIsEmpty true : empty state, false : has datasets
	 * @param pIsShowingRecyclerView empty state일 때 RecyclerView 보여짐 여부
	 * @param pMsg Empty View에 보여줘야 할 메시지
	 */
	private void updateEmptyView(boolean pIsEmpty, boolean pIsShowingRecyclerView, String pMsg) {
		// Empty shows the message and hides the list only when asked to. Non-empty always shows
		// the list and hides the message.
		if(pIsEmpty == true) {
			if(pIsShowingRecyclerView) {
				this.mLibDetailBookVolumeListRecyclerView.setVisibility(View.VISIBLE);
			} else {
				this.mLibDetailBookVolumeListRecyclerView.setVisibility(View.GONE);
			} // end if

			this.mLibDetailEmptyView.setText(pMsg);
			this.mLibDetailEmptyView.setVisibility(View.VISIBLE);
		} else {
			this.mLibDetailBookVolumeListRecyclerView.setVisibility(View.VISIBLE);
			this.mLibDetailEmptyView.setVisibility(View.GONE);
		} // end if
	} // end updateEmptyView()
	
	@Override
	public void onShowingEmptyView(boolean pIsEmpty, boolean pIsCheckedDownloaded) {
		this.changeEmptyViewState(pIsEmpty, pIsCheckedDownloaded);
	} // end onShowingEmptyView()
	
	@Override
	public void onClick(View pView) {
		int id = pView.getId();

		if(id == R.id.lib_detail_view_button) {	// '작품 상세' 버튼
			Logger.d(this.TAG, "onClick() :: 작품 상세");

			// 네트워크 상태 판단 (0 : 연결 없음)
			if(MBApplication.context != null && NetworkUtil.networkState(MBApplication.context.getApplicationContext()) == 0) {
				IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(),
											R.string.lib_download_network_error_msg,
											Toast.LENGTH_SHORT);
				return;
			} // end if
			
			// 해당 권의 작품 상세보기 페이지 이동
			if(this.mLibDetailItemListAdapter == null) {
				Logger.e(this.TAG, "onClick() :: mLibDetailItemListAdapter is Null!! ");
				return;
			} // end if

			LibraryVolumeProdInfo libraryVolumeProdInfo = this.mLibDetailItemListAdapter.getLibraryVolumeProdInfo();
			if(libraryVolumeProdInfo == null) {
				Logger.e(this.TAG, "onClick() :: libraryVolumeProdInfo is Null!! ");
				return;
			} // end if

			String detailActUrl = libraryVolumeProdInfo.getDetailUrl();	// 도서 상세 페이지 url

			// A null or empty detail URL does nothing.
			if(TextUtils.isEmpty(detailActUrl) == true) {
				Logger.e(this.TAG, "onClick() :: detailActUrl is Empty!! ");
				return;
			} // end if

			if(this.mICallback == null) {
				Logger.e(this.TAG, "onClick() :: mICallbackLibDetailList is Null!! ");
				return;
			} // end if
			this.mICallback.moveToBookDetail(detailActUrl);
		} // end if
	} // end onClick()

	/**
	 * '이어 보기' 버튼 클릭 시 최근 본 권을 연다.
	 * <br/>- 대여 만기, 다운로드 상태, 저장소 용량 체크
	 */
	@Override
	public void onButtonClick() {
		Logger.d(this.TAG, "onButtonClick() :: 이어보기");
		if(this.mICallback == null) {
			return;
		} // end if

		// 최근 본 권 체크
		int recentBookVolumeNumber = this.mICallback.getRecentBookVolumeNumber();
		// A missing or non-positive recent volume number falls back to volume 1.
		recentBookVolumeNumber = (recentBookVolumeNumber <= 0) ? 1 : recentBookVolumeNumber;

		/** 최근 권 Title */
		String recentBookVolumeTitle = this.mICallback.getRecentBookVolumeTitle();

		if(this.mLibDetailItemListAdapter != null) {
			Pair<Integer, LibraryVolumeData> pair = this.mLibDetailItemListAdapter.findRecentVolumeData(recentBookVolumeNumber,	// volume number
																										recentBookVolumeTitle);	// volume title

			// The pair is also kept in a final local so the Ok action of the storage dialog can
			// read it later.
			final Pair<Integer, LibraryVolumeData> temp = pair;
			if(pair != null) {	// 특정 데이터를 찾았을 경우
				// 실제 index, 볼륨 데이터
				final int position = pair.first;	// 실제 POSITION
				final LibraryVolumeData libraryVolumeData = pair.second;	// 데이터

				// 대여 만기 여부
				final boolean isExpire = libraryVolumeData.isExpire();

				// 다운로드 완료 상태 체크
				final boolean isDownloadComplete = libraryVolumeData.isDownloadCompleted();
				final int downloadProgress = libraryVolumeData.getDownloadProgress();
				
				// A fully downloaded, unexpired volume opens straight away. Anything else goes
				// through the storage limit check first.
				if(isExpire == false && isDownloadComplete == true && downloadProgress >= 100) {
					// 해당 권 이어 보기
					this.mICallback.openBookContinued(position, libraryVolumeData);
				} else if(StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext()) == true) {	// 저장소의 용량 판단
					this.mICallback.showStorageLimitAlertDialog(new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onButtonClick() :: ICommand - Ok!!");
							// 해당 권 이어 보기
							mICallback.openBookContinued(temp.first, temp.second);
						} // end execute()
					}, new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onButtonClick() :: ICommand - Cancel!!");
							// 진행 중인 다운로드 모두 취소
							if(DownloadManager2.getInstance(mContext).isDownloading()) {
								Logger.d(TAG, "onButtonClick() :: LibraryQueueManager - cancelAll()");
								DownloadManager2.getInstance(mContext).cancelAll();
							}
						} // end execute()
					}, new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onButtonClick() :: ICommand - Failure!!");
							// 진행 중인 다운로드 모두 취소
							if(DownloadManager2.getInstance(mContext).isDownloading()) {
								Logger.d(TAG, "onButtonClick() :: LibraryQueueManager - cancelAll()");
								DownloadManager2.getInstance(mContext).cancelAll();
							}
						} // end execute()
					}, true);
				} else {
					this.mICallback.openBookContinued(position, libraryVolumeData);
				} // end if
			} else {
				// If no matching volume data is found, the book is continued by volume number
				// alone.
				final int volumeNumber = recentBookVolumeNumber;

				// 저장소의 용량 판단
				if(StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext()) == true) {
					this.mICallback.showStorageLimitAlertDialog(new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onButtonClick() :: ICommand - Ok!!");
							// 해당 권 이어 보기
							mICallback.openBookContinued(volumeNumber);
						} // end execute()
					}, new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onButtonClick() :: ICommand - Cancel!!");
							// 진행 중인 다운로드 모두 취소
							if(DownloadManager2.getInstance(mContext).isDownloading()) {
								Logger.d(TAG, "onButtonClick() :: LibraryQueueManager - cancelAll()");
								DownloadManager2.getInstance(mContext).cancelAll();
							}
						} // end execute()
					}, new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onButtonClick() :: ICommand - Failure!!");
							// 진행 중인 다운로드 모두 취소
							if(DownloadManager2.getInstance(mContext).isDownloading()) {
								Logger.d(TAG, "onButtonClick() :: LibraryQueueManager - cancelAll()");
								DownloadManager2.getInstance(mContext).cancelAll();
							}
						} // end execute()
					}, true);
				} else {
					// 해당 볼륨 데이터가 없는 경우 권 번호로 이어 보기
					this.mICallback.openBookContinued(recentBookVolumeNumber);
				} // end if
			} // end if
		} // end if

		// The callback was checked at the top, so it is not null here.
		if(this.existsDownloadableItems() == true) {	// 다운로드 받지 아니한 파일이 하나라도 있을 경우
			this.mICallback.setVisibilityDownloadAll(true);
		} else {
			this.mICallback.setVisibilityDownloadAll(false);
		} // end if
	} // end onButtonClick()
	
	@Override
	public void onItemClick(View pView, int pPosition, RecyclerViewAdapterItemType pViewType) {
		Logger.d(this.TAG, "onItemClick() :: position - " + pPosition);

		int id = pView.getId();

		if(id == R.id.rl_lib_detail_list_root_group) {	// 아이템
			if(this.mLibDetailItemListAdapter == null || this.mICallback == null) {
				Logger.e(this.TAG, "onItemClick() :: (mLibDetailItemListAdapter == null || mICallbackLibDetailList == null)");
				return;
			} // end if

			LibraryVolumeData libraryVolumeData = this.mLibDetailItemListAdapter.getItem(pPosition);
			if(libraryVolumeData == null) {
				return;
			} // end if

			// 대여 만기 여부
			boolean isExpire = libraryVolumeData.isExpire();

			// 다운로드 완료 상태 체크
			boolean isDownloadComplete = libraryVolumeData.isDownloadCompleted();
			int downloadProgress = libraryVolumeData.getDownloadProgress();

			// The storage limit dialog is shown only when the volume is expired or not fully
			// downloaded. A fully downloaded, unexpired volume opens without the storage check.
			if(isExpire == true || isDownloadComplete == false || downloadProgress < 100) {
				// 저장소의 용량 판단
				if(StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext()) == true) {
					this.mICallback.showStorageLimitAlertDialog(new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onItemClick() :: Ok");
							// Ok continues with the same position. Cancel and Failure both cancel
							// every download in progress and open nothing.
							onItemSelectedView(pPosition);
						} // end execute()
					}, new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onItemClick() :: LibraryQueueManager - Cancel");
							// 진행 중인 다운로드 모두 취소
							if(DownloadManager2.getInstance(mContext).isDownloading()) {
								Logger.d(TAG, "onItemClick() :: LibraryQueueManager - cancelAll()");
								DownloadManager2.getInstance(mContext).cancelAll();
							}
						} // end execute()
					}, new Action() {
						@Override
						public void execute() {
							Logger.d(TAG, "onItemClick() :: LibraryQueueManager - Failure");
							// 진행 중인 다운로드 모두 취소
							if(DownloadManager2.getInstance(mContext).isDownloading()) {
								Logger.d(TAG, "onItemClick() :: LibraryQueueManager - cancelAll()");
								DownloadManager2.getInstance(mContext).cancelAll();
							}
						} // end execute()
					}, true);
				} else {
					this.onItemSelectedView(pPosition);
				} // end if
			} else {
				this.onItemSelectedView(pPosition);
			} // end if
		} // end if
	} // end onItemClick()

	/**
	 * SwipeRefreshWidget의 새로고침 아이콘 실행
	 */
	@Override
	public void onRefresh() {
		// With no callback, the spinner is stopped at once so it does not keep showing.
		if(this.mICallback != null) {
			this.mICallback.onRefresh();
		} else {
			this.setSwipeRefreshLayoutVisibility(false);
		} // end if
	} // end onRefresh()

	/**
	 * 다운로드 상태 값에 따른 퍼센트 값을 전달한다.
	 * @param pPosition global position index
	 * @param pProgress 퍼센트 (float)
	 */
	@Override
	public void onProgressUpdate(int pPosition, float pProgress) {
		// Progress values are only logged here. Rows are updated through the setProgress methods.
		Logger.d(this.TAG, "onProgressUpdate() :: position - " + pPosition + ", progress - " + pProgress);
	} // end onProgressUpdate()

	/**
	 * Adapter의 리소스를 해제한다.
	 */
	public void dispose() {
		// Releases the adapter's resources. The callback is cleared separately by
		// removeICallbackLibDetailList().
		if(this.mLibDetailItemListAdapter != null) {
			this.mLibDetailItemListAdapter.dispose();
		} // end if
	} // end dispose()

	/**
	 * 다운로드 대기열에 있는 도서의 ProgressStyle을 볼륨 목록에 반영한다.
	 * @param pLibraryVolumeDataList 서버 응답 값
	 */
	private void syncDownloader(List<LibraryVolumeData> pLibraryVolumeDataList) {
		try {
			List<Book2> cacheLibraries = DownloadManager2.getInstance(mContext).getQueue();

			// 각각의 다운로드 데이터 목록이 존재해야 한다.
			if(cacheLibraries == null || cacheLibraries.isEmpty() == true ||
				pLibraryVolumeDataList == null || pLibraryVolumeDataList.isEmpty() == true) {
				return;
			} // end if

			int cacheLibrariesSize = cacheLibraries.size();
			int libraryVolumeDataListSize = pLibraryVolumeDataList.size();

			Book2 book2Temp = null;
			LibraryVolumeData libraryVolumeDataTemp = null;
			for(int n=0; n<cacheLibrariesSize; n++) {
				// index 범위 판단
				if(IxvoTorUtil.isAvailableIndexSearch(cacheLibraries, n) == false) {
					continue;
				} // end if

				book2Temp = cacheLibraries.get(n);
				if(book2Temp == null) {
					continue;
				} // end if

				// Matching needs both pid and oid to be equal, and only the progress style is
				// copied. The loop visits every queue entry against every volume, so a queue of 5
				// and a list of 40 make 200 comparisons. A queued Book2 with a null pid or oid
				// ends the whole pass through the catch below.
				for(int p=0; p<libraryVolumeDataListSize; p++) {
					// index 범위 판단
					if(IxvoTorUtil.isAvailableIndexSearch(pLibraryVolumeDataList, p) == false) {
						continue;
					} // end if

					libraryVolumeDataTemp = pLibraryVolumeDataList.get(p);
					if(libraryVolumeDataTemp == null) {
						continue;
					} // end if

					// 대기열의 Book2와 볼륨 데이터의 PID, OID 비교
					if(book2Temp.getPid().equals(libraryVolumeDataTemp.getPid()) == true &&
						book2Temp.getOid().equals(libraryVolumeDataTemp.getOid()) == true) {
						// set up downloadProgressstyle 
						libraryVolumeDataTemp.setDownloadProgressStyle(book2Temp.getDownloadProgressStyle());
					} // end if
				} // end for p
			} // end for n
		} catch (Exception e) {
			Logger.e(this.TAG, "syncDownloader() Occurred Exception!", e);
		} // end catch
	} // end syncDownloader()

	/**
	 * Starts a download after the storage limit check. On Ok, or when storage is not limited, the
	 * row shows LOADING before downloadVolume() is called. When a network is present, the volume's
	 * thumbnail is then removed from the memory cache and from the file cache so it is fetched
	 * again.
	 */
	private void continueDownload(final int pPosition, final Object pAdapterItemData) {
		// 저장소의 용량 판단
		if(StorageUtil.isLimitStorageSize(MBApplication.context.getApplicationContext()) == true) {
			this.mICallback.showStorageLimitAlertDialog(new Action() {
				@Override
				public void execute() {
					Logger.d(TAG, "continueDownload() :: Ok");
					LibraryVolumeData libraryVolumeData = (LibraryVolumeData)pAdapterItemData;
					// progress style change
					setProgressTypeChange(DownloadProgressStyle.LOADING, libraryVolumeData, true);

					if(libraryVolumeData != null) {
						// download start
						mICallback.downloadVolume(libraryVolumeData);
						
						// 네트워크가 연결되어 있는 경우 (0 : 연결 없음)
						int networkType = NetworkUtil.networkState(MBApplication.context.getApplicationContext());
						if(networkType != 0) {
							// 썸네일 캐시를 삭제하여 다시 받도록 한다.
							String pid = libraryVolumeData.getPid();
							int volNo = libraryVolumeData.getVolNo();

							String section = "";
							String host = MBApplication.getThumbnailHost();
							/** 썸네일 파일 Url */
							String fileUrl = "";
							// The section test ignores case. "W" becomes "E", and every other
							// section value passes an empty section.
							if(mSection.equalsIgnoreCase("W") == true) {	// 웹툰일 경우
								section = "E";
							} // end if

							// An empty thumbnail host uses the overload without a host.
							if(TextUtils.isEmpty(host) == false) {
								fileUrl = StorageUtil.getVolumeThumbnailUrl(host, section, pid, volNo);
							} else {
								fileUrl = StorageUtil.getVolumeThumbnailUrl(section, pid, volNo);
							} // end if

							if(TextUtils.isEmpty(fileUrl) == false) {
								mLibDetailItemListAdapter.deleteThumbnailMemCache(fileUrl);
								mLibDetailItemListAdapter.deleteThumbnailFile(fileUrl);
							} // end if
						} // end if
					} // end if
				} // end execute()
			}, new Action() {
				@Override
				public void execute() {
					Logger.d(TAG, "continueDownload() :: Cancel");
					if(DownloadManager2.getInstance(mContext).isDownloading()) {
						Logger.d(TAG, "continueDownload() :: LibraryQueueManager - cancelAll()");
						DownloadManager2.getInstance(mContext).cancelAll();
					}
				} // end execute()
			}, new Action() {
				@Override
				public void execute() {
					Logger.d(TAG, "continueDownload() :: Failure");
					if(DownloadManager2.getInstance(mContext).isDownloading()) {
						Logger.d(TAG, "continueDownload() :: LibraryQueueManager - cancelAll()");
						DownloadManager2.getInstance(mContext).cancelAll();
					}
				} // end execute()
			}, true);
		} else {
			Logger.d(this.TAG, "continueDownload() :: Progress load waiting!!");
			LibraryVolumeData libraryVolumeData = (LibraryVolumeData)pAdapterItemData;
			// progress style change
			this.setProgressTypeChange(DownloadProgressStyle.LOADING, libraryVolumeData, true);

			if(libraryVolumeData != null) {
				// download start
				this.mICallback.downloadVolume(libraryVolumeData);
				
				// 네트워크가 연결되어 있는 경우 (0 : 연결 없음)
				int networkType = NetworkUtil.networkState(MBApplication.context.getApplicationContext());
				if(networkType != 0) {
					// 썸네일 캐시를 삭제하여 다시 받도록 한다.
					String pid = libraryVolumeData.getPid();
					int volNo = libraryVolumeData.getVolNo();

					String section = "";
					String host = MBApplication.getThumbnailHost();
					/** 썸네일 파일 Url */
					String fileUrl = "";
					// The section test ignores case. "W" becomes "E", and every other section
					// value passes an empty section.
					if(this.mSection.equalsIgnoreCase("W") == true) {	// 웹툰일 경우
						section = "E";
					} // end if

					// An empty thumbnail host uses the overload without a host.
					if(TextUtils.isEmpty(host) == false) {
						fileUrl = StorageUtil.getVolumeThumbnailUrl(host, section, pid, volNo);
					} else {
						fileUrl = StorageUtil.getVolumeThumbnailUrl(section, pid, volNo);
					} // end if

					if(TextUtils.isEmpty(fileUrl) == false) {
						this.mLibDetailItemListAdapter.deleteThumbnailMemCache(fileUrl);
						this.mLibDetailItemListAdapter.deleteThumbnailFile(fileUrl);
					} // end if
				} // end if
			} // end if
		} // end if
	} // end continueDownload()
	
} // end class LibraryDetailListLayout
