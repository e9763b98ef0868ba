/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.options;

/** The reader's settings store. Its settings live in memory, so it is always connected. */
public class Config {
    private static final Config INSTANCE = new Config();

    public static Config Instance() {
        return INSTANCE;
    }

    /** Runs the task at once: the settings are always available. */
    public void runOnConnect(Runnable task) {
        task.run();
    }
}
