package event;

/**
 * Loads a url in the screen in front.
 */
public class RequestUrlEvent {
    public final String url;

    public RequestUrlEvent(String url) {
        this.url = url;
    }
}
