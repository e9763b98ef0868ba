/*
 * Lists the pending download queue and keeps it in step with live comic and novel download events.
 * onCreate reads the failed-list flag and registers with EventBus before building the action bar.
 * It then loads the queue on a background task and fills the list through setDownloadItems. Each
 * download event is routed through the eventDispatcher to a handler that updates the cancel button
 * count, the row states and the download-all button. When the queue runs empty, the handler closes
 * the activity. onDestroy disposes the list and the dispatcher and unregisters from EventBus.
 */
package com.ixvotor.core.activity.mylibrary;

import com.ixvotor.ixvotor.R;

import callback.LibraryDownloadCallback;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import asynctask.AsyncTaskRunner.AsyncResultCallback;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.fragment.mylibrary.LibraryDownloadListLayout;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.type.LibListType;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import de.greenrobot.event.EventBus;

import callback.Action;
import handler.Disposable;

import inject.InjectView;

import callback.DownloadAlertCallback;

import com.ixvotor.core.download.DownloadManager2;

import java.util.List;
import java.util.concurrent.Callable;

import event.ComicDownloadEvent;
import event.NovelDownloadEvent;
import event.TabChangeEvent;

public class LibraryDownloadACT extends BaseActivity implements View.OnClickListener, LibraryDownloadCallback, DownloadAlertCallback {

	private static final String TAG = "LibraryDownloadACT";
	
	// View
	private ImageButton backButton;
	private ImageButton searchButton;
	private ImageView logoImage;
	private TextView titleView;
	private ImageButton refreshButton;
	private ImageButton moreButton;
	private ImageButton drawerToggleButton;
	private ImageButton downloadAllButton;
	private ViewGroup drawerToggleLayout;
	
	/**
	 * 다운로드 리스트 레이아웃
	 */
	private LibraryDownloadListLayout downloadListLayout;
	
	/**
	 * 전체 다운로드 취소 버튼
	 */
	private Button deleteButton;
	
	/**
	 * Set from the "showing_failed_list" extra; setDownloadItems uses it to choose which count
	 * appears on the cancel button.
	 */
	private boolean showingFailedList;
	
	/**
	 * Cleared by the cancel-all button so that a later end-of-queue event does not show the
	 * completion toast.
	 */
	private boolean showCompletedToast = true;
	
	@InjectView
	Toolbar tbAction;

	@InjectView
	ProgressBar libDownloadlistLoadingProgress;
	
	/**
	 * Created in initUI and shared by the queue-loading callback and both event subscribers;
	 * onDestroy disposes and nulls it, and while it is null, events run their handler directly.
	 */
	private Disposable eventDispatcher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		readIntentExtras(getIntent());
		
		// Registered before initUI so the onEventMainThread subscribers are live from the start;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		
		// tablets follow the sensor orientation
		if (IxvoTorUtil.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		initUI();	
	}

	private void initUI() {
		setContentView(R.layout.act_new_library_download, true);
		setSupportActionBar(tbAction);
		
		getSupportActionBar().setCustomView(R.layout.v_action_bar_new_main);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		View actionBarView =  getSupportActionBar().getCustomView();

		//viewAssign
		downloadListLayout = (LibraryDownloadListLayout) findViewById(R.id.lib_downloadlist_group_layout);
		// This activity is the list's callback target for cancel, toast, download-all visibility
		// and close requests.
		downloadListLayout.setICallbackLibDownloadList(this);

		deleteButton = (Button) findViewById(R.id.lib_downloadlist_delete_button);
		deleteButton.setOnClickListener(this);

		searchButton = (ImageButton) actionBarView.findViewById(R.id.ib_search);
		logoImage = (ImageView) actionBarView.findViewById(R.id.iv_img_logo);
		titleView = (TextView) actionBarView.findViewById(R.id.tv_title);
		refreshButton = (ImageButton) actionBarView.findViewById(R.id.ib_refresh);
		moreButton = (ImageButton) actionBarView.findViewById(R.id.ib_more);
		drawerToggleLayout = (ViewGroup) actionBarView.findViewById(R.id.fl_drawer_toggler);
		drawerToggleButton = (ImageButton) actionBarView.findViewById(R.id.ib_drawer_toggler);
		backButton = (ImageButton) actionBarView.findViewById(R.id.ib_back);
		downloadAllButton = (ImageButton) actionBarView.findViewById(R.id.ib_download_all);

		// Stays hidden until setVisibilityDownloadAll finds failed items in the list.
		downloadAllButton.setVisibility(View.GONE);
		
		downloadAllButton.setOnClickListener(this);
		
		// Only the back button and the title are left visible in the shared action bar layout.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		drawerToggleLayout.setVisibility(View.GONE);		
		searchButton.setVisibility(View.GONE);
		logoImage.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		titleView.setText(R.string.download_list);				
			
		Logger.d(TAG, "__initUI() :: mShowingFailedList - " + showingFailedList);
		eventDispatcher = new Disposable();
		// The spinner is hidden on both the result and the exception path of the queue load.
		libDownloadlistLoadingProgress.setVisibility(View.VISIBLE);
		// The queue is read from DownloadManager2 inside a Callable run by DownloadExecutor, and
		// the result comes back through a callback built with eventDispatcher.
		DownloadExecutor.executeAsyncThread(new Callable<List<Book2>>() {
			@Override
			public List<Book2> call() {
				return DownloadManager2.getInstance(LibraryDownloadACT.this).getQueue();
			}
		}, DownloadExecutor.getIAsyncTaskCallback(eventDispatcher, new AsyncResultCallback<List<Book2>>() {
			@Override
			public void onResult(List<Book2> queueItems) {
				try {
					setDownloadItems(queueItems);
					if (libDownloadlistLoadingProgress != null) {
						libDownloadlistLoadingProgress.setVisibility(View.GONE);
					}
				}catch(Throwable e) {}
			}

			@Override
			public void exceptionOccurred(Throwable e) {
				try {
					if(libDownloadlistLoadingProgress!=null) {
						libDownloadlistLoadingProgress.setVisibility(View.GONE);
					}
				}catch(Throwable e2){}
			}
		}));
	}

	/**
	 * Called from onCreate and onNewIntent; a null intent leaves the flag at its current value,
	 * false by default.
	 */
	private void readIntentExtras(Intent intent) {
		if(intent!=null) {
			this.showingFailedList = intent.getBooleanExtra("showing_failed_list", false);
		}
	}
	
	/**
	 * Finish events, and start events at progress 0, change the list's structure; every other
	 * event is only a progress tick and goes to showDownloadProgress. On a finish while items
	 * remain queued, a failed book is restyled in place and any other book is removed, then
	 * download-all is shown if failed rows exist. For example, a FAILED book with two items still
	 * queued stays as a failure row. On an empty queue, the activity posts the download tab change
	 * and finishes if every item completed, or shows the cancel toast and finishes otherwise. Any
	 * exception silently ends handling of that event.
	 */
	private void handleComicDownloadEvent(final ComicDownloadEvent event) {
		try {
			if (event.isFinish() || (event.isStart() && event.book.getDownloadProgress() == 0)) {				
				if (deleteButton != null) {
					updateCancelButtonText();
				}
				
				if(downloadListLayout == null) {
					return;
				}
				
				if (event.isFinish()) {
					if (DownloadManager2.getInstance(this).getQueue().size() > 0) {
						Book2 updatedBook = event.book;
						if(updatedBook!=null && (updatedBook.getDownloadProgressStyle()== DownloadProgressStyle.DOWNLOAD_FAILURE ||
								updatedBook.getDownloadStatus() == DOWNLOAD_STATUS.FAILED ||
								updatedBook.getDownloadStatus() == DOWNLOAD_STATUS.STORAGE_LIMITED_FAILED)) {
							downloadListLayout.changeProgressStyle(updatedBook);
						}else{
							downloadListLayout.removeDownloadCompletedItem(updatedBook);
						}

						if(downloadAllButton!=null) {
							if(downloadListLayout.isFailedDownloadItems()) {
								setVisibilityDownloadAll(true);
							}else{
								setVisibilityDownloadAll(false);
							}
						}
					} else { //Download is over
						if(downloadListLayout.isAllDownloadCompleted()) {
							if(showCompletedToast) {
								String completedText = getApplicationContext().getString(R.string.snackbar_download_completed_text);						
								IxvoTorUtil.showSafetyToast(getApplicationContext(), completedText, Toast.LENGTH_SHORT);
							}
							
							EventBus.getDefault().post(new TabChangeEvent(LibListType.LIB_DOWNLOAD_LIST_TYPE.getTabIndex()));
							finishActivity();
						}else {
							showToastMsg(getApplicationContext().getString(R.string.snackbar_download_cancel_text));
							finishActivity();
						}
					}
				}
			} else {
				showDownloadProgress(event.book, event.isFinish(), event.isStart());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same steps as handleComicDownloadEvent, applied to NovelDownloadEvent; a change to one
	 * handler needs the same change in the other.
	 */
	private void handleNovelDownloadEvent(final NovelDownloadEvent event) {
		try {
			if (event.isFinish() || (event.isStart() && event.book.getDownloadProgress() == 0)) {
				if (deleteButton != null) {
					updateCancelButtonText();
				}
				
				if(downloadListLayout == null) {
					return;
				}
				
				if (event.isFinish()) {
					if (DownloadManager2.getInstance(this).getQueue().size() > 0) {
						Book2 updatedBook = event.book;
						if(updatedBook!=null && (updatedBook.getDownloadProgressStyle()== DownloadProgressStyle.DOWNLOAD_FAILURE ||
								updatedBook.getDownloadStatus() == DOWNLOAD_STATUS.FAILED ||
								updatedBook.getDownloadStatus() == DOWNLOAD_STATUS.STORAGE_LIMITED_FAILED)) {
							downloadListLayout.changeProgressStyle(updatedBook);
						}else{
							downloadListLayout.removeDownloadCompletedItem(updatedBook);
						}

						if(downloadAllButton!=null) {
							if(downloadListLayout.isFailedDownloadItems()) {
								setVisibilityDownloadAll(true);
							}else{
								setVisibilityDownloadAll(false);
							}
						}
					} else { //Download is over
						if(downloadListLayout.isAllDownloadCompleted()) {
							if(showCompletedToast) {
								String completedText = getApplicationContext().getString(R.string.snackbar_download_completed_text);						
								IxvoTorUtil.showSafetyToast(getApplicationContext(), completedText, Toast.LENGTH_SHORT);
							}
							
							EventBus.getDefault().post(new TabChangeEvent(LibListType.LIB_DOWNLOAD_LIST_TYPE.getTabIndex()));
							finishActivity();
						}else {
							showToastMsg(getApplicationContext().getString(R.string.snackbar_download_cancel_text));
							finishActivity();
						}
					}
				}
			} else {
				showDownloadProgress(event.book, event.isFinish(), event.isStart());
			}
		} catch (Exception e) {
		}
	}


	/**
	 * A null or empty queue shows the empty view and a count of 0. Otherwise the list is filled,
	 * and the button count comes from getDownloadItemCount(true) when showingFailedList is set, or
	 * getDownloadItemCount(false) when it is not. For example, with the flag set and a count of 2,
	 * the button is selected and shows 2 formatted with moneyFormat. A count of 0 shows the empty
	 * view even though the list was just filled.
	 */
	private void setDownloadItems(final List<Book2> downloadQueue) {		
		
		if(downloadQueue == null || downloadQueue.isEmpty()) {
			downloadListLayout.changeEmptyViewState(true);
			deleteButton.setSelected(false);

			String cancelText = String.format(getApplicationContext().getString(R.string.lib_download_cancel_text), IxvoTorUtil.moneyFormat(0));
			deleteButton.setText(cancelText);
			
		}else{
			downloadListLayout.changeEmptyViewState(false);
			downloadListLayout.setDownloadList(downloadQueue);
			if(showingFailedList) {
				int failedBookCount = DownloadManager2.getInstance(this).getDownloadItemCount(true);
				if(failedBookCount > 0) {
					deleteButton.setSelected(true);
					String cancelText = String.format(getApplicationContext().getString(R.string.lib_download_cancel_text), IxvoTorUtil.moneyFormat(failedBookCount));						
					deleteButton.setText(cancelText);
				}else{
					downloadListLayout.changeEmptyViewState(true);
					deleteButton.setSelected(false);

					String cancelText = String.format(getApplicationContext().getString(R.string.lib_download_cancel_text), IxvoTorUtil.moneyFormat(0));
					deleteButton.setText(cancelText);
				}
			}else{
				int totalBookCount = DownloadManager2.getInstance(this).getDownloadItemCount(false);
				if(totalBookCount > 0) {
					deleteButton.setSelected(true);
					String cancelText = String.format(getApplicationContext().getString(R.string.lib_download_cancel_text), IxvoTorUtil.moneyFormat(totalBookCount));	
					deleteButton.setText(cancelText);
				}else{
					downloadListLayout.changeEmptyViewState(true);
					deleteButton.setSelected(false);

					String cancelText = String.format(getApplicationContext().getString(R.string.lib_download_cancel_text), IxvoTorUtil.moneyFormat(0));
					deleteButton.setText(cancelText);
				}
			}
		}

		// Recomputed after every fill so download-all matches the rows just set.
		if(downloadAllButton!=null) {
			if(downloadListLayout.isFailedDownloadItems()) {
				setVisibilityDownloadAll(true);
			}else{
				setVisibilityDownloadAll(false);
			}
		}
	}

	/**
	 * Progress ticks from both event handlers land here; event.book must be non-null because it is
	 * read without a check.
	 */
	private void showDownloadProgress(final Book2 updatedBook, boolean isFinish, boolean isStart) {
		if(downloadListLayout == null) {
			return;
		}
		
		Logger.d(TAG, "showingDownloadProgress() :: book.getDownloadProgressStyle() - " + updatedBook.getDownloadProgressStyle());
		// Rows still in LOADING or DOWNLOAD_READY are switched to the progress style before their
		// first progress value arrives.
		if(updatedBook.getDownloadProgressStyle()!=DownloadProgressStyle.DOWNLOADING_PROGRESS){
			if(updatedBook.getDownloadProgressStyle()==DownloadProgressStyle.LOADING
			|| updatedBook.getDownloadProgressStyle()==DownloadProgressStyle.DOWNLOAD_READY) {
				downloadListLayout.setProgressTypeChange(DownloadProgressStyle.DOWNLOADING_PROGRESS, updatedBook, true);
			}
		}
		
		// Progress values are pushed only while this activity is the one recorded by onResume in
		// MBApplication.currentActivity.
		if(MBApplication.currentActivity== this) {
			downloadListLayout.setProgressChange(updatedBook.getDownloadProgress(), updatedBook, true);
		}
	}
	
	@Override
	public void onProgressUpdate(int iPosition, float fPercent) {
		Logger.d(TAG, "onProgressUpdate() :: position - " + iPosition + ", progress - " + fPercent);
	}
	
	@Override
	public void downloadVolume(int iPosition, Book2 pItem) {
		Logger.d(TAG, "downloadVolume() :: position - " + iPosition);
	}
	
	@Override
	public void cancelDownloadVolume(int iPosition, Book2 pItem) {
		Logger.d(TAG, "cancelDownloadVolume() :: position - " + iPosition);
		
		try {
			if(pItem == null) {
				return;
			}
			DownloadManager2.getInstance(this).cancel(pItem);	    		
		} catch (Exception e) {
			Logger.e(TAG, "cancelVolumeFile() Occurred Exception!", e);
		}
	}

	@Override
	public void onFailureStorageLimitedCommand(Action feedbackCmd, Action storageSettingCmd, final Action cancelCmd, boolean isFailureDownload) {
		showStorageLimitAlertDialog(feedbackCmd, storageSettingCmd, cancelCmd, isFailureDownload);
	}	
	
	@Override
	public void showToastMsg(String msg) {
		if(TextUtils.isEmpty(msg)) {
			return;
		}
		
		try {
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Logger.e(TAG, "showToastMsg() Occurred Exception!", e);
		}
	}
	
	@Override
	public void setVisibilityDownloadAll(boolean isShowingDownloadAllButton) {
		Logger.d(TAG, "setVisibilityDownloadAll() :: pIsShowingDownloadAllButton - " + isShowingDownloadAllButton);
		if(downloadAllButton == null) {
			return;
		}
		
		downloadAllButton.setVisibility(isShowingDownloadAllButton? View.VISIBLE:View.GONE);
	}

	@Override
	public synchronized void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.ib_download_all) {
			if(downloadListLayout == null) {
				return;
			}
			for(Book2 book : downloadListLayout.getDownloadList()){
				if(!book.isDownloadComplete()
				&& book.getDownloadProgress() < 100
				&& !book.isExpired()
				&& book.getDownloadProgressStyle() != DownloadProgressStyle.DOWNLOAD_UPDATE){
					DownloadManager2.getInstance(this).add(book);
				}
			}
			downloadListLayout.setAllProgressTypeChange(DownloadProgressStyle.LOADING, true);

			DownloadManager2.getInstance(this).download();
			if(downloadAllButton!=null) {
				downloadAllButton.setVisibility(View.GONE);
			}
		} else if (id == R.id.lib_downloadlist_delete_button) {
			DownloadManager2.getInstance(this).cancelAll();
			showToastMsg(getApplicationContext().getString(R.string.snackbar_download_cancel_text));
			showCompletedToast = false;
			finishActivity();
		}
	}
	
	/**
	 * Counts the raw queue size, not getDownloadItemCount, so after events the text can differ
	 * from what setDownloadItems showed. For example, with three queued items the button is
	 * selected and shows 3; with none it is deselected and shows 0.
	 */
	private void updateCancelButtonText() {
		try {
			int size = DownloadManager2.getInstance(this).getQueue().size();
			String text = getApplicationContext().getString(R.string.lib_download_cancel_text);
			if (size > 0) {
				deleteButton.setSelected(true);
				text = String.format(text, IxvoTorUtil.moneyFormat(size));
				deleteButton.setText(text);
			} else {
				deleteButton.setSelected(false);
				text = String.format(text, IxvoTorUtil.moneyFormat(0));
				deleteButton.setText(text);
			}
		} catch (Exception e) {
			Logger.e("LibDownloadACT", "executeCancelAllItems() Occurred Exception!", e);
		}
	}

	@Override
	protected void onDestroy() {
		// Disposes the list, then disposes and nulls the dispatcher so later events no longer go
		// through it, then unregisters from EventBus.
		super.onDestroy();
		
		if(downloadListLayout != null){
			downloadListLayout.dispose();
		}

		if(eventDispatcher!=null) {
			eventDispatcher.dispose();
			eventDispatcher = null;
		}

		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		readIntentExtras(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		
		MBApplication.currentActivity = this;
		
		MBApplication.sendPageAnalytics("Android_%s_DownloadACT_\ub2e4\uc6b4\ub85c\ub4dc");
		MBApplication.sendPageGADataLayer("Android_%s_DownloadACT_\ub2e4\uc6b4\ub85c\ub4dc");		
	}
	
	@Override
	public void onBackPressed() {			
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onRefresh() {
			Logger.d(TAG, "onRefresh()");
	}
	
	@Override
	public void finishActivity() {
		Logger.d(TAG, "finishActivity()");
		finish();
	}
	
	/**
	 * EventBus calls this on the main thread by its onEventMainThread name. The log line reads
	 * event.book, so every event must carry a book. While eventDispatcher exists, the handler is
	 * sent through it instead of running directly.
	 */
	public void onEventMainThread(final ComicDownloadEvent event) {
		Logger.d(TAG, "onEventMainThread() ComicDownloadEvent :: progress - " + event.book.getDownloadProgress() + ", start - " + event.isStart() + ", finish - " + event.isFinish());
		
		if(eventDispatcher!=null) {
			eventDispatcher.send(new Action() {
				@Override
				public void execute() {
					handleComicDownloadEvent(event);
				}
			});
		}else{
			handleComicDownloadEvent(event);
		}
	}

	/**
	 * Same routing as the comic subscriber, for novel downloads.
	 */
	public void onEventMainThread(final NovelDownloadEvent event) {
		Logger.d(TAG, "onEventMainThread() NovelDownloadEvent :: progress - " + event.book.getDownloadProgress() + ", start - " + event.isStart() + ", finish - " + event.isFinish());
		
		if(eventDispatcher!=null) {
			eventDispatcher.send(new Action() {
				@Override
				public void execute() {
					handleNovelDownloadEvent(event);
				}
			});
		}else{
			handleNovelDownloadEvent(event);
		}
	}

	@Override
	public void showDownloadFailedAlertDialog(Action feedbackCmd, Action downloadRetryCmd, Action cancelCmd, boolean isFailureDownload) {
		showFailedDownloadAlertDialog(feedbackCmd, downloadRetryCmd, cancelCmd, isFailureDownload);
	}

	@Override
	public void showStorageLimitAlertDialog(Action feedbackCmd, Action storageSettingCmd, Action cancelCmd, boolean isFailureDownload) {
		showLimitStorageAlertDialog(feedbackCmd, storageSettingCmd, cancelCmd, isFailureDownload);
	}
}
