/*
 * Lazily builds one PackageManagerWrapper while locking on the shared instance, and returns that
 * same wrapper on every later call.
 */
package app.instance;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

import android.content.Context;

public final class InstanceHolder {
    public static final InstanceHolder instance = new InstanceHolder();
    public PackageManagerWrapper cache = null;

    public static PackageManagerWrapper getInstance(Context context) {
        synchronized (instance) {
            if (instance.cache == null) {
                // Prefers the application context and falls back to the given one; only the first
                // caller's context is used, and later ones are ignored.
                Context appContext = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;

                instance.cache = new PackageManagerWrapper(appContext);
            }
            return instance.cache;
        }
    }
}
