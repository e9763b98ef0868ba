/*
 * Wraps a FirebaseAnalytics instance as a Callable whose result depends on mode. Mode 0 returns
 * analytics.a.zzG(), and every other mode returns analytics.a.zzH().
 */
package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class AnalyticsCallable implements Callable {
    public final int mode;
    public final FirebaseAnalytics analytics;

    public AnalyticsCallable(FirebaseAnalytics analytics, int mode) {
        this.mode = mode;
        // Only mode 1 rejects a null analytics up front; other modes store it as given, so a null
        // instead fails inside call().
        switch (mode) {
            case 1: {
                Objects.requireNonNull(analytics);
                this.analytics = analytics;
                break;
            }
            default: {
                this.analytics = analytics;
            }
        }
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                return analytics.a.zzG();
            }
            default: {
                return analytics.a.zzH();
            }
        }
    }
}
