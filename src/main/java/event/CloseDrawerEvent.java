package event;

/**
 * Closes the navigation drawer of the screen in front.
 */
public class CloseDrawerEvent {
    public final Object data;

    public CloseDrawerEvent(Object data) {
        this.data = data;
    }
}
