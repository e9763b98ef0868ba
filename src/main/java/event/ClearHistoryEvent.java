package event;

/**
 * Asks screens to drop their web history.
 */
public class ClearHistoryEvent {
    private final boolean detailWebViewAllowCancel;

    public ClearHistoryEvent(boolean detailWebViewAllowCancel) {
        this.detailWebViewAllowCancel = detailWebViewAllowCancel;
    }

    public boolean isDetailWebViewAllowCancel() {
        return detailWebViewAllowCancel;
    }
}
