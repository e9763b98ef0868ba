package action;

import android.content.Intent;

import com.ixvotor.core.activity.viewer.novel.NovelBookmarkACT;
import com.ixvotor.ixvotor.R;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * The novel viewer's bookmark list: opens it for the open book, with a bookmark of the current
 * page to add from there.
 */
public class BookmarksAction extends ZLApplication.ZLAction {
    private final FBReader activity;
    private final FBReaderApp reader;

    public BookmarksAction(FBReader activity, FBReaderApp reader) {
        this.activity = activity;
        this.reader = reader;
    }

    @Override
    protected void run(Object... params) {
        Intent intent = new Intent(activity, NovelBookmarkACT.class);
        FBReaderIntents.putBookExtra(intent, reader.getCurrentBook());
        FBReaderIntents.putBookmarkExtra(intent, reader.createBookmark(20, true));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }
}
