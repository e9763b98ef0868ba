/*
 * Lists one book's bookmarks and lets the user add the bookmark passed in the intent, open one, or
 * check and delete several in edit mode. initViews reads the book from the intent. onStart binds
 * the BookCollectionShadow service, and on the first callback creates the adapter over the shared
 * bookmarks list. It then starts a BookmarkLoader thread that pages through the collection and
 * appends results on the UI thread. Adds and deletes change both the list and the collection, and
 * onDestroy unbinds. Edit-mode toggling, select-all and item clicks all work on the checked flag
 * kept in each Bookmark.
 */
package com.ixvotor.core.activity.viewer.novel;

import com.ixvotor.ixvotor.R;

import adapter.BookmarkAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;

import java.util.ArrayList;
import java.util.List;

import inject.InjectView;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;

public class NovelBookmarkACT extends BaseActivity implements View.OnClickListener{
	
	@InjectView
	Button bEdit;
	
	@InjectView
	TextView tvAddBookmark;

	@InjectView
	Button bDelete;

	@InjectView
	Button bSelectAll;
	
	@InjectView
	ListView lvScrap;

	@InjectView
	LinearLayout llEditControl;
	
	private boolean editMode = false;
	
	/**
	 * The same list object is handed to the adapter, so changes show after a notify call; the
	 * loader appends to it only on the UI thread.
	 */
	private List bookmarks = new ArrayList<Bookmark>();
	private BookmarkAdapter adapter;
	private final BookCollectionShadow bookCollection = new BookCollectionShadow();
	/**
	 * Volatile because the loader thread reads it.
	 */
	private volatile Book book;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.act_novel_viewer_bookmark, true);
		bEdit.setOnClickListener(this);
		tvAddBookmark.setOnClickListener(this);
		bSelectAll.setOnClickListener(this);
		bDelete.setOnClickListener(this);
		book = FBReaderIntents.getBookExtra(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MBApplication.sendPageAnalytics("Android_%s_NovelBookmarkACT_소설뷰어_책갈피목록");
		MBApplication.sendPageGADataLayer("Android_%s_NovelBookmarkACT_소설뷰어_책갈피목록");
	}
	
	public void backButtonClicked(View v){
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.bottom_out);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == bEdit){
			// Entering edit mode with no bookmarks does nothing, while leaving it is always
			// allowed.
			if(editMode == false && bookmarks.size() == 0)
				return;
			
			editMode = !editMode;
			
			if(editMode){
				// Each entry into edit mode starts with every bookmark unchecked.
				for (Bookmark bookmark : (List<Bookmark>)bookmarks) {
					bookmark.setChecked(false);
				}
				updateSelectAllButton();
			}
			
			// The normal look is set first and then overridden when edit mode is on.
			bEdit.setText("편집");
			llEditControl.setVisibility(View.GONE);
			tvAddBookmark.setVisibility(View.VISIBLE);
			
			if(editMode){
				tvAddBookmark.setVisibility(View.GONE);
				bEdit.setText("완료");
				llEditControl.setVisibility(View.VISIBLE);
			}
			reloadData();
		}else if(v == tvAddBookmark){
			addCurrentBookmark();
		}else if(v == bDelete){
			deleteCheckedBookmarks();
		}else if(v == bSelectAll){
			// If every bookmark is checked, all are unchecked; otherwise all are checked.
			boolean checked = allChecked();
			for(Bookmark bookmark : (List<Bookmark>)bookmarks){
				bookmark.setChecked(checked == false);
			}
			updateSelectAllButton();
			adapter.notifyDataSetInvalidated();
		}
	}

	private class BookmarkLoader implements Runnable {
		@Override
		public void run() {
			final List<Bookmark> loaded = new ArrayList<Bookmark>();
			if (book != null) {
				// Requests pages of 20 and stops at the first empty page.
				BookmarkQuery query = new BookmarkQuery(book, 20);
				for (List<Bookmark> bmarks = bookCollection.bookmarks(query); !bmarks.isEmpty(); bmarks = bookCollection
						.bookmarks(query = query.next())) {
					loaded.addAll(bmarks);
				}
			}
			// Appending happens on the UI thread because the adapter reads the same list.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bookmarks.addAll(loaded);
					adapter.notifyDataSetChanged();
					setProgressBarIndeterminateVisibility(false);
				}
			});
		}
	}
	
	public void reloadData(){
		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		bookCollection.unbind();
		super.onDestroy();
	}

	private void updateSelectAllButton(){
		bSelectAll.setText("전체 선택");
		if(allChecked()){
			bSelectAll.setText("선택 해제");
		}
	}
	
	/**
	 * Returns true for an empty list.
	 */
	private boolean allChecked(){
		for(Bookmark bookmark : (List<Bookmark>)bookmarks){
			if(bookmark.isChecked() == false)
				return false;
		}
		return true;
	}

	private void deleteCheckedBookmarks(){
		// A copy is iterated because removeBookmark removes from bookmarks during the loop.
		List tempList = new ArrayList<Bookmark>();
		tempList.addAll(bookmarks);
		
		for(Bookmark bookmark : (List<Bookmark>)tempList){
			if(bookmark.isChecked()){
				removeBookmark(bookmark);
			}
		}
		// Edit mode is on here, so the click toggles it off, restores the normal controls and
		// reloads.
		bEdit.performClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		bookCollection.bindToService(this, new Runnable() {
			@Override
			public void run() {
				// Later bind callbacks return early, so the list is built and loaded only once.
				if(adapter != null)
					return;
				adapter = new BookmarkAdapter(NovelBookmarkACT.this, bookmarks);
				lvScrap.setAdapter(adapter);
				lvScrap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// In edit mode a tap flips the check; otherwise it opens the bookmark.
							if(editMode){
								((Bookmark)bookmarks.get(position)).setChecked(((Bookmark)bookmarks.get(position)).isChecked() == false);
								reloadData();
								updateSelectAllButton();
							}else{
								final Bookmark bookmark = adapter.getItem(position);
								if (bookmark != null) {
									openBookmark(bookmark);
								}
							}
						}
					}
				);
				new Thread(new BookmarkLoader()).start();
			}
		});
	}
	
	private void removeBookmark(Bookmark bookmark) {
		bookmarks.remove(bookmark);
		// Removes the bookmark from both the screen list and the stored collection.
		bookCollection.deleteBookmark(bookmark);
	}
	
	private void addCurrentBookmark() {
		final Bookmark bookmark = FBReaderIntents.getBookmarkExtra(getIntent());
		if (bookmark != null) {
			// A copy is iterated because removeBookmark changes bookmarks.
			List tempBookmarks = new ArrayList<Bookmark>();
			tempBookmarks.addAll(bookmarks);
			// replace any bookmark already set on the same paragraph
			for (Bookmark b : (List<Bookmark>)tempBookmarks) {
				if(b.getParagraphIndex() == bookmark.getParagraphIndex()){
					removeBookmark(b);
				}
			}
			bookmarks.add(bookmark);
			bookCollection.saveBookmark(bookmark);
			reloadData();
		}
	}
	
	private void openBookmark(Bookmark bookmark) {
		bookmark.markAsAccessed();
		// The book is looked up by the bookmark's own book id; if none is found, an error message
		// is shown instead.
		final Book book = bookCollection.getBookById(bookmark.getBookId());
		if (book != null) {
			FBReader.openBookActivity(this, book, bookmark);
		} else {
			UIUtil.showErrorMessage(this, "cannotOpenBook");
		}
	}
	
}
