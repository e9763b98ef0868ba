package event;

/**
 * Auto-login request from the join page; JoinWebViewACT logs in with the given type.
 */
public class ActionAutoLoginEvent {
    public final boolean isClosePage;
    public final String loginType;

    public ActionAutoLoginEvent(boolean isClosePage, String loginType) {
        this.isClosePage = isClosePage;
        this.loginType = loginType;
    }
}
