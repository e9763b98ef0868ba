/*
 * Client-side Binder proxy whose methods each pack an object wrapper, a name and further values
 * into a parcel from zza. Each sends the parcel through zzB under its own transaction code and
 * converts the reply's strong binder into an IObjectWrapper. Any RemoteException from the
 * transaction propagates to the caller.
 */
package app.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class WrapperProxy extends zza {

    public final IObjectWrapper createViewWithContext(IObjectWrapper wrapper, String name, int value, IObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = zza();
        // Write order must match the remote reader for code 8: wrapper, name, int, then the second
        // wrapper.
        zzc.zze(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        zzc.zze(data, extraWrapper);
        Parcel reply = zzB(8, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final IObjectWrapper createView(IObjectWrapper wrapper, String name, int value) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        // Code 2 takes only the wrapper, name and int, with no second wrapper.
        Parcel reply = zzB(2, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final IObjectWrapper createViewWithFlag(IObjectWrapper wrapper, String name, boolean flag, long number) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, wrapper);
        data.writeString(name);
        // The boolean travels as an int, 1 for true and 0 for false, followed by the long.
        data.writeInt(flag ? 1 : 0);
        data.writeLong(number);
        Parcel reply = zzB(7, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final IObjectWrapper createViewFromName(IObjectWrapper wrapper, String name, int value) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, wrapper);
        data.writeString(name);
        data.writeInt(value);
        // Code 4 uses the same argument layout as code 2 but a different transaction.
        Parcel reply = zzB(4, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public WrapperProxy(IBinder iBinder, String descriptor) {
        super(iBinder, descriptor);
    }
}
