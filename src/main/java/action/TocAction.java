package action;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixvotor.ixvotor.R;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

import java.util.List;

/**
 * The novel viewer's table of contents: lists the book's chapters and goes to the one chosen.
 */
public class TocAction extends ZLApplication.ZLAction {
    private final FBReader activity;
    private final FBReaderApp reader;

    public TocAction(FBReader activity, FBReaderApp reader) {
        this.activity = activity;
        this.reader = reader;
    }

    @Override
    protected void run(Object... params) {
        final List<BookModel.TOCEntry> toc = reader.getTableOfContents();
        String[] titles = new String[toc.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = toc.get(i).Text;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.viewer_toc)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reader.getTextView().gotoParagraph(toc.get(which).ParagraphIndex);
                        reader.Collection.fireBookEvent(BookEvent.Updated, reader.getCurrentBook());
                    }
                })
                .show();
    }
}
