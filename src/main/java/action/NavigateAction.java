package action;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * The reader's navigation: runs the viewer's own navigate().
 */
public class NavigateAction extends ZLApplication.ZLAction {
    private final FBReader activity;

    public NavigateAction(FBReader activity, FBReaderApp reader) {
        this.activity = activity;
    }

    @Override
    protected void run(Object... params) {
        activity.navigate();
    }
}
