package event;

/**
 * Opens the detail page of a url.
 */
public class DetailEvent {
    public final String url;

    public DetailEvent(String url) {
        this.url = url;
    }
}
