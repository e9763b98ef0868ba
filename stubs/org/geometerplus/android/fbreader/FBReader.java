/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import java.io.IOException;

/**
 * The reader's screen (layout act_novel_viewer, the page in its view main_view). It opens the book
 * file the Intent names ("file_path", or a book extra of FBReaderIntents), at the Intent's bookmark
 * when it has one, else where the book was last read. A file that cannot be read as a book shows
 * the message cannotOpenBook and closes the screen.
 */
public class FBReader extends AppCompatActivity {
    public static final String ACTION_VIEW = "android.fbreader.action.VIEW";
    public static final String FILE_PATH_KEY = "file_path";

    /** Opens a book at a bookmark; the app's reader screen sets itself as the handler. */
    public interface FBReaderOpenBookHandler {
        void openBook(Context context, Book book, Bookmark bookmark);
    }

    public static FBReaderOpenBookHandler _handler;

    protected FBReaderApp myFBReaderApp;
    protected volatile Book myBook;
    protected boolean myShowStatusBarFlag;

    private final BookCollectionShadow myCollection = new BookCollectionShadow();

    public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
        if (_handler != null) {
            _handler.openBook(context, book, bookmark);
            return;
        }
        Intent intent = new Intent(context, FBReader.class).setAction(ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        FBReaderIntents.putBookExtra(intent, book);
        FBReaderIntents.putBookmarkExtra(intent, bookmark);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myShowStatusBarFlag = getZLibrary().ShowStatusBarOption.getValue();
        if (!myShowStatusBarFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        myFBReaderApp = (FBReaderApp) ZLApplication.Instance();
        if (myFBReaderApp == null) {
            myFBReaderApp = new FBReaderApp(myCollection);
        }
        setContentView(R.layout.act_novel_viewer);
        ZLAndroidWidget widget = (ZLAndroidWidget) findViewById(R.id.main_view);
        myFBReaderApp.setViewWidget(widget);
        widget.setApplication(myFBReaderApp);
        new NavigationPopup(myFBReaderApp);
        setCustomFonts((ViewGroup) findViewById(R.id.root_view));

        openBook(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openBook(intent);
    }

    private void openBook(Intent intent) {
        Book book = FBReaderIntents.getBookExtra(intent);
        String path = intent.getStringExtra(FILE_PATH_KEY);
        if (path != null) {
            book = myCollection.getBookByFile(path);
        }
        try {
            if (book == null) {
                throw new IOException("no book to open");
            }
            myFBReaderApp.openBook(book, FBReaderIntents.getBookmarkExtra(intent));
            myBook = book;
        } catch (IOException e) {
            UIUtil.showErrorMessage(this, "cannotOpenBook");
            finish();
        }
    }

    public BookCollectionShadow getCollection() {
        return myCollection;
    }

    public ZLAndroidLibrary getZLibrary() {
        return ZLAndroidLibrary.Instance();
    }

    /** Gives the screen's texts the app's font; the reader keeps the system's. */
    public void setCustomFonts(ViewGroup group) {
    }

    public void navigate() {
        ((NavigationPopup) myFBReaderApp.getPopupById(NavigationPopup.ID)).runNavigation();
    }
}
