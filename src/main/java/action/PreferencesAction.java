package action;

import android.content.Intent;

import com.ixvotor.core.activity.viewer.novel.SettingsACT;
import com.ixvotor.ixvotor.R;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * The novel viewer's settings on phones: opens the novel settings screen.
 */
public class PreferencesAction extends ZLApplication.ZLAction {
    private final FBReader activity;

    public PreferencesAction(FBReader activity, FBReaderApp reader) {
        this.activity = activity;
    }

    @Override
    protected void run(Object... params) {
        activity.startActivity(new Intent(activity, SettingsACT.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
