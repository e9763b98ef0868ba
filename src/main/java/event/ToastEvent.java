package event;

/**
 * Shows a toast.
 */
public class ToastEvent {
    public final String message;

    public ToastEvent(String message) {
        this.message = message;
    }
}
