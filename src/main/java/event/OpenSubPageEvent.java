package event;

/**
 * Opens a sub page.
 */
public class OpenSubPageEvent {
    public final String url;

    public OpenSubPageEvent(String url) {
        this.url = url;
    }
}
