/*
 * Shares one FirebaseAnalytics reference, null until set, along with an object to synchronize on.
 */
package app.analytics2;

import com.google.firebase.analytics.FirebaseAnalytics;

abstract public class AnalyticsHolder {
    public static volatile FirebaseAnalytics analytics = null;
    public static final Object lock = new Object();
}
