/*
 * Shows the volumes of one library item, lets the user download, cancel, delete and open them, and
 * keeps each row's download state in step with download events. The item (prodData) comes from the
 * launching Intent or from saved state, and initViews builds a toolbar-only screen around
 * LibraryDetailListLayout. Every onResume asks LibraryDetailPresenter for the volume list, and the
 * result comes back through onReceiveLocalLibraryBookVolumeData or onErrorLibraryBookVolumeData.
 * ComicDownloadEvent and NovelDownloadEvent arrive over EventBus, pass through commandQueue, and
 * update the rows and the download-all button. The list layout calls back through
 * LibDetailCallback to start, cancel or open volumes, and the presenter answers through
 * LibraryDetailContract.View with dialogs and state changes.
 */
package com.ixvotor.core.activity.mylibrary;

import com.ixvotor.ixvotor.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.mylibrary.LibraryDetailListLayout;
import com.ixvotor.core.model.AppSettings;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.model.LibraryVolumeListData;
import com.ixvotor.core.model.LibraryVolumeProdInfo;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.util.AlertDialogs;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.core.util.Logger;

import de.greenrobot.event.EventBus;
import font.FontUtil;
import callback.LibDetailCallback;
import callback.Action;
import handler.Disposable;
import callback.DownloadAlertCallback;
import event.ComicDownloadEvent;
import event.NovelDownloadEvent;
import inject.InjectView;
import network.NetworkUtil;
import presenter.LibraryDetailContract;
import presenter.LibraryDetailPresenter;

import java.util.List;

/**
 * <b>'내서재' 톱 작품 상세 뷰 담당 Activity</b>
 * 
 * 
 * '내서재' 톱 작품 상세 뷰 담당 Activity 이다.
 * 
 * 
 * @see BaseActivity2
 * @see LibDetailCallback
 * @see DownloadAlertCallback
 */
public class LibraryDetailACT extends BaseActivity2
							  implements View.OnClickListener, LibraryDetailContract.View, LibDetailCallback, DownloadAlertCallback {
	
	/**
	 * Tag used for every Logger call in this class.
	 */
	private final static String LOG_TAG = "LibraryDetailACT";
	
	/**
	 * Dialogs are kept in fields so each show method can first dismiss an earlier one. The
	 * data-network, change-volume, delete and duplicated-user dialogs are rebuilt on every show
	 * call, while the expired-volume dialog is built once and then reused.
	 */
	private AlertDialog  				dataNetworkAlertDialog;
	private AlertDialog					changeVolumeAlertDialog;
	private AlertDialog					expiredVolumeAlertDialog;
	private AlertDialog					deleteVolumeFileAlertDialog;
	private AlertDialog					duplicatedUserErrorPopup;
	
	/**
	 * Download event handlers run through this queue while it exists. onDestroy disposes and nulls
	 * it, and after that events are handled directly.
	 */
	private Disposable					commandQueue;
	
	@InjectView
	RelativeLayout      				libDetailLoadingProgress;
	@InjectView
	AppBarLayout 						libDetailAppbarLayoutGroup;
	@InjectView
	DrawerLayout 						drawerLayout;
	@InjectView
	Toolbar								tbAction;
	/**
	 * These toolbar views are looked up in the action bar's custom view, not in the activity
	 * layout.
	 */
	private ViewGroup					drawerTogglerGroup;
	private ImageButton					refreshButton;
	private ImageButton					searchButton;
	private ImageButton 				drawerTogglerButton;
	private ImageButton 				moreButton;
	private ImageButton 				backButton;
	private ImageView 					logoImage;
	private ImageButton 				downloadAllButton;
	private TextView 					titleText;
	private View 						bottomBar;
	
	/**
	 * Holds the volume rows, their download styles and the sort type. Most view-side updates in
	 * this class go through it, and onDestroy disposes it.
	 */
	private LibraryDetailListLayout 	listLayout;
	
	private LibraryDetailPresenter		libraryDetailPresenter;
	
	/**
	 * The library item whose volumes are shown. Its fields feed the title, the list section and
	 * unit, and every Book2 built for download, cancel and open calls. It is null if neither the
	 * Intent nor saved state carried it.
	 */
	private LibraryItem 				prodData;
	/**
	 * Read from the Intent key "is_checked_downloaded" but saved and restored under
	 * "is_checked_download_completed". It reaches the list layout once, in initViews.
	 */
	private boolean 					isCheckedDownloadCompleted;
	/**
	 * Read from the Intent and logged in handleIntent.
	 */
	private boolean 					isFiltered;
	
	/**
	 * <b>뷰 초기화 함수</b>
	 *
	 *
	 * 본 엑티비티의 뷰들 초기화 함수이다.
	 *
	 *
	 * @see #setContentView(int, boolean)
	 * @see #setDrawer(DrawerLayout)
	 * @see #actionBarInit(Toolbar, int)
	 * @see #getSupportActionBar()
	 * @see Toolbar#findViewById(int)
	 * @see LibraryDetailListLayout#setCheckedDownloadedPrev(boolean);
	 * @see LibraryDetailListLayout#setICallbackLibDetailList(LibDetailCallback)
	 */
	private void initViews() {
		setContentView(R.layout.act_new_library_detail, true);
		setDrawer(drawerLayout);
		actionBarInit(tbAction, R.layout.v_action_bar_new_main);
		// Custom display must be enabled so that getCustomView returns the layout passed to
		// actionBarInit; every toolbar lookup below depends on it.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View view = getSupportActionBar().getCustomView();

		listLayout = (LibraryDetailListLayout) findViewById(R.id.lib_detail_list_group);
		// Pushed into the list layout before any data arrives, so the first list shown already
		// reflects the flag.
		listLayout.setCheckedDownloadedPrev(isCheckedDownloadCompleted);
		listLayout.setICallbackLibDetailList(this);
		// A null or empty section or unit becomes "" before reaching the list layout. If prodData
		// is null, neither is set.
		if (prodData != null) {
			String section = prodData.getSection();
			String unit = prodData.getUnit();
			section = TextUtils.isEmpty(section) ? "" : section;
			unit = TextUtils.isEmpty(unit) ? "" : unit;
			listLayout.setSection(section);
			listLayout.setUnit(unit);
		}

		searchButton = (ImageButton)view.findViewById(R.id.ib_search);
		logoImage = (ImageView) view.findViewById(R.id.iv_img_logo);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		refreshButton = (ImageButton)view.findViewById(R.id.ib_refresh);
		moreButton = (ImageButton)view.findViewById(R.id.ib_more);
		drawerTogglerGroup = (ViewGroup) view.findViewById(R.id.fl_drawer_toggler);
		drawerTogglerButton = (ImageButton)view.findViewById(R.id.ib_drawer_toggler);
		backButton = (ImageButton)view.findViewById(R.id.ib_back);
		downloadAllButton = (ImageButton)view.findViewById(R.id.ib_download_all);
		bottomBar = view.findViewById(R.id.bottomBar);
		
		// The download-all button stays hidden until setVisibilityDownloadAll shows it, which
		// happens when download events or View callers find downloadable rows.
		downloadAllButton.setVisibility(View.GONE);
		downloadAllButton.setOnClickListener(this);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		bottomBar.setVisibility(View.VISIBLE);
		
		// The drawer toggle is hidden and the drawer is locked closed, so the drawer opens neither
		// by button nor by edge swipe.
		drawerTogglerGroup.setVisibility(View.GONE);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		// Only the back button, the title and the bottom bar stay visible in the toolbar.
		searchButton.setVisibility(View.GONE);
		logoImage.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		
		if (prodData != null) {
			String recentBookTitle = prodData.getTitle();
			titleText.setText(TextUtils.isEmpty(recentBookTitle) ? "" : recentBookTitle); 
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so download events are still
        // received while the activity is stopped. updateDownloadProgress limits which updates
        // apply then.
        EventBus.getDefault().register(this);

        try {
            // Saved state is read first. handleIntent then overwrites prodData and the flag from
            // the Intent, which on recreation still carries the launch extras. If the Intent lacks
            // "prod_data", prodData becomes null.
            if (savedInstanceState != null) {
                prodData = savedInstanceState.getParcelable("prod_data");
                isCheckedDownloadCompleted = savedInstanceState.getBoolean("is_checked_download_completed", false);
            }
            handleIntent(getIntent());
        } catch(Exception e) {
            // A failure here is only logged. initViews still runs and handles a null prodData.
            Logger.e(LOG_TAG,"onCreate() Occurred Exception!", e);
        }

        // initViews must follow the state reading because it pushes prodData and the flag into the
        // list layout and the title.
        initViews();
        commandQueue = new Disposable();

        // The presenter is created after the views. onResume relies on it existing when it
        // requests the list.
        libraryDetailPresenter = new LibraryDetailPresenter(getApplicationContext());
        libraryDetailPresenter.setView(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change delivered to this activity hides the list layout's volume
        // text.
        listLayout.hideBookVolumeText();
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new Intent replaces prodData and the flags. The title and section set in initViews are
		// not refreshed here, but the next onResume reloads the list for the new item.
		handleIntent(intent);
	}

	/**
	 * @see #onCreate(Bundle)
	 * @see Toolbar#findViewById(int)
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ib_back) {
			onBackPressed();
		} else if (view.getId() == R.id.ib_download_all) {
			// Network state 0 stops the action with a toast, and nothing is downloaded.
			if (NetworkUtil.networkState(this) == 0) {
				IxvoTorUtil.showSafetyToast(getApplicationContext(), R.string.lib_download_network_error_msg, Toast.LENGTH_SHORT);
				return;
			} else {
                // When storage is limited, the limit dialog is shown only if the list holds
                // volumes and prodData exists. Its success action runs downloadAll, and its
                // failure and cancel actions are null. Otherwise downloadAll runs at once and
                // makes its own checks.
                if (StorageUtil.isLimitStorageSize(getApplicationContext())) {
                    List<LibraryVolumeData> libVolumeList = listLayout.getAllVolumeData();
                    if (libVolumeList == null || libVolumeList.isEmpty() || prodData == null) {
                        return;
                    }

                    showStorageLimitAlertDialog(new Action() {
                        @Override
                        public void execute() {
                            downloadAll();
                        }
                    }, null, null, true);
                } else {
                    downloadAll();
                }
            }
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called. finish comes first so the reverse slide animation
		// applies to this exit.
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The list is requested on every resume, so returning from another screen reloads it. The
		// loading overlay stays up until the result or error callback hides it.
		requestVolumeList();
		
		// The value stored here is compared in updateDownloadProgress to decide whether progress
		// percentages are applied.
		MBApplication.currentActivity = this;
		MBApplication.sendPageAnalytics("Android_%s_LibraryItemACT_보관함_그룹");
        MBApplication.sendPageGADataLayer("Android_%s_LibraryItemACT_보관함_그룹");
	}

	@Override
	protected void onDestroy() {
		// The list layout, the presenter and the queue are disposed in that order. The EventBus
		// registration made in onCreate is dropped last.
		super.onDestroy();
		if (listLayout != null) {
			listLayout.dispose();
		}
		
		if (libraryDetailPresenter != null) {
			libraryDetailPresenter.dispose();
		}
		
		if(commandQueue != null) {
		    commandQueue.dispose();
		    commandQueue = null;
		}
		
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState == null) {
			return;
		}

        try {
            // These keys match the ones read in onCreate and onRestoreInstanceState. A failed put
            // is only logged.
            outState.putParcelable("prod_data", prodData);
            outState.putBoolean("is_checked_download_completed", isCheckedDownloadCompleted);
        } catch(Exception e) {
            Logger.e(LOG_TAG,"onSaveInstanceState() Occurred Exception!", e);
        }
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		// This runs after onCreate, so these saved values replace the ones handleIntent read. The
		// views set up in initViews keep the earlier values.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState == null) {
			return;
		}

        try {
            prodData = savedInstanceState.getParcelable("prod_data");
            isCheckedDownloadCompleted = savedInstanceState.getBoolean("is_checked_download_completed", false);
        } catch(Exception e) {
            Logger.e(LOG_TAG,"onRestoreInstanceState() Occurred Exception!", e);
        }
	}
	
	/**
	 * Does nothing. The list is filled only through onReceiveLocalLibraryBookVolumeData.
	 */
	@Override
	@Deprecated
	public void onReceiveLibraryBookVolumeData(LibraryVolumeListData pLibraryVolumeListData) {
	}
	
	/**
	 * <b>데이터 세팅 함수</b>
	 * 
	 * 
	 * 요청된 {@link LibraryVolumeData} 객체들을 {@link LibraryDetailListLayout} 으로 담당하는 리스트에 맞게 세팅한다.
	 * 
	 * 
	 * @param pLibraryVolumeListData 요청된 {@link LibraryVolumeData} 객체들을 가지고 있는 {@link LibraryVolumeListData}
	 * @see #onShowHideProgressBar(boolean);
	 */
	@Override
	public void onReceiveLocalLibraryBookVolumeData(LibraryVolumeListData pLibraryVolumeListData) {
		// The swipe refresh indicator stops whether or not data arrived. Null data leaves the rows
		// untouched, and the loading overlay is hidden in every case.
		if (listLayout != null) {
			listLayout.setSwipeRefreshLayoutVisibility(false);
			if (pLibraryVolumeListData != null) {
				pLibraryVolumeListData.getLibraryVolumeDataList();
				listLayout.receiveLocalDbLibraryVolumeList(pLibraryVolumeListData);
			}
		}
		
		onShowHideProgressBar(false);
	}

	/**
	 * <b>작품 권차 데이터 요청 실패 시 호출 되는 함수</b>
	 *
	 *
	 * 작품 권차 데이터 요청 실패 시 호출 되는 함수이다.
	 */
	@Override
	public void onErrorLibraryBookVolumeData(int errorCode, Object errorData) {
		// Any error shows the empty view and clears both progress indicators. The error code and
		// data are not inspected.
		if (listLayout != null) {
			listLayout.setSwipeRefreshLayoutVisibility(false);
			listLayout.changeEmptyViewState(true);
		}
		onShowHideProgressBar(false);
	}
	
	/**
	 * @see #onErrorLibraryBookVolumeData(int, Object)
	 * @see #updateDownloadProgress(Book2, boolean, boolean)
	 */
	public void onEventMainThread(final ComicDownloadEvent event) {
		// greenrobot EventBus calls onEventMainThread methods on the main thread. Events are
		// queued through commandQueue while it exists; after onDestroy nulls it, they run
		// directly.
		if(commandQueue  != null) {
			commandQueue.send(new Action() {
				@Override
				public void execute() {
					handleComicDownloadEvent(event);
				}
			});
		} else {
			handleComicDownloadEvent(event);
		}
	}

	/**
	 * 
	 * <b>다운로드 완료 이벤트 핸들러 함수</b>
	 * 
	 * 
	 * 만화 다운로드 완료 이벤트 핸들러 함수 이다.
	 * 
	 * 
	 * @param pComicDownloadEvent EventBus 로 부터 브로드캐스팅 되어진 만화 다운로드 완료 이벤트
	 * @see #onEventMainThread(ComicDownloadEvent)
	 * @see #updateDownloadProgress(Book2, boolean, boolean)
	 */
	private void handleComicDownloadEvent(final ComicDownloadEvent pComicDownloadEvent) {
		try {
			// Two cases take the status branch: a finished download, and a start event whose book
			// reports 0 progress. Every other event goes to updateDownloadProgress, for example a
			// start event at 35 percent or an unfinished, unstarted one.
			if (pComicDownloadEvent.isFinish() 
					|| ((pComicDownloadEvent.isStart()) && (pComicDownloadEvent.book.getDownloadProgress() == 0))) {
				if (pComicDownloadEvent.isFinish()) {
					final Book2 book = pComicDownloadEvent.book;
					if (book == null) {
						return;
					}
					
					// The book is mapped back to the row data that the list layout matches on.
					final LibraryVolumeData pLibraryVolumeData = StorageUtil.getLibraryVolumeDataFromBook(book);
					Logger.d(LOG_TAG, "onEventMainThread() [ComicDownloadEvent] :: libraryVolumeData - " + pLibraryVolumeData);
					// Styles are checked in this priority: failure first, then completion
					// (complete flag with progress of at least 100, or a COMPLETE style), then
					// LOADING, then DOWNLOADING_PROGRESS, and anything else resets the row to
					// READY. For example, a finished book with progress 100, the complete flag
					// false and style DOWNLOADING_PROGRESS is shown as DOWNLOADING_PROGRESS.
					if (book.getDownloadProgressStyle() == DownloadProgressStyle.DOWNLOAD_FAILURE) {
						listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_FAILURE, pLibraryVolumeData, true);
					} else if ((book.isDownloadComplete() && (book.getDownloadProgress() >= 100))
							|| (book.getDownloadProgressStyle() == DownloadProgressStyle.DOWNLOAD_COMPLETE)) {
						listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_COMPLETE, pLibraryVolumeData, true);
						// Completion also refreshes the downloaded-volume list.
						listLayout.refreshDownloadCompleteList();
					} else {
						if (book.getDownloadProgressStyle() == DownloadProgressStyle.LOADING) {
							listLayout.setProgressTypeChange(DownloadProgressStyle.LOADING, pLibraryVolumeData, true);
						} else if (book.getDownloadProgressStyle() == DownloadProgressStyle.DOWNLOADING_PROGRESS) {
							listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOADING_PROGRESS, pLibraryVolumeData, true);
						} else {
							listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_READY, pLibraryVolumeData, true);
						}
					}
				}
				
				// After a finish or a zero-progress start, the download-all button is shown only
				// if some row can still be downloaded.
				if (listLayout != null) {
					if (listLayout.existsDownloadableItems()) {
						setVisibilityDownloadAll(true);
					} else {
						setVisibilityDownloadAll(false);
					}
				}
			} else {
				updateDownloadProgress(pComicDownloadEvent.book, pComicDownloadEvent.isFinish(), pComicDownloadEvent.isStart());
			}
		} catch(Throwable e) {
			// Any Throwable, including one from the list layout, is logged and not rethrown to the
			// event bus.
			Logger.e(LOG_TAG, "onEventMainThread() :: ComicDownloadEvent Occurred Error!", e);
		}
	}
	
	/**
	 * @see #onErrorLibraryBookVolumeData(int, Object)
	 * @see #updateDownloadProgress(Book2, boolean, boolean)
	 */
	public void onEventMainThread(final NovelDownloadEvent event) {
		// Uses the same queueing as the comic event handler.
		if(commandQueue  != null) {
			commandQueue.send(new Action() {
				@Override
				public void execute() {
					handleNovelDownloadEvent(event);
				}
			});
		} else {
			handleNovelDownloadEvent(event);
		}
	}

	/**
	 * 
	 * <b>다운로드 완료 이벤트 핸들러 함수</b>
	 * 
	 * 
	 * 웹소설 다운로드 완료 이벤트 핸들러 함수 이다.
	 * 
	 * 
	 * @param pNovelDownloadEvent EventBus 로 부터 브로드캐스팅 되어진 웹소설 다운로드 완료 이벤트
	 * @see #onEventMainThread(NovelDownloadEvent)
	 * @see #updateDownloadProgress(Book2, boolean, boolean)
	 */
	private void handleNovelDownloadEvent(final NovelDownloadEvent pNovelDownloadEvent) {
		try {		
			// Mirrors handleComicDownloadEvent step for step: the same two cases, the same style
			// priority and the same download-all visibility update.
			if (pNovelDownloadEvent.isFinish() || ((pNovelDownloadEvent.isStart()) && (pNovelDownloadEvent.book.getDownloadProgress() == 0))) {
				if (pNovelDownloadEvent.isFinish()) {
					final Book2 book = pNovelDownloadEvent.book;
					if (book == null) {
						return;
					}
					
					final LibraryVolumeData pLibraryVolumeData = StorageUtil.getLibraryVolumeDataFromBook(book);
					Logger.d(LOG_TAG, "onEventMainThread() [NovelDownloadEvent] :: libraryVolumeData - " + pLibraryVolumeData);
					if (pNovelDownloadEvent.book.getDownloadProgressStyle() == DownloadProgressStyle.DOWNLOAD_FAILURE) {
						listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_FAILURE, pLibraryVolumeData, true);
					} else if ((book.isDownloadComplete() && (book.getDownloadProgress() >= 100))
								|| (book.getDownloadProgressStyle() == DownloadProgressStyle.DOWNLOAD_COMPLETE)) {
						listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_COMPLETE, pLibraryVolumeData, true);
						listLayout.refreshDownloadCompleteList();
					} else {
						if (book.getDownloadProgressStyle() == DownloadProgressStyle.LOADING) {
							listLayout.setProgressTypeChange(DownloadProgressStyle.LOADING, pLibraryVolumeData, true);
						} else if (book.getDownloadProgressStyle() == DownloadProgressStyle.DOWNLOADING_PROGRESS) {
							listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOADING_PROGRESS, pLibraryVolumeData, true);
						} else {
							listLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOAD_READY, pLibraryVolumeData, true);
						}
					}
				}
				
				if (listLayout != null) {
					if (listLayout.existsDownloadableItems()) {
						setVisibilityDownloadAll(true);
					} else {
						setVisibilityDownloadAll(false);
					}
				}
			} else {
				updateDownloadProgress(pNovelDownloadEvent.book, pNovelDownloadEvent.isFinish(), pNovelDownloadEvent.isStart());
			}
		} catch(Throwable e) {
			Logger.e(LOG_TAG, "onEventMainThread() :: NovelDownloadEvent Occurred Error!", e);
		}
	}
	
	@Override
	public void onProgressUpdate(final int currentPosition, final float currentProgress) {
		// Only logs the position and the progress value.
		Logger.d(LOG_TAG, "onProgressUpdate() :: position - " + currentPosition + ", progress - " + currentProgress);
	}
	
	@Override
	public boolean isValidActivityLifeCycle() {
		// Uses the same check as isValidLifeCycle.
		return IxvoTorUtil.isActivatingActivity(this);
	}
	
	@Override
	public void showErrorAlert(String errorMsg) {
		Logger.d(LOG_TAG, "showErrorAlert()");
		
		// Empty messages are dropped, and the error dialog appears only while the activity is
		// active.
		if (TextUtils.isEmpty(errorMsg)) {
			return;
		}
		
		if (isValidLifeCycle()) {
			BaseActivity.error(this, errorMsg);
		}
	}
	
	@Override
	public void showToastMsg(String toastMessage) {
		Logger.d(LOG_TAG, "showToastMsg()");
		// The toast uses the application context. Exceptions from making or showing it are
		// ignored.
		if (TextUtils.isEmpty(toastMessage)) {
			return;
		}
		
		try {
			Toast toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
			if (toast != null) { 
				toast.show();
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * <b>리스트 스와이프 when refresh 함수</b>
	 * 
	 * 
	 * 리스트 스와이프 when refresh 함수 이다.
	 */
	@Override
	public void onRefresh() {
		// Re-requests the list with the current sort value. Unlike requestVolumeList, it does not
		// show the loading overlay, and listLayout must already exist.
		if (libraryDetailPresenter != null) {
			libraryDetailPresenter.requestLibraryBookVolumeList(prodData, listLayout.getLibDetailSortType().getValue());
		}
	}
	
	/**
	 * <b>Progress Bar(Loading) 보여줬다 감춰줬다 하는 함수</b>
	 * 
	 * 
	 * Progress Bar(Loading) 보여줬다 감춰줬다 하는 함수 이다.
	 * 
	 * 
	 *  {@code TRUE}는 보여주기, {@code FALSE}는 감추기
	 *
	 * @param isShowProgress TRUE/FALSE
	 * @see #onReceiveLocalLibraryBookVolumeData(LibraryVolumeListData)
	 */
	public void onShowHideProgressBar(final boolean isShowProgress) {
		if (libDetailLoadingProgress == null) {
			return;
		}

		// GONE takes the overlay out of the layout rather than just hiding it.
		libDetailLoadingProgress.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
	}

	/**
	 * 
	 * <b>초기 다운로드 호출 시 데이터 네트워크 경고 메시지 팝업을 보여주는 함수</b>
	 * 
	 * 
	 * 초기 다운로드 호출 시 데이터 네트워크 경고 메시지 팝업을 보여주는 함수 이다.
	 * 
	 * 
	 * @param books
	 */
	public void showDataNetworkAlertDialog(final List<Book2> books) {
		try {
			// Any earlier dialog is dismissed and a new one is built, so the confirm button uses
			// this call's books.
			hideDataNetworkAlertDialog();
			dataNetworkAlertDialog = null;
			
			if (dataNetworkAlertDialog == null) {
				// Confirming downloads the books passed to this call and hides the download-all
				// button. Cancelling resets every row to READY, which undoes the LOADING state
				// that downloadAll set before calling this.
				dataNetworkAlertDialog = AlertDialogs.getDefaultConfirmAlertDialog(LibraryDetailACT.this, 
						"알림", getResources().getString(R.string.lib_download_network_cellular_confirm_msg), false, "확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (libraryDetailPresenter != null && listLayout != null) {
							libraryDetailPresenter.downloadAll(books);
							setVisibilityDownloadAll(false);
						}
					}
				}, "취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listLayout.setAllProgressTypeChange(DownloadProgressStyle.DOWNLOAD_READY, true);
					}
				});
				
				FontUtil.setAlertDlgTextSize(dataNetworkAlertDialog, 14.5f);
			}
			
			// The dialog is shown only while the activity is active and only if it is not already
			// showing.
			if (isValidLifeCycle() && !dataNetworkAlertDialog.isShowing()) {
				dataNetworkAlertDialog.show();
			}
			
		} catch(Exception e) {
			Logger.e(LOG_TAG, "showDataNetworkAlertDialog() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>클릭한 권차 이용권 이 만료 되었을 때 보여주는 Alert 함수</b>
	 * 
	 * 
	 * 클릭한 권차 이용권 이 만료 되었을 때 보여주는 Alert 함수 이다.
	 */
	@Override
	public void showExpiredVolumeAlertDialog() {
		try {
			// The field is not nulled after hiding, so the dialog built on the first call is
			// reused by later calls.
			hideExpiredVolumeAlertDialog();
			
			if (expiredVolumeAlertDialog == null) {
				expiredVolumeAlertDialog = AlertDialogs.getDefaultConfirmAlertDialog(LibraryDetailACT.this, -1, 
								R.string.lib_alert_expired_date_text, true, R.string.book_detail_page, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// prodData and its detail URL are read at click time, so a URL updated by
						// setRecentProdData is the one opened.
						if (libraryDetailPresenter != null && prodData != null) {
							String detailUrl = prodData.getDetailUrl();
							libraryDetailPresenter.moveToBookDetail(LibraryDetailACT.this, detailUrl);
						}
					}
				}, R.string.lib_alert_expired_date_btn_cancel, new DialogInterface.OnClickListener() {
					// Cancelling only closes the dialog.
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				FontUtil.setAlertDlgTextSize(expiredVolumeAlertDialog, 14.5f);
			}
			
			if (isValidLifeCycle() && !expiredVolumeAlertDialog.isShowing()) {
				expiredVolumeAlertDialog.show();
			}
		} catch(Exception e) {
			Logger.e(LOG_TAG, "showExpiredVolumeAlertDialog() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>작품 상세 페이지 이동 함수</b>
	 * 
	 * 
	 * 작품 상세 페이지 이동 함수 이다.
	 */
	@Override
	public void moveToBookDetail(String detailUrl) {
		// Delegates to the presenter with this activity as the context.
		if (libraryDetailPresenter != null) {
			libraryDetailPresenter.moveToBookDetail(this, detailUrl);
		}
	}
	
	/**
	 * 
	 * <b>데이터 초기화를 해주는 함수</b>
	 * 
	 * 
	 * 데이터 초기화를 해주는 함수 이다.
	 * 
	 * 
	 * @param pIntent startActivity 로 부터 전달 되어진 Intent
	 */
	private void handleIntent( final Intent pIntent ) {
		// A null Intent leaves the current state as it was.
		if (pIntent == null) {
			return;
		}
		
		// Missing extras give false for both flags and null for prodData.
		isCheckedDownloadCompleted = pIntent.getBooleanExtra("is_checked_downloaded", false);
		prodData = pIntent.getParcelableExtra("prod_data");
		isFiltered = pIntent.getBooleanExtra("is_filtered", false);
		
		Logger.d(LOG_TAG, "handleBundle() :: mIsCheckedDownloadCompleted - " + isCheckedDownloadCompleted);
		Logger.d(LOG_TAG, "handleBundle() :: mIsFiltered - " + isFiltered);
	}
	
	/**
	 * <b>다운로드 상태 UI 업데이트 하는 함수</b>
	 * 
	 * 
	 * 다운로드 상태 및 진행률(Progress) UI 업데이트 하는 함수 이다.
	 * 
	 * 
	 * @param book
	 * @param isDownloaded
	 * @param isStart
	 */
	private void updateDownloadProgress(final Book2 book, final boolean isDownloaded, final boolean isStart) {
		if (listLayout == null) {
			return;
		}

		// The volume data derived from the book identifies the row. A book that maps to no row is
		// ignored.
		final LibraryVolumeData pLibraryVolumeData = StorageUtil.getLibraryVolumeDataFromBook(book);
		if (pLibraryVolumeData == null) {
			return;
		}

		// The style is always applied. The percentage is applied only when this is the activity
		// stored by the last onResume, so after another screen resumes, rows keep updating their
		// style but not their percentage.
		listLayout.setProgressTypeChange(book.getDownloadProgressStyle(), pLibraryVolumeData, true);
		
		if (MBApplication.currentActivity == this) {
			listLayout.setProgressChange(book.getDownloadProgress(), pLibraryVolumeData, true);
		} 
	}
	
	/**
	 * <b>엑티비티가 활성 상태인지 여부를 리턴</b>
	 * 
	 * 
	 * 엑티비티가 활성 상태인지 여부를 리턴 한다.
	 * 
	 * 
	 * @return {@code true} == 활성 상태, {@code false} == 비활성 상태
	 * @see IxvoTorUtil#isActivatingActivity(Context)
	 */
	@Override
	public boolean isValidLifeCycle() {
		// Checked before each dialog in this class is shown.
		return IxvoTorUtil.isActivatingActivity(this);
	}
	
	/**
	 * <b>권차 버전 변경 알림 팝업 다이얼로그 보여주는 함수</b>
	 * 
	 * 
	 * 권차 버전 변경 알림 팝업 다이얼로그 보여주는 함수 이다.
	 * 
	 * 
	 * @see IxvoTorUtil#isActivatingActivity(Context)
	 */
	@Override
	public void showChangeVolumeAlertDialog(DialogInterface.OnClickListener positiveBtnListener, DialogInterface.OnClickListener negativeBtnListener) {
		try {
			// The dialog is rebuilt on every call because its listeners come from the caller.
			hideChangeVolumeAlertDialog();
			changeVolumeAlertDialog = null;
			
			if (changeVolumeAlertDialog == null) {
				changeVolumeAlertDialog = AlertDialogs.getDefaultConfirmAlertDialog(this, -1, R.string.lib_alert_update_prod_text , true,
						R.string.lib_alert_update_prod_btn_ok, positiveBtnListener, R.string.lib_alert_update_prod_btn_cancel, negativeBtnListener);
				
				FontUtil.setAlertDlgTextSize(changeVolumeAlertDialog, 14.5f);
			}
			
			if (isValidLifeCycle() && !changeVolumeAlertDialog.isShowing()) {
				changeVolumeAlertDialog.show();
			}
		} catch(Exception e) {
			Logger.e(LOG_TAG,"showAlertDialog() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>유료 권차 다운로드 시 스토리지 제한 해제 팝업 다이얼로그 보여주는 함수</b>
	 * 
	 * 
	 * 유료 권차 다운로드 시 스토리지 제한 해제 팝업 다이얼로그 보여주는 함수 이다.
	 *
	 * @param successCallback
	 * @param failureCallback
	 * @param cancelCallback
     * @param isShowCountingDialog
	 * @see DownloadAlertCallback
	 * @see #showLimitStorageAlertDialog(Action, Action, Action, boolean)
	 */
	@Override
	public void showStorageLimitAlertDialog(Action successCallback, Action failureCallback, Action cancelCallback, boolean isShowCountingDialog) {
		// Delegates to the inherited showLimitStorageAlertDialog with the callbacks unchanged.
		showLimitStorageAlertDialog(successCallback, failureCallback, cancelCallback, isShowCountingDialog);
	}
	
	/**
	 *
	 * <b>다운로드 실패 시 팝업 다이얼로그 보여주는 함수</b>
	 *
	 *
	 * 다운로드 실패 시 팝업 다이얼로그 보여주는 함수 이다.
	 *
	 *
	 * @param successCallback
	 * @param failureCallback
	 * @param cancelCallback
	 * @see DownloadAlertCallback
	 * @see #showFailedDownloadAlertDialog(Action, Action, Action, boolean)
	 */
	@Override
	public void showDownloadFailedAlertDialog(Action successCallback, Action failureCallback, Action cancelCallback, boolean isShowCountingDialog) {
		// Delegates to the inherited showFailedDownloadAlertDialog with the callbacks unchanged.
		showFailedDownloadAlertDialog(successCallback, failureCallback, cancelCallback, isShowCountingDialog);
	}
	
	/**
	 * <b>권차 다운로드 함수</b>
	 * 
	 * 
	 * 선택한 권차의 파일 다운로드를 요청하는 함수 이다.
	 * 
	 * 
	 * @param volume
	 */
	@Override
	public void downloadVolume(final LibraryVolumeData volume) {
		Logger.d(LOG_TAG, "downloadVolume()");
		
		if (libraryDetailPresenter == null) {
			return;
		}
		
		if (volume == null) {
			return;
		}
		
		// The Book2 combines prodData's item fields with the chosen volume, and the presenter
		// downloads that file.
		Book2 book = StorageUtil.copyBookData(this.prodData, volume);
		libraryDetailPresenter.downloadVolumeFile(book);
	}
	
	/**
	 * <b>다운로드 강제 캔슬 함수</b>
	 * 
	 * 
	 * 다운로드 강제 캔슬 함수 이다.
	 * 
	 * 
	 * @param volume
	 */
	@Override
	public void cancelDownloadVolume(final LibraryVolumeData volume) {
		Logger.d(LOG_TAG, "cancelDownloadVolume()");
		
		if (libraryDetailPresenter == null) {
			return;
		}
		
		if (volume == null) {
			return;
		}
		
		// The Book2 is built the same way as in downloadVolume before the presenter cancels it.
		Book2 book = StorageUtil.copyBookData(this.prodData, volume);
		libraryDetailPresenter.cancelVolumeFile(book);
	}
	
	@Override
	public LibraryItem getProdData() {
		return this.prodData;
	}

	@Override
	public String getBookTitle() {
		// With no item, the title is "", but getPid below returns null.
		return prodData != null ? prodData.getTitle() : "";
	}

	@Override
	public String getPid() {
		return prodData != null ? prodData.getPid() : null;
	}

	@Override
	public String getSortBy() {
		// Returns null while the list layout is not built yet.
		if (listLayout == null) {
			return null;
		}

		return listLayout.getLibDetailSortType().getValue();
	}
	
	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	@Override
	public void openBook() {
		// Opens through the inherited openBook with a null argument.
		super.openBook(null);
	}

	@Override
	public int getRecentBookVolumeNumber() {
		// With no item, returns -1 for the volume number and "" for the volume title.
		return prodData != null ? prodData.getRecentVolume() : -1;
	}
	
	@Override
	public String getRecentBookVolumeTitle() {
		return prodData != null ? prodData.getRecentVolumeTitle() : "";
	}
	
	@Override
	public void setRecentProdData(LibraryVolumeProdInfo data) {
		// Copies six recent-volume fields into prodData in place, and only when both objects
		// exist. Because prodData is saved in onSaveInstanceState, these changes survive
		// recreation.
		if (prodData != null && data != null) {
			prodData.setRecentVolume(data.getRecentVol());
			prodData.setRecentProdUnit(data.getUnit());
			prodData.setRecentVolumeTitle(data.getRecentVolTitle());
			prodData.setRecentVolumeIsFree(data.isRecentVolIsFree());
			prodData.setRecentVolumeExpire(data.isRecentVolExpire());
			prodData.setDetailUrl(data.getDetailUrl());
		}
	}
	
	@Override
	public void showDeleteVolumeFileAlertDialog(Action positiveCommand, Action negativeCommand) {
		try {
			// The dialog is rebuilt per call so its buttons run this call's actions. A null action
			// just closes the dialog.
			hideDeleteVolumeFileAlertDialog();
			deleteVolumeFileAlertDialog = null;
			
			if (deleteVolumeFileAlertDialog == null) {
				deleteVolumeFileAlertDialog = AlertDialogs.getDefaultConfirmAlertDialog(this, -1, 
						R.string.lib_alert_delete_volume_file_text, true, R.string.lib_alert_delete_volume_file_btn_ok_text, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (positiveCommand != null) {
							positiveCommand.execute();
						}
					}
				}, R.string.lib_alert_delete_volume_file_btn_cancel_text, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (negativeCommand != null) {
							negativeCommand.execute();
						}
					}
				});
				
				FontUtil.setAlertDlgTextSize(deleteVolumeFileAlertDialog, 14.5f);
			}
			
			if (isValidLifeCycle() && !deleteVolumeFileAlertDialog.isShowing()) {
				deleteVolumeFileAlertDialog.show();
			}
		} catch(Exception e) {
			Logger.e(LOG_TAG, "showDeleteVolumeFileAlertDialog() Occurred Exception!", e);
		}
	}

	@Override
	public void refreshFreeExpiredVolume(final LibraryItem libraryData, final LibraryVolumeData targetVolumeData) {
		Logger.d(LOG_TAG, "refreshFreeExpiredVolume()");
		// Uses the item passed in, not the field. A missing input, a null Book2 or a missing
		// presenter is logged and stops the request.
		if( libraryData == null || targetVolumeData == null) {
			Logger.e(LOG_TAG, "refreshFreeExpiredVolume() :: LibraryProductData or LibraryVolumeData is Null!");
			return;
		}

		Book2 book = StorageUtil.copyBookData(libraryData, targetVolumeData);
		if(book == null) {
			Logger.e(LOG_TAG, "refreshFreeExpiredVolume() :: Book is Null!");
			return;
		}

		if(libraryDetailPresenter == null) {
			Logger.e(LOG_TAG, "refreshFreeExpiredVolume() :: mLibraryDetailPresenter is Null!");
			return;
		}

		libraryDetailPresenter.reqAuthFreeExpiredVolume(this, book);
	}

    @Override
    public void openBookContinued(final int volumeNumber) {
        Logger.d(LOG_TAG, "openBookContinued(int pVolumeNumber) :: pVolumeNumber - " + volumeNumber);
        if (libraryDetailPresenter == null) {
            return;
        }

        // Only the item data is copied into the Book2. The presenter gets the volume number to
        // continue from.
        final Book2 book = StorageUtil.copyBookProdData(prodData);
        libraryDetailPresenter.continueShowingBook(book, volumeNumber);
    }

    @Override
    public void openBookContinued(final int position, final LibraryVolumeData volume) {
		Logger.d(LOG_TAG, "openBookContinued(int position, LibraryVolumeData pLibraryVolumeData) :: position - " + position);
		if(libraryDetailPresenter == null) {
			return;
		}

		// Passes prodData itself, with the row position, instead of a copied Book2.
		libraryDetailPresenter.continueShowingBook(this.prodData, volume, position);
	}

    @Override
	public void openBook(final LibraryVolumeData volume, final boolean isSupportContinuousPlay) {
		if(libraryDetailPresenter != null) {
			// Passes this activity, the item, the volume and the continuous-play flag to the
			// presenter unchanged.
			libraryDetailPresenter.openBook(this, this.prodData, volume, isSupportContinuousPlay);
		}
	}

	@Override
	public void onFailureStorageLimitedCommand(Action successCallback, Action failureCallback, Action cancelCallback, boolean isShowCountingDialog) {
		// Shows the same dialog as showStorageLimitAlertDialog.
		showStorageLimitAlertDialog(successCallback, failureCallback, cancelCallback, isShowCountingDialog);
	}
	
	/**
	 * <b>중복된 유저 시 팝업 콜백 받는 함수</b>
	 * 
	 * 
	 * 중복된 유저 시 팝업 콜백 받는 함수 이다.
	 * 
	 * 
	 * @param errorMsg
	 * @see #hideDuplicatedUserErrorPopup()
	 */
	@Override
	public void showDuplicatedUserErrorPopup(String errorMsg) {
		// Hiding nulls the field, so the popup is always rebuilt with this call's message.
		hideDuplicatedUserErrorPopup();
		
		try {
			if (duplicatedUserErrorPopup == null) {
				duplicatedUserErrorPopup = AlertDialogs.getDefaultAlertDialog(LibraryDetailACT.this, 
						"알림", errorMsg, false, "확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Confirming cancels all downloads, resets every row to READY, and
							// recomputes the download-all button from the rows still downloadable.
							// Errors on this path are ignored.
							if (listLayout != null && libraryDetailPresenter != null) {
								libraryDetailPresenter.cancelDownloadAll();
								listLayout.setAllProgressTypeChange(DownloadProgressStyle.DOWNLOAD_READY, true);
								if (listLayout.existsDownloadableItems()) {
									setVisibilityDownloadAll(true);
								} else {
									setVisibilityDownloadAll(false);
								}
							}
						} catch(Exception e) {
							
						}
					}
				});
				
				FontUtil.setAlertDlgTextSize(duplicatedUserErrorPopup, 14.5f);
			}
			
			if (isValidLifeCycle() && !duplicatedUserErrorPopup.isShowing()) {
				duplicatedUserErrorPopup.show();
			}
		} catch(Exception e) {
			Logger.e(LOG_TAG, "showDuplicatedUserErrorPopup() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>모두 다운로드 버튼 보여주기/감추기 함수</b>
	 * 
	 * 
	 * {@code TRUE}는 보여주기, {@code FALSE}는 감추기
	 * 
	 * 
	 * @param isShowing TRUE/FALSE
	 * @see View#setVisibility(int)
	 */
	@Override
	public void setVisibilityDownloadAll(final boolean isShowing) {
		Logger.d(LOG_TAG, "setVisibilityDownloadAll() :: pIsShowingDownloadAllButton - " + isShowing);
		if (downloadAllButton == null) {
			return;
		}
		
		// After initViews, this is the only place where the button's visibility changes.
		downloadAllButton.setVisibility(isShowing ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 
	 * <b>중복 유저 에러 팝업 다이얼로그 감추는 함수</b>
	 * 
	 * 
	 * 중복 유저 에러 팝업 다이얼로그 감추는 함수 이다.
	 * 
	 * 
	 * @see Dialog#dismiss()
	 */
	private void hideDuplicatedUserErrorPopup() {
		try {
			if (duplicatedUserErrorPopup == null) {
				return;
			}
			
			// The field is nulled so the next show builds a new popup with its own message.
			duplicatedUserErrorPopup.dismiss();
			duplicatedUserErrorPopup = null;
		} catch(Exception e) {
			Logger.e(LOG_TAG, "hideDuplicatedUserErrorPopup() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>데이터 네트워크 경고 팝업창 감추는 함수</b>
	 * 
	 * 
	 * 데이터 네트워크 경고 팝업창 감추는 함수 이다.
	 * 
	 * 
	 * @see Dialog#isShowing()
	 * @see Dialog#dismiss()
	 */
	private void hideDataNetworkAlertDialog() {
		// The field is kept after dismissing. The next show call replaces it with a new dialog.
		if (dataNetworkAlertDialog == null) {
			return;
		}
		
		try {
    		if (dataNetworkAlertDialog.isShowing()) {
    			dataNetworkAlertDialog.dismiss();
    		}
		} catch(Exception e) {
			Logger.e(LOG_TAG, "hideDataNetworkAlertDialog() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>유료 대여 만료 팝업창 감추는 함수</b>
	 * 
	 * 
	 * 유료 대여 만료 팝업창 감추는 함수 이다.
	 * 
	 * 
	 * @see Dialog#isShowing()
	 * @see Dialog#dismiss()
	 */
	private void hideExpiredVolumeAlertDialog() {
		// The field is kept so that showExpiredVolumeAlertDialog can reuse the same dialog.
		if (expiredVolumeAlertDialog == null) {
			return;
		}
		
		try {
    		if (expiredVolumeAlertDialog.isShowing()) {
    			expiredVolumeAlertDialog.dismiss();
    		}
		} catch(Exception e) {
			Logger.e(LOG_TAG, "hideExpiredVolumeAlertDialog() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>권차 버전 변경 알림 팝업창 감추는 함수</b>
	 * 
	 * 
	 * 권차 버전 변경 알림 팝업창 감추는 함수 이다.
	 * 
	 * 
	 * @see Dialog#isShowing()
	 * @see Dialog#dismiss()
	 */
	private void hideChangeVolumeAlertDialog() {
		// The caller nulls the field after this, so the next show builds a new dialog.
		try {
			if (changeVolumeAlertDialog == null) {
				return;
			}
			
			if (changeVolumeAlertDialog.isShowing()) {
				changeVolumeAlertDialog.dismiss();
			}
		} catch(Exception e) {
			Logger.e(LOG_TAG, "hideChangeVolumeAlertDialog() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>권차 파일 삭제 알림 팝업창 감추는 함수</b>
	 * 
	 * 
	 * 권차 파일 삭제 알림 팝업창 감추는 함수 이다.
	 * 
	 * 
	 * @see Dialog#isShowing()
	 * @see Dialog#dismiss()
	 */
	private void hideDeleteVolumeFileAlertDialog() {
		// The caller nulls the field after this, so the next show builds a dialog with new
		// actions.
		try {
			if (deleteVolumeFileAlertDialog == null) {
				return;
			}
			
			if (deleteVolumeFileAlertDialog.isShowing()) {
				deleteVolumeFileAlertDialog.dismiss();
			}
		} catch(Exception e) {
			Logger.e(LOG_TAG, "hideDeleteVolumeFileAlertDialog() Occurred Exception!", e);
		}
	}
	
	/**
	 * <b>모두 다운로드 버튼 클릭 시 호출되어질 함수</b>
	 * 
	 * 
	 * 모두 다운로드 버튼 클릭 시 호출되어질 함수 이다.
	 * 데이터 네트워크 경고 설정이 켜져 있고 모바일 네트워크 상태이면 확인 팝업을 먼저 보여준다.
	 * 
	 * 
	 * @see List#isEmpty()
	 */
	private void downloadAll() {
		if (listLayout == null || libraryDetailPresenter == null) {
			return;
		}
		
		if (prodData == null) {
			return;
		}
		
		final AppSettings appSettings = MBApplication.currentSettings;
		// This direct path is taken when settings are missing, the alert setting is off, or the
		// network state is anything but 2. Rows switch to LOADING before the volume list is read,
		// and the button is hidden once the presenter has the books.
		if (appSettings == null || !appSettings.isAlertNetwork() || (NetworkUtil.networkState(this) != 2)) {
			listLayout.setAllProgressTypeChange(DownloadProgressStyle.LOADING, true);
			List<LibraryVolumeData> libVolumeList = listLayout.getAllVolumeData();
			if (libVolumeList == null || libVolumeList.isEmpty()) {
				return;
			}
			
			List<Book2> books = StorageUtil.copyBookData(prodData, libVolumeList);
			libraryDetailPresenter.downloadAll(books);
			setVisibilityDownloadAll(false);
			return;
		}
		
		// For example, with the alert on, network state 2 and five volumes, five Book2 objects are
		// built and the confirmation dialog decides whether to download. If the activity is not
		// active, nothing further happens.
		if (appSettings.isAlertNetwork() && isValidLifeCycle()) {
			listLayout.setAllProgressTypeChange(DownloadProgressStyle.LOADING, true);
			List<LibraryVolumeData> libVolumeList = listLayout.getAllVolumeData();
			if (libVolumeList == null || libVolumeList.isEmpty()) {
				return;
			}
			
			List<Book2> books = StorageUtil.copyBookData(prodData, libVolumeList);
			showDataNetworkAlertDialog(books);
		}
	}
	
	private void requestVolumeList() {
		if (libraryDetailPresenter != null) {
		    // Called from onResume after onCreate has built listLayout and the presenter. The
		    // overlay is shown after the request is issued and hidden by the result or error
		    // callback.
		    libraryDetailPresenter.requestLibraryBookVolumeList(prodData, listLayout.getLibDetailSortType().getValue());
		    onShowHideProgressBar(true);
        }
	}
}
