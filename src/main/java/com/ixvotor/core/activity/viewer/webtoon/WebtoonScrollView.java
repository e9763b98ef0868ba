/*
 * Lays out every page of a comic as a vertical stack of ImageViews sized from per-page width and
 * height metadata scaled to the screen width, and keeps bitmaps only for pages near the viewport.
 * setData picks the metadata source: the book's MetaInfo, the bounds of fully downloaded files, or
 * else a ProdCompleteHandler that polls every 3 seconds until the download completes. The metadata
 * lives in pageMetaArray, which PositonToPage and VisibleLastPage walk to turn scroll offsets into
 * page indices and counts. onScrollChanged uses these to load pages ahead and clear pages behind,
 * and onConfigurationChanged resizes all pages and scrolls back to the matching spot. dispose
 * stops the polling and releases the downloader.
 */
package com.ixvotor.core.activity.viewer.webtoon;

import api.BookInfoRequest;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.ImageDownloader2;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.BookType;
import com.ixvotor.core.model.FileInfo;
import com.ixvotor.core.model.MetaInfo;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import org.geometerplus.zlibrary.core.filesystem.crypto.CSContentSafer;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import display.ScreenSize;

/**
 * 웹툰 스크롤뷰.
 */
public class WebtoonScrollView extends ScrollView {

	/** 스크롤 콘텐트 레이아웃. */
	private LinearLayout pageContainer = null;
	/** 이미지 다운로더. */
	private ImageDownloader2 imageDownloader = null;
	/** 메타 데이터. */
	private JSONArray pageMetaArray = null;
	/** 액티비티. */
	private Activity activity = null;
	/**
	 * Created lazily when metadata is missing; its message 0 keeps re-posting itself, and Reset
	 * and dispose remove it.
	 */
	private ProdCompleteHandler prodCompleteHandler = null;
	/** 현재 페이지. */
	private int currentPage = -1;
	/** 보이는 페이지 개수. */
	private int visiblePageCount = -1;
	/** 하단 푸터뷰. */
	private View footerView;
	/** 하단 푸터 이미지 1080 해상도. */
	private ImageView footerImage1080;
	/** 하단 푸터 이미지 720 해상도. */
	private ImageView footerImage720;
	/** 책 정보. */
	private Book2 book;
	/** 스크롤 리스너. */
	private ScrollListener scrollListener;

	public interface ScrollListener {
		void onScrollChanged(WebtoonScrollView scrollView, int x, int y, int oldX, int oldY);
	}

	/**
	 * Every constructor runs initView, which casts the context to Activity, and click and loading
	 * code casts it to WebtoonViewerACT, so the view needs that activity as its context.
	 */
	public WebtoonScrollView(Context context) {
		super(context);

		initView();
	}

	public WebtoonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public WebtoonScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	/**
	 * Each page gets its final height before any bitmap arrives, so scroll offsets match the
	 * metadata from the start. The zero-based page index goes in the tag that addImage,
	 * recycleImage and onConfigurationChanged search for.
	 */
	private void addPageView(int page, int width, int height) {
		ImageView view = new ImageView(getContext());

		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setTag(R.id.webtoon_viewer_item_id, Integer.valueOf(page));

		this.pageContainer.addView(view, width, height);
	}

	/**
	 * With metadata, each page height is its original height times screenWidth / w: a 720x2000
	 * page on a 1080-wide screen gets a ratio of 1.5 and a height of 3000. A page whose metadata
	 * entry is missing throws JSONException, which is logged, and that page gets no view.
	 */
	private void onMetaDataLoaded(boolean loaded, boolean failed) {
		if (loaded) {
			ScreenSize screenSize = new ScreenSize(getContext());

			int width = screenSize.getWidth();
			screenSize.getHeight();

			for (int i = 0; i < this.book.getTotalPageCount(); i++) {
				try {
					JSONObject metaJsonInfo = this.pageMetaArray.getJSONObject(i);

					float ratio = (float)width / metaJsonInfo.getInt("w");

					addPageView(i, width, (int)(metaJsonInfo.getInt("h") * ratio));
				} catch (JSONException jsonException) {
					Logger.e("WebtoonScrollView", "MetaDataLoad() :: AddView - JSONException! ", jsonException);
				}
			}

			// Only product menu "T" gets the footer, placed after the last page; screens at least
			// 1080 wide show the 1080 image, narrower ones the 720 image.
			if ("T".equals(this.book.getProdMenu())) {
				try {
					if (this.pageContainer != null) {
						if (width >= 1080) {
							this.footerImage1080.setVisibility(View.VISIBLE);
							this.footerImage720.setVisibility(View.GONE);
						} else if (width < 1080) {
							this.footerImage1080.setVisibility(View.GONE);
							this.footerImage720.setVisibility(View.VISIBLE);
						}
						this.pageContainer.addView(this.footerView);
					}
				} catch (Exception ex) {
					Logger.e("WebtoonScrollView", "MetaDataLoad() :: footerView inflate Exception! ", ex);
				}
			}

			// VisibleLastPage returns a count, not an index, so this loads the first few pages;
			// the bound check stops it at the last page.
			for (int i = 0; i < VisibleLastPage(0); i++) {
				if (i < this.book.getTotalPageCount()) {
					addImage(i);
				}
			}

			((WebtoonViewerACT)getContext()).pbLoading.setVisibility(View.GONE);

		} else {
			// setData reaches this branch with failed set, so a missing-metadata book triggers a
			// book info request for webtoons, a toast, the spinner and the 3 second poll. The
			// dialog branch sends the user back through the activity once confirmed.
			Logger.d("WebtoonScrollView", "MetaDataLoad() :: (!isError)");
			if (BookType.WEBTOON.getValue().equals(this.book.getProdMenu()) && failed) {
				requestBookInfo(this.book.getPid(), this.book.getProdTitle(), this.book.getVolume(), MBApplication.currentUser.getEmail());
			}

			if (failed) {
				Logger.d("WebtoonScrollView", "MetaDataLoad() :: (isFileNotFound)");
				IxvoTorUtil.showSafetyToast(getContext(), "작품을 불러오는 중입니다.\n잠시만 기다려 주세요.", 1);

				((WebtoonViewerACT)getContext()).pbLoading.setVisibility(View.VISIBLE);

				if (this.prodCompleteHandler == null) {
					this.prodCompleteHandler = new ProdCompleteHandler();
				}

				// What code 0 is the one that Reset, dispose and the handler itself use.
				this.prodCompleteHandler.sendEmptyMessageDelayed(0, 3000L);
			} else {
				Logger.d("WebtoonScrollView", "MetaDataLoad() :: NOT (isFileNotFound)");
				((WebtoonViewerACT)getContext()).pbLoading.setVisibility(View.GONE);
				try {
					AlertDialog.Builder m_dialog;
					m_dialog = new AlertDialog.Builder(getContext()).setTitle("알림");
					m_dialog.setMessage("네트워크가 불안정합니다.\n네트워크 확인 후 재관람 부탁드립니다.");
					m_dialog.setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((WebtoonViewerACT)getContext()).onBackPressed();
						}
					});
					m_dialog.show();
				} catch (Exception e) {
					Logger.e("WebtoonScrollView", "MetaDataLoad() Occurred Exception! :: Show AlertDialog", e);
				}
			}
		}
	}

	/**
	 * Error checks are turned off and any exception is swallowed, so a failed request never
	 * interrupts the polling that follows.
	 */
	private void requestBookInfo(String pid, String prodId, String volume, String userEmail) {
		try {
			BookInfoRequest request = new BookInfoRequest(MBApplication.mainActivity, pid, prodId, volume, userEmail);
			request.setDisableCheckError(true);
			request.request();
		} catch (Exception ex) {}
	}

	/**
	 * Returns early when no view carries the tag (an index past the last page, or after Reset) or
	 * when the view already shows a bitmap, so calling it again for loaded pages costs only the
	 * lookup. File paths are numbered from 1, view tags from 0, hence page + 1. A missing local
	 * file is replaced by the host plus path URL when the metadata covers that page.
	 */
	private void addImage(int page) {
		ImageView view = (ImageView)IxvoTorUtil.findViewWithTag(this.pageContainer, R.id.webtoon_viewer_item_id, page);
		if (view == null) {
			return;
		}

		Bitmap bitmap = null;
		if (view.getDrawable() instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)view.getDrawable()).getBitmap();
		}
		if (bitmap != null) {
			return;
		}

		String comicFilePath = this.book.comicFilePath(page + 1);
		MetaInfo metaInfo = this.book.getMetaInfo();
		if (!(new File(comicFilePath)).exists() && metaInfo != null && metaInfo.isValidCurrentPageMetaData(page + 1)) {
			FileInfo fileInfo = metaInfo.getFileInfoInList(page + 1);
			comicFilePath = String.format("%s%s", metaInfo.getHost(), fileInfo.getPath());
		}
		if (this.pageMetaArray == null) {
			try {
				Context context = (this.activity == null) ? MBApplication.context : this.activity;
				context.getApplicationContext();

				ScreenSize size = new ScreenSize(getContext());

				int w = size.getWidth();
				int h = size.getHeight();

				int ow = Math.min(w, h);

				// Without metadata the target is the shorter screen side with height 0; with
				// metadata it is the page's original width and height.
				downloadImage(comicFilePath, page, ow, 0);
			} catch (Throwable e) {
				Logger.e("WebtoonScrollView", "addImage() >> loadImage() Occurred Error! :: (ImageMetaArr == null)", e);
			}
		} else {
			try {
				JSONObject metaObj = this.pageMetaArray.getJSONObject(page);
				int ow = metaObj.optInt("w", 0);
				int oh = metaObj.optInt("h", 0);

				downloadImage(comicFilePath, page, ow, oh);
			} catch (JSONException jsonException) {
				Logger.e("WebtoonScrollView", "addImage() >> loadImage() Occurred JSONException! :: (ImageMetaArr != null)", jsonException);
			} catch (Throwable e) {
				Logger.e("WebtoonScrollView", "addImage() >> loadImage() Occurred Error! :: (ImageMetaArr != null)", e);
			}
		}
	}

	/**
	 * The work ends up on the UI thread, where the view is touched. After this the view holds no
	 * bitmap, which is what lets addImage download the page again when it scrolls back into range.
	 */
	private void recycleImage(final int page) {

		new Thread() {
			@Override
			public void run() {
				((Activity)getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ImageView view = (ImageView)IxvoTorUtil.findViewWithTag(pageContainer, R.id.webtoon_viewer_item_id, page);
						if (view != null) {
							view.setImageBitmap(null);
						}
					}
				});
			}

		}.start();
	}

	/**
	 * Orientation 1 is VERTICAL, and the container is the ScrollView's single child. The footer is
	 * inflated once without a parent and reused; a tap anywhere on the pages toggles the
	 * activity's controls.
	 */
	private void initView() {
		this.activity = (Activity)getContext();

		this.pageContainer = new LinearLayout(getContext());
		this.pageContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		this.pageContainer.setOrientation(1);
		addView(this.pageContainer);

		this.imageDownloader = new ImageDownloader2(this.activity);

		this.footerView = LayoutInflater.from(MBApplication.context.getApplicationContext()).inflate(R.layout.act_webtoon_viewer_footer, null);
		this.footerImage1080 = (ImageView)this.footerView.findViewById(R.id.iv_webtoon_footer_1080);
		this.footerImage720 = (ImageView)this.footerView.findViewById(R.id.iv_webtoon_footer_720);

		this.imageDownloader.setZoom(false, null);
		this.imageDownloader.setFileSave(true);

		this.pageContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WebtoonViewerACT)getContext()).toggleControl();
			}
		});
	}

	/**
	 * Once dispose has nulled the downloader, this only logs.
	 */
	private void downloadImage(String url, final int page, int aw, int ah) {
		if (this.imageDownloader == null) {
			Logger.e("WebtoonScrollView", "loadImage() :: imageDownloader is Null!");

			return;
		}

		int imageViewId = R.id.webtoon_viewer_item_id;

		ImageView imageView = (ImageView)IxvoTorUtil.findViewWithTag(this.pageContainer, imageViewId, page);

		this.imageDownloader.download(url, this.book.comicFilePath(page + 1), imageView, page, aw, ah, this.book.isEncrypt(), true);
	}

	/**
	 * A null or empty file list returns without touching the existing pageMetaArray. A null entry
	 * is skipped, so each later page moves up one index.
	 */
	private final void setMetaInfoDataJson(MetaInfo metaInfo) {
		if (metaInfo == null) {
			return;
		}

		final List<FileInfo> fileList = metaInfo.getFileInfoList();
		if (fileList == null || fileList.isEmpty()) {
			return;
		}

		this.pageMetaArray = new JSONArray();
		for (FileInfo fileInfo : fileList) {
			if (fileInfo == null) {
				continue;
			}

			try {
				JSONObject jsonObng = new JSONObject();
				jsonObng.put("url", String.format("%s%s", metaInfo.getHost(), fileInfo.getPath()));
				jsonObng.put("i", fileInfo.getPn());
				jsonObng.put("w", fileInfo.getWidth());
				jsonObng.put("h", fileInfo.getHeight());

				this.pageMetaArray.put(jsonObng);
			} catch (Exception e) {
				// ignore case...
			}
		}
	}

	/**
	 * Adds up the scaled page heights and returns the first index whose bottom edge is below y.
	 * With 1080 width and pages of 720x2000, each page is 3000 high, so y = 4500 gives index 1. It
	 * returns -1 without metadata and the last index when y lies past every page.
	 */
	public int PositonToPage(int y) {
		if (this.pageMetaArray == null) {
			return -1;
		}

		int page = 0;
		int ah = 0;

		ScreenSize screenSize = new ScreenSize(getContext());

		int width = screenSize.getWidth();

		try {
			for (int i = 0; i < this.pageMetaArray.length(); i++) {
				JSONObject metaJsobObj = this.pageMetaArray.getJSONObject(i);

				int originalWidth = metaJsobObj.getInt("w");
				int originalHeight = metaJsobObj.getInt("h");

				float ratio = (float)width / originalWidth;

				ah += (int)(originalHeight * ratio);

				if (y < ah)
					return i;

				page = i;
			}
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}

		return page;
	}

	/**
	 * Stops the polling and removes every page view and the footer; pageMetaArray stays, but
	 * addImage and recycleImage no longer find views.
	 */
	public void Reset() {
		if (this.prodCompleteHandler != null) {
			this.prodCompleteHandler.removeMessages(0);
		}
		this.pageContainer.removeAllViews();
	}

	/**
	 * Counts pages from the one at y until their scaled heights reach three screen heights, then
	 * adds 2 as a margin. On a 1080x1920 screen with 3000-high pages: 3000 and 6000 against 5760
	 * gives 1 page before the break, so it returns 3. Without metadata it returns -1.
	 */
	public int VisibleLastPage(int y) {
		if (this.pageMetaArray == null) {
			return -1;
		}

		int page = 0;
		ScreenSize screenSize = new ScreenSize(getContext());
		int width = screenSize.getWidth();
		int height = screenSize.getHeight();
		int visibilityHeight = height * 3;
		int sumHeight = 0;

		try {
			for (int i = PositonToPage(y); i < this.pageMetaArray.length(); i++) {
				JSONObject metaObj = this.pageMetaArray.getJSONObject(i);
				int originalWidth = metaObj.getInt("w");
				int originalHeight = metaObj.getInt("h");

				int scaledHeight = (int)((originalHeight * ((float)width / originalWidth)));
				sumHeight += scaledHeight;

				if (sumHeight >= visibilityHeight)
					break;

				page++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return page + 2;
	}

	/**
	 * After this, setData and downloadImage log and return, since they check for a null
	 * downloader.
	 */
	public void dispose() {
		if (this.prodCompleteHandler != null) {
			this.prodCompleteHandler.removeMessages(0);
		}
		if (this.imageDownloader != null) {
			this.imageDownloader.dispose();
			this.imageDownloader = null;
		}
	}

	/**
	 * inJustDecodeBounds fills outWidth and outHeight without allocating pixels. Encrypted books
	 * are decrypted into memory first, and any failure returns null.
	 */
	public BitmapFactory.Options getBitmapOfOption(String absoluteComicFilePath) {
		BitmapFactory.Options options = null;
		byte[] decryptedArray = null;

		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			if (this.book.isEncrypt()) {
				decryptedArray = CSContentSafer.decryptFileFromPath(absoluteComicFilePath);
				BitmapFactory.decodeByteArray(decryptedArray, 0, decryptedArray.length, options);
			} else {
				BitmapFactory.decodeFile(absoluteComicFilePath, options);
			}
		} catch (Exception ex) {
			return null;
		}

		return options;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (this.pageMetaArray == null) {
			return;
		}

		if (getContext() == null) {
			return;
		}

		if (newConfig == null) {
			return;
		}

		// Undefined orientations are ignored, because the offset scaling below assumes a real
		// rotation.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
			return;
		}

		ScreenSize screenSize = new ScreenSize(getContext());
		int width = screenSize.getWidth();
		int height = screenSize.getHeight();
		// On a rotation the old width becomes the new height (assuming ScreenSize reports the
		// rotated size), so width / height equals newWidth / oldWidth, the factor by which every
		// page height changes. Example: portrait 1080x1920 to landscape 1920x1080 turns scrollY
		// 3000 into about 5333.
		float ratio = (float)width / height;
		int scrollY = getScrollY();
		final int targetY = (int)(scrollY * ratio);

		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; ScrollView's down handling stops a running
		// fling, so the later scrollTo is not overridden.
		MotionEvent downEvent = MotionEvent.obtain(0L, 0L, 0, 0.0F, targetY, 0);
		MotionEvent upEvent = MotionEvent.obtain(0L, 0L, 1, 0.0F, targetY, 0);

		onTouchEvent(downEvent);
		onTouchEvent(upEvent);

		int ah = 0;
		for (int page = 0; page < this.book.getTotalPageCount(); page++) {
			try {
				JSONObject metaJsonObj = this.pageMetaArray.getJSONObject(page);

				// If a page's metadata throws, ah keeps the previous page's height.
				float scaleRatio = (float)width / metaJsonObj.getInt("w");

				ah = (int)(metaJsonObj.getInt("h") * scaleRatio);
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
			}

			View v = IxvoTorUtil.findViewWithTag(this.pageContainer, R.id.webtoon_viewer_item_id, page);

			if (v != null) {
				v.setLayoutParams(new LinearLayout.LayoutParams(-1, ah));
			}
		}

		Handler handler = new Handler();

		// Delayed 100 ms so the new layout heights apply before loading and scrolling. Indices
		// past the last page find no view and are skipped in addImage.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int frontPage = PositonToPage(targetY);

				// Loads from the page at the new offset forward; indices past the last page find
				// no view.
				for (int i = 0; i < VisibleLastPage(targetY); i++) {
					addImage(frontPage + i);
				}

				scrollTo(0, targetY);
			}
		}, 100L);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Work happens only when the top page changes. currentPage starts at -1, the same value
		// PositonToPage returns without metadata, so scrolling before metadata arrives does
		// nothing.
		int pageListStart = PositonToPage(t);

		if (this.currentPage != pageListStart) {
			this.currentPage = pageListStart;

			int pageListEnd = VisibleLastPage(t);
			// Scrolling down to top page 5 with a count of 4 loads pages 6 to 8 and clears page 3.
			// Scrolling up loads the two pages above the top and clears the page one previous
			// count below it.
			if (t > oldt) {
				// 아래로 스크롤링할때 paage
				for (int i = pageListStart + 1; i < pageListStart + pageListEnd; i++) {
					if (i < this.book.getTotalPageCount()) {
						addImage(i);
					}
				}
				if (pageListStart - 2 >= 0) {
					recycleImage(pageListStart - 2);
				}
			} else {
				// 위로 스크롤링올때 page
				for (int i = pageListStart - 2; i < pageListStart; i++) {
					if (i >= 0) {
						addImage(i);
					}
				}
				if (this.visiblePageCount + pageListStart < this.book.getTotalPageCount()) {
					recycleImage(pageListStart + this.visiblePageCount);
				}
			}
			this.visiblePageCount = pageListEnd;
		}

		// The listener fires on every scroll change, whether or not the top page changed.
		if (this.scrollListener != null) {
			this.scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	/**
	 * A null book or a disposed downloader leaves all state unchanged. The downloader cache is
	 * cleared before the new book is stored.
	 */
	public void setData(Book2 book) {
		if (book == null) {
			Logger.e("WebtoonScrollView", "setData() :: book is Null!! ");
			return;
		}
		if (this.imageDownloader == null) {
			Logger.e("WebtoonScrollView", "setData() :: imageDownloader is Null!! ");
			return;
		}
		this.imageDownloader.clearCache();

		this.book = book;

		MetaInfo metaInfo = book.getMetaInfo();
		if (metaInfo != null && metaInfo.isDetailedCheckMetaData()) {
			setMetaInfoDataJson(metaInfo);

			onMetaDataLoaded(true, false);
		} else if (book.isDownloadComplete() && book.getDownloadProgress() >= 100) {
			try {
				this.pageMetaArray = new JSONArray();

				for (int i = 0; i < book.getTotalPageCount(); i++) {
					BitmapFactory.Options options = this.imageDownloader.getBitmapOfOption(book.comicFilePath(i + 1), this.book.isEncrypt());

					JSONObject jsonObng = new JSONObject();
					jsonObng.put("i", i + 1);
					jsonObng.put("w", options.outWidth);
					jsonObng.put("h", options.outHeight);

					this.pageMetaArray.put(jsonObng);
				}

				onMetaDataLoaded(true, false);
			} catch (JSONException e) {
				Logger.e("WebtoonScrollView", "setData() :: Creating JSON Data! [ImageMetaArr - DOWNLOAD_COMPLETED] Occurred JSONException!", e);
			}
		} else {
			// With neither source available, this falls through to the polling path.
			onMetaDataLoaded(false, true);
		}
	}

	public void setOnScrollListener(ScrollListener l) {
		this.scrollListener = l;
	}

	/**
	 * Polls on the thread that created it: when the download is complete it builds the same
	 * metadata as setData and lays out the pages. Otherwise it reschedules itself in 3 seconds. A
	 * null book logs and stops the polling, since nothing is rescheduled.
	 */
	private class ProdCompleteHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (book == null) {
				Logger.e("WebtoonScrollView", "checkNotMetaDataProdCompleteHandler :: handleMessage() - m_book is Null!");
			} else if (book.isDownloadComplete() && book.getDownloadProgress() >= 100) {
				try {
					pageMetaArray = new JSONArray();

					for (int i = 0; i < book.getTotalPageCount(); i++) {
						BitmapFactory.Options options = imageDownloader.getBitmapOfOption(book.comicFilePath(i + 1), book.isEncrypt());

						JSONObject jsonObng = new JSONObject();
						jsonObng.put("i", i + 1);
						jsonObng.put("w", options.outWidth);
						jsonObng.put("h", options.outHeight);

						pageMetaArray.put(jsonObng);
					}

					onMetaDataLoaded(true ,false);

					((WebtoonViewerACT)getContext()).pbLoading.setVisibility(View.GONE);
				} catch (JSONException e) {
					Logger.e("WebtoonScrollView", "checkNotMetaDataProdCompleteHandler :: handleMessage() Occurred JSONException!", e);
				} catch (NullPointerException e) {
					Logger.e("WebtoonScrollView", "checkNotMetaDataProdCompleteHandler :: handleMessage() Occurred NullPointerException!", e);
				}
			} else {
				sendEmptyMessageDelayed(0, 3000L);
			}
		}
	}
}
