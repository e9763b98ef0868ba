package event;

import com.ixvotor.core.model.User2;

/**
 * Reloads the screens for the given user.
 */
public class ReloadEvent {
    public final User2 user;

    public ReloadEvent(User2 user) {
        this.user = user;
    }
}
