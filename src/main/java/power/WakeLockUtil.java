package power;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a received push is turned into a notification (its image may still
 * have to be downloaded): a partial wake lock that releases itself after a short time.
 */
public class WakeLockUtil {

    private static final long CPU_WAKE_LOCK_TIMEOUT_MS = 10_000L;

    private static PowerManager.WakeLock cpuWakeLock;

    public static synchronized void acquireCpuWakeLock(Context context) {
        if (cpuWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ixvotor:push");
            cpuWakeLock.setReferenceCounted(false);
        }
        cpuWakeLock.acquire(CPU_WAKE_LOCK_TIMEOUT_MS);
    }
}
