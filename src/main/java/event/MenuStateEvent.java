package event;

/**
 * Whether the drawer menu has something new.
 */
public class MenuStateEvent {
    public final boolean isNew;

    public MenuStateEvent(boolean isNew) {
        this.isNew = isNew;
    }
}
