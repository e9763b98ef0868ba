/*
 * Client-side Binder proxy for INotificationSideChannel. Each method writes the interface token
 * and its arguments into a pooled Parcel and sends it to the remote binder as a one-way
 * transaction. Calls therefore return without waiting and read no reply. remote must be set before
 * any call, and the three methods use transaction codes 1, 2 and 3.
 */
package app.notification;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

public final class NotificationSideChannelProxy implements INotificationSideChannel {

    /**
     * Assigned from outside; while it is null every call throws NullPointerException.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void notify(final String packageName,
        final int id,
        final String tag,
        final Notification notification) throws RemoteException {

        final Parcel data = Parcel.obtain();

        try {
            // The token comes first, and the arguments after it must follow the order the
            // receiving stub reads them in.
            data.writeInterfaceToken(INotificationSideChannel.DESCRIPTOR);
            data.writeString(packageName);
            data.writeInt(id);
            data.writeString(tag);
            // writeTypedObject writes a presence marker before the object, so a null notification
            // is allowed.
            data.writeTypedObject(notification, 0);
            // No reply parcel is passed because FLAG_ONEWAY transactions send nothing back.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws
            // RemoteException.
            data.recycle();
        }
    }

    @Override
    public final void cancel(final String packageName, final int id, final String tag) throws RemoteException {
        final Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken(INotificationSideChannel.DESCRIPTOR);
            data.writeString(packageName);
            data.writeInt(id);
            data.writeString(tag);
            remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void cancelAll(final String packageName) throws RemoteException {
        final Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken(INotificationSideChannel.DESCRIPTOR);
            data.writeString(packageName);
            remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
