package protocol;

import android.content.Context;
import android.content.Intent;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;

import java.net.URLDecoder;
import java.util.Map;

/**
 * A protocol a web page calls (ixvotor://act=...), run by ProtocolReceiverACT on the screen that
 * called it, with the parameters of the call. A protocol that needs a user asks for the login
 * first and does not run.
 */
public abstract class BaseProtocol {
    protected final Context context;
    protected final Map<String, String> params;
    private final boolean requiresLogin;

    protected BaseProtocol(Context context, Map<String, String> params, boolean requiresLogin) {
        this.context = context == null ? MBApplication.context : context;
        this.params = params;
        this.requiresLogin = requiresLogin;
    }

    protected abstract void run();

    public void checkAndRun() {
        if (requiresLogin && !MBApplication.currentUser.isLogin()) {
            if (context instanceof BaseActivity2) {
                ((BaseActivity2) context).loginModalButtonClicked(null);
            }
            return;
        }
        run();
    }

    /** The parameter, URL-decoded; "" when absent. */
    protected String param(String name) {
        String value = params == null ? null : params.get(name);
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** Opens the screen with every parameter of the call as an extra. */
    protected void startWithParams(Intent intent) {
        if (params != null) {
            for (String name : params.keySet()) {
                intent.putExtra(name, param(name));
            }
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
