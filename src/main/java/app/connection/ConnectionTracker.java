/*
 * Process-wide singleton that binds and unbinds Android services and records non-zzt
 * ServiceConnections in a concurrent map. bindService passes the caller's class name to
 * bindServiceInternal. That method refuses to bind into a package flagged as stopped, then either
 * binds a zzt connection directly or registers the connection in the map before binding and drops
 * it again if binding fails. unbindService uses the map to choose between unbinding the stored
 * entry and removing it, or unbinding the connection directly, and ignores the exceptions a stale
 * or unknown connection raises.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzt;

import app.instance.InstanceHolder;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built tracker to
     * other threads.
     */
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();

    /**
     * Each key maps to the same ServiceConnection object, as stored by bindServiceInternal; zzt
     * connections are never put here.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ConnectionTracker getInstance() {
        ConnectionTracker localConnectionTracker = instance;
        if (localConnectionTracker == null) {
            synchronized (lock) {
                // Re-read under the lock so two threads that both saw null still create only one
                // tracker.
                localConnectionTracker = instance;
                if (localConnectionTracker == null) {
                    instance = localConnectionTracker = new ConnectionTracker();
                }
            }
        }
        Preconditions.checkNotNull(localConnectionTracker);
        return localConnectionTracker;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection connection, int serviceFlags) {
        return bindServiceInternal(context, context.getClass().getName(), intent, connection, serviceFlags, null);
    }

    public final void unbindService(Context context, ServiceConnection connection) {
        // zzt connections and connections never recorded are unbound directly; errors such as
        // unbinding an already-unbound connection are ignored.
        if ((connection instanceof zzt) || !connections.containsKey(connection)) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException illegalException) {
            }
        } else {
            try {
                try {
                    context.unbindService((ServiceConnection) connections.get(connection));
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException re) {
                }
            } finally {
                // In finally so the map entry is dropped even when unbindService throws an
                // exception the inner catch does not handle.
                connections.remove(connection);
            }
        }
    }

    public final boolean bindServiceInternal(Context context, String className, Intent intent, ServiceConnection connection, int serviceFlags, Executor executor) {
        boolean shouldLog = false;
        ComponentName cN = intent.getComponent();
        if (cN != null) {
            String pName = cN.getPackageName();
            "com.google.android.gms".equals(pName);
            try {
                // A package that cannot be found leaves shouldLog false, and binding goes ahead.
                ApplicationInfo appInfo = InstanceHolder.getInstance(context).getApplicationInfo(pName, 0);
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((appInfo.flags & 2097152) != 0) {
                    shouldLog = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (shouldLog) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        if (connection instanceof zzt) {
            boolean isBound;
            // The executor overload of bindService exists only from API 29, and is used only when
            // an executor is passed; otherwise the flags overload is used.
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                isBound = context.bindService(intent, serviceFlags, executor, connection);
            } else {
                isBound = context.bindService(intent, connection, serviceFlags);
            }
            return isBound;
        } else {
            // putIfAbsent returns the value already stored for an equal key. Binding the same
            // object twice returns that same object and logs nothing, so the warning fires only
            // when a different object compares equal to it.
            ServiceConnection proxy = (ServiceConnection) connections.putIfAbsent(connection, connection);
            if (proxy != null && connection != proxy) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, className, intent.getAction()));
            }
            boolean isBound = false;
            try {
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    isBound = context.bindService(intent, serviceFlags, executor, connection);
                } else {
                    isBound = context.bindService(intent, connection, serviceFlags);
                }
            } finally {
                // In finally so a throwing bindService also undoes the registration; the
                // two-argument remove drops the entry only while it still maps to this connection.
                if (!isBound) {
                    connections.remove(connection, connection);
                }
            }
            return isBound;
        }
    }
}
