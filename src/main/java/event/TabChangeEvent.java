package event;

/**
 * Moves the library to a tab.
 */
public class TabChangeEvent {
    public final int tabPosition;

    public TabChangeEvent(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
