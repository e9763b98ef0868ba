package event;

/**
 * ONE store purchases were checked; isChanged tells whether any changed.
 */
public class OnestorePurchaseCheckEvent {
    public final boolean isChanged;

    public OnestorePurchaseCheckEvent(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
