/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

import java.util.HashMap;
import java.util.Map;

/** The running reader: its named actions, its popups and the view it draws into. */
public abstract class ZLApplication {
    private static ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    /** Something the reader can be asked to do by name. */
    public abstract static class ZLAction {
        protected abstract void run(Object... params);
    }

    private final Map<String, ZLAction> actions = new HashMap<>();
    private final Map<String, Object> popups = new HashMap<>();
    private ZLViewWidget viewWidget;

    protected ZLApplication() {
        ourInstance = this;
    }

    public final void addAction(String actionId, ZLAction action) {
        actions.put(actionId, action);
    }

    /** Runs the action of that name, when there is one. */
    public final void runAction(String actionId, Object... params) {
        ZLAction action = actions.get(actionId);
        if (action != null) {
            action.run(params);
        }
    }

    public final void addPopup(String id, Object popup) {
        popups.put(id, popup);
    }

    public final Object getPopupById(String id) {
        return popups.get(id);
    }

    public final ZLViewWidget getViewWidget() {
        return viewWidget;
    }

    public void setViewWidget(ZLViewWidget viewWidget) {
        this.viewWidget = viewWidget;
    }
}
