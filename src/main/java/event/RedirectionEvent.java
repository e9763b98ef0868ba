package event;

/**
 * Redirects to a url.
 */
public class RedirectionEvent {
    public final String url;

    public RedirectionEvent(String url) {
        this.url = url;
    }
}
