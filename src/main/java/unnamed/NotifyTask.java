/*
 * Holds a notification with its package name and id and sends it over a SideChannel binder. The
 * package, id, a null tag and the notification are written after the interface token into a
 * Parcel, then transacted as code 1 with flag 1, one-way.
 */
package unnamed;

import android.app.Notification;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotifyTask {
    public final int id;
    public final String packageName;
    public final Notification notification;

    public NotifyTask(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }

    public final void sendTo(SideChannel sideChannel) throws RemoteException {
        // The cast means sendTo works only with SideChannelProxy instances; any other
        // implementation throws ClassCastException.
        SideChannelProxy proxy = (SideChannelProxy) sideChannel;
        Notification notify = this.notification;
        int i = this.id;
        String pkg = this.packageName;
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(SideChannel.DESCRIPTOR);
            obtain.writeString(pkg);
            obtain.writeInt(i);
            obtain.writeString(null);
            obtain.writeTypedObject(notify, 0);
            proxy.remote.transact(1, obtain, null, 1);
        } finally {
            // The parcel is recycled even when transact throws RemoteException.
            obtain.recycle();
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NotifyTask[");
        sb.append("packageName:").append(this.packageName);
        sb.append(", id:").append(this.id);
        sb.append(", tag:").append((String) null);
        sb.append("]");
        return sb.toString();
    }
}
