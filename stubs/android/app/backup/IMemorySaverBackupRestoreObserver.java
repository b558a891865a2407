/*
 * Stand-in for the phone's framework addition android.app.backup.IMemorySaverBackupRestoreObserver:
 * the (oneway) AIDL callback through which the backup service reports an app's backup or restore,
 * written out as the aidl tool would: the interface, Default, Stub and its Proxy.
 */
package android.app.backup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMemorySaverBackupRestoreObserver extends IInterface {

    void onStartBackup(String packageName) throws RemoteException;

    void onBackupCompleted(String packageName, boolean success) throws RemoteException;

    void onRestoreStart(String packageName) throws RemoteException;

    void onRestoreCompleted(String packageName, boolean success) throws RemoteException;

    void onTimeout() throws RemoteException;

    class Default implements IMemorySaverBackupRestoreObserver {
        @Override
        public void onStartBackup(String packageName) throws RemoteException {
        }

        @Override
        public void onBackupCompleted(String packageName, boolean success) throws RemoteException {
        }

        @Override
        public void onRestoreStart(String packageName) throws RemoteException {
        }

        @Override
        public void onRestoreCompleted(String packageName, boolean success) throws RemoteException {
        }

        @Override
        public void onTimeout() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IMemorySaverBackupRestoreObserver {
        private static final String DESCRIPTOR = "android.app.backup.IMemorySaverBackupRestoreObserver";
        static final int TRANSACTION_onStartBackup = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onBackupCompleted = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRestoreStart = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onRestoreCompleted = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onTimeout = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMemorySaverBackupRestoreObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMemorySaverBackupRestoreObserver) {
                return (IMemorySaverBackupRestoreObserver) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStartBackup:
                    data.enforceInterface(DESCRIPTOR);
                    onStartBackup(data.readString());
                    return true;
                case TRANSACTION_onBackupCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    onBackupCompleted(data.readString(), data.readInt() != 0);
                    return true;
                case TRANSACTION_onRestoreStart:
                    data.enforceInterface(DESCRIPTOR);
                    onRestoreStart(data.readString());
                    return true;
                case TRANSACTION_onRestoreCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    onRestoreCompleted(data.readString(), data.readInt() != 0);
                    return true;
                case TRANSACTION_onTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    onTimeout();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMemorySaverBackupRestoreObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStartBackup(String packageName) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                send(TRANSACTION_onStartBackup, data);
            }

            @Override
            public void onBackupCompleted(String packageName, boolean success) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeInt(success ? 1 : 0);
                send(TRANSACTION_onBackupCompleted, data);
            }

            @Override
            public void onRestoreStart(String packageName) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                send(TRANSACTION_onRestoreStart, data);
            }

            @Override
            public void onRestoreCompleted(String packageName, boolean success) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeInt(success ? 1 : 0);
                send(TRANSACTION_onRestoreCompleted, data);
            }

            @Override
            public void onTimeout() throws RemoteException {
                send(TRANSACTION_onTimeout, start());
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
