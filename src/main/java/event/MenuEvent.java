package event;

import java.util.Map;

/**
 * Drawer menu action.
 */
public class MenuEvent {
    public final int menuKey;
    public final Map<String, String> params;
    public final boolean pushed;

    public MenuEvent(int menuKey, Map<String, String> params, boolean pushed) {
        this.menuKey = menuKey;
        this.params = params;
        this.pushed = pushed;
    }
}
