package action;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * Drops the results of the last search in the book.
 */
public class ClearSearchAction extends ZLApplication.ZLAction {
    private final FBReaderApp reader;

    public ClearSearchAction(FBReaderApp reader) {
        this.reader = reader;
    }

    @Override
    protected void run(Object... params) {
        reader.getTextView().clearFindResults();
    }
}
