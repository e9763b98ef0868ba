package event;

import com.ixvotor.core.model.User2;

/**
 * A user logged in.
 */
public class LoginSuccessEvent {
    public final User2 user;

    public LoginSuccessEvent(User2 user) {
        this.user = user;
    }
}
