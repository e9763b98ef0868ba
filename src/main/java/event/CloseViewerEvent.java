package event;

import android.app.Activity;

/**
 * Posted by a viewer or payment screen when it closes.
 */
public class CloseViewerEvent {
    public final Activity activity;

    public CloseViewerEvent(Activity activity) {
        this.activity = activity;
    }
}
