package protocol;

import android.content.Context;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.AnalyticsCookieUtil;
import com.ixvotor.core.util.PrefStore;

import java.util.Map;

import de.greenrobot.event.EventBus;
import event.ReloadEvent;

/**
 * "logout": the web page logged the user out; the app forgets the login as well and the screens
 * reload for the logged-out user.
 */
public class LogoutProtocol extends BaseProtocol {

    public LogoutProtocol(Context context, Map<String, String> params) {
        super(context, params, false);
    }

    @Override
    protected void run() {
        MBApplication.freeCoinTotalMoney = 0;
        MBApplication.currentUser.setLogin(false);
        MBApplication.setCurrentUser();
        if (context instanceof android.app.Activity) {
            AnalyticsCookieUtil.CookieInit((android.app.Activity) context);
        }
        new PrefStore().initializeUserData();
        EventBus.getDefault().post(new ReloadEvent(MBApplication.currentUser));
    }
}
