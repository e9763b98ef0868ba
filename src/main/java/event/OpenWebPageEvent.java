package event;

/**
 * Opens a plain web page.
 */
public class OpenWebPageEvent {
    public final String url;

    public OpenWebPageEvent(String url) {
        this.url = url;
    }
}
