package event;

/**
 * The library changed.
 */
public class LibraryChangeEvent {
    public final boolean isChanged;

    public LibraryChangeEvent(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
