package event;

/**
 * The url of the page changed.
 */
public class UrlChangeEvent {
    private final String changedUrl;

    public UrlChangeEvent(String changedUrl) {
        this.changedUrl = changedUrl;
    }

    public String getChangedUrl() {
        return changedUrl;
    }
}
