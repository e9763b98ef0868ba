package event;

import com.ixvotor.core.model.User2;

/**
 * The login state of the user as a page reported it.
 */
public class LoginStateEvent {
    public final User2 user;

    public LoginStateEvent(User2 user) {
        this.user = user;
    }
}
