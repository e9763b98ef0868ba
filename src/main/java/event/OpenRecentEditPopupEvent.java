package event;

/**
 * Opens the recent-list edit popup.
 */
public class OpenRecentEditPopupEvent {
    public final String url;

    public OpenRecentEditPopupEvent(String url) {
        this.url = url;
    }
}
