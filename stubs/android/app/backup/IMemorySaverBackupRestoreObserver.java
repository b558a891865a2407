/*
 * Stand-in for the phone's framework addition android.app.backup.IMemorySaverBackupRestoreObserver:
 * the AIDL callback through which the backup service reports an app's backup or restore. Only the
 * interface and its Stub, which the app extends, are called; the service is in the same process here.
 */
package android.app.backup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMemorySaverBackupRestoreObserver extends IInterface {

    void onStartBackup(String packageName) throws RemoteException;

    void onBackupCompleted(String packageName, boolean success) throws RemoteException;

    void onRestoreStart(String packageName) throws RemoteException;

    void onRestoreCompleted(String packageName, boolean success) throws RemoteException;

    void onTimeout() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact or asInterface.
     */
    abstract class Stub extends Binder implements IMemorySaverBackupRestoreObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
