package event;

import android.content.Context;

/**
 * Refreshes the pages of the screens that receive it.
 */
public class RefreshEvent {
    public final Context context;

    public RefreshEvent(Context context) {
        this.context = context;
    }
}
