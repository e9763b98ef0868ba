package event;

/**
 * A web page finished loading.
 */
public class PageFinishedEvent {
    public final boolean finished;
    public final String url;

    public PageFinishedEvent(boolean finished, String url) {
        this.finished = finished;
        this.url = url;
    }
}
