package event;

/**
 * A web page finished loading.
 */
public class WebViewStatsEvent {
    public final boolean finished;

    public WebViewStatsEvent(boolean finished) {
        this.finished = finished;
    }
}
