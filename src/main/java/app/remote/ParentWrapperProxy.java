/*
 * Client-side Binder proxy: each method writes its arguments into a parcel from zza, sends it
 * through zzB with a transaction code, and turns the returned strong binder into an
 * IObjectWrapper.
 */
package app.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class ParentWrapperProxy extends zza {

    public final IObjectWrapper createViewForParent(IObjectWrapper wrapper, String name, int value, IObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = zza();
        // Argument order and types must match what the remote side reads for this code, so
        // reordering them breaks the call.
        zzc.zze(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        zzc.zze(data, extraWrapper);
        // This method uses transaction 3, while createFragmentView writes the same arguments but
        // uses 2.
        Parcel reply = zzB(3, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final IObjectWrapper createFragmentView(IObjectWrapper wrapper, String name, int value, IObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        zzc.zze(data, extraWrapper);
        Parcel reply = zzB(2, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply parcel is recycled only after the binder is read, and a null binder gives a
        // null result.
        reply.recycle();

        return result;
    }

    public ParentWrapperProxy(IBinder iBinder, String descriptor) {
        super(iBinder, descriptor);
    }
}
