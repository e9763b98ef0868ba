package event;

import com.ixvotor.core.renewal.type.GenreInterestDialogActionType;

/**
 * Shows or handles the favourite-genre dialog.
 */
public class GenreInterestEvent {
    private final GenreInterestDialogActionType actionType;
    private final long showDialogDelayMillis;

    public GenreInterestEvent(GenreInterestDialogActionType actionType, long showDialogDelayMillis) {
        this.actionType = actionType;
        this.showDialogDelayMillis = showDialogDelayMillis;
    }

    public GenreInterestDialogActionType getActionType() {
        return actionType;
    }

    public long getShowDialogDelayMillis() {
        return showDialogDelayMillis;
    }
}
