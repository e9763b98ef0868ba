package event;

/**
 * Moves the ranking tab to a path.
 */
public class RankTabSwipeEvent {
    public final String path;

    public RankTabSwipeEvent(String path) {
        this.path = path;
    }
}
