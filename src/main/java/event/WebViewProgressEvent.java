package event;

/**
 * Shows or hides the page progress.
 */
public class WebViewProgressEvent {
    public final boolean isVisible;

    public WebViewProgressEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
