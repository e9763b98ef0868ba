/*
 * Adapts a zzfb object to the zzlj interface. Every overridden method passes its arguments
 * straight to one delegate method and returns that method's result unchanged. The class keeps no
 * state beyond the delegate set in the constructor, so calls can come in any order.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzfb;
import com.google.android.gms.measurement.internal.zzlj;

import java.util.List;
import java.util.Map;

public final class AnalyticsBridge implements zzlj {

    /**
     * Set once by the constructor and never checked for null, so a null delegate fails with
     * NullPointerException on the first forwarded call.
     */
    public final zzfb delegate;

    public AnalyticsBridge(zzfb delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long zzl() {
        return delegate.zzz();
    }

    @Override
    public final void zzn(String str) {
        delegate.zzv(str);
    }

    @Override
    public final String zzh() {
        return delegate.zzA();
    }

    @Override
    public final String zzi() {
        return delegate.zzB();
    }

    @Override
    public final String zzj() {
        return delegate.zzy();
    }

    @Override
    public final String zzk() {
        return delegate.zzx();
    }

    @Override
    public final void c(String str) {
        delegate.zzu(str);
    }

    @Override
    public final void a(String str, String str2, Bundle bundle) {
        delegate.zzi(str, str2, bundle);
    }

    @Override
    public final void b(Bundle bundle) {
        delegate.zzl(bundle);
    }

    @Override
    public final void d(String str, String str2, Bundle bundle) {
        delegate.zzm(str, str2, bundle);
    }

    @Override
    public final List e(String str, String str2) {
        return delegate.zzn(str, str2);
    }

    @Override
    public final Map g(String str, String str2, boolean z) {
        return delegate.zzC(str, str2, z);
    }

    @Override
    public final int f(String str) {
        return delegate.zzF(str);
    }
}
