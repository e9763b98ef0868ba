package event;

/**
 * Opens a url in the screen its destination names; isClearQuery drops the query.
 */
public class UrlEvent {
    public String url;
    public boolean isClearQuery;

    public UrlEvent(String url) {
        this.url = url;
    }

    public UrlEvent(String url, boolean isClearQuery) {
        this.url = url;
        this.isClearQuery = isClearQuery;
    }
}
