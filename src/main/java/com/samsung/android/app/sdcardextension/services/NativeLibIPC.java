/*
 * Talks to a native storage service over Binder. It finds the service by name through reflection
 * on android.os.ServiceManager, asks StorageManager through reflection to start or stop it, and
 * sends it commands as raw Parcel transactions. A caller must first run setVoldService or
 * setupSDCardDDService to fill nativeSDCardService; until then every transaction method does
 * nothing. Each transaction writes the service's own interface descriptor as the token, then its
 * arguments, and ignores the reply. Starting and stopping use the static mContext, which all
 * instances share and only the Context constructor sets.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.storage.StorageManager;

import com.samsung.android.app.sdcardextension.log.L;

import java.lang.reflect.Method;

public class NativeLibIPC {
    /**
     * Name looked up in ServiceManager by both setVoldService and setupSDCardDDService.
     */
    private static final String SD_FSS_STACK_SERVICE = "IextSDUFsService.unionFSStackService";
    private static final String TAG = "NativeLibIPC";
    /**
     * Static, so the context from the latest NativeLibIPC(Context) call is used by every instance
     * and by the static stopNativeService.
     */
    private static Context mContext;
    /**
     * Transaction codes; the methods below pass the literals 1, 3, 5, 6 and 10, which equal
     * STACK_INIT, REGISTER_CB, STACK_PROCESS_CMD, SET_EXTERNAL_SD_PATH and SET_WHITE_LISTED_UID.
     */
    private static final int GET_MEM_SAVED = 11;
    private static final int GET_SDCARD_SPEED = 12;
    private static final int GET_VOLD_FD = 7;
    private static final int REGISTER_CB = 3;
    private static final int RELEASE_ONLY_FD = 9;
    private static final int RELEASE_VOLD_FD = 8;
    private static final int SET_EXTERNAL_SD_PATH = 6;
    private static final int SET_WHITE_LISTED_UID = 10;
    private static final int STACK_DEINIT = 2;
    private static final int STACK_INIT = 1;
    private static final int STACK_PROCESS_CMD = 5;
    private static final int STACK_START_MW_SERV = 1;
    private static final int STACK_STOP_MW_SERV = 2;
    private static final int UNREGISTER_CB = 4;
    /**
     * Holds the binder from the last lookup; while null, every transaction method skips its call.
     */
    private IBinder nativeSDCardService;
    private IBinder nativeVoldService;

    /**
     * Calls the static ServiceManager.getService(name), so the receiver passed to invoke is
     * ignored. It returns null when no service is registered under that name or when any
     * reflective step throws.
     */
    private IBinder callMethodReflection(String method) {
        IBinder retSd = null;
        try {
            Class<?> manager = Class.forName("android.os.ServiceManager");
            Method serviceMethod = manager.getMethod("getService", new Class[]{String.class});
            if (serviceMethod != null) {
                Object ret = serviceMethod.invoke(manager, new Object[]{method});
                if (ret != null) {
                    retSd = (IBinder) ret;
                    L.d(TAG, "Getting Service result==> " + retSd);
                    return retSd;
                }
            }
        } catch (Exception e) {
            L.d(TAG, "Getting Service exception ");
            e.printStackTrace();
        }
        return retSd;
    }

    /**
     * Fire-and-forget: a missing startServiceSns method or any failure is caught and only printed,
     * so the caller cannot tell whether the start happened.
     */
    private void callStartServiceSnsByReflection(Context context) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            if (storageManager != null) {
                Method startServiceMethod = storageManager.getClass().getMethod("startServiceSns", new Class[0]);
                if (startServiceMethod != null) {
                    startServiceMethod.invoke(storageManager, new Object[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void callStopServiceSnsByReflection(Context context) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            if (storageManager != null) {
                Method stopServiceMethod = storageManager.getClass().getMethod("stopServiceSns", new Class[0]);
                if (stopServiceMethod != null) {
                    stopServiceMethod.invoke(storageManager, new Object[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends code 1 with only the interface token. Flag 0 makes the call synchronous, so it blocks
     * until the native side returns.
     */
    private void initSDCardNativeService() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (this.nativeSDCardService != null) {
                data.writeInterfaceToken(this.nativeSDCardService.getInterfaceDescriptor());
                L.d(TAG, "initSDCardNativeService transcat");
                this.nativeSDCardService.transact(1, data, reply, 0);
            }
        } catch (RemoteException e) {
            L.d(TAG, "initSDCardNativeService transcat exception");
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Parcel layout for code 5: app_profile bytes, sdcard_path bytes, str_command_value,
     * current_status written twice, then 0. With app_profile "cam", the first array is 4 bytes:
     * three characters plus the NUL.
     */
    private void setSDCardCommandWithDelay(String app_profile, String sdcard_path, int str_command_value, int current_status) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (this.nativeSDCardService != null) {
                data.writeInterfaceToken(this.nativeSDCardService.getInterfaceDescriptor());
                // the native side reads null-terminated strings
                StringBuilder trappprofile = new StringBuilder();
                trappprofile.append(app_profile);
                trappprofile.append('\0');
                // getBytes uses the platform default charset, which is UTF-8 on Android, so a
                // non-ASCII character takes more than one byte.
                byte[] lbytes = trappprofile.toString().getBytes();
                // writeByteArray writes the length before the bytes, so the receiver gets both the
                // size and the terminator.
                data.writeByteArray(lbytes);
                StringBuilder trbtrpath = new StringBuilder();
                trbtrpath.append(sdcard_path);
                trbtrpath.append('\0');
                byte[] btrbytes = trbtrpath.toString().getBytes();
                data.writeByteArray(btrbytes);
                data.writeInt(str_command_value);
                data.writeInt(current_status);
                data.writeInt(current_status);
                data.writeInt(0);
                L.d(TAG, "setSDCardCommandWithDelay str command value ==>" + str_command_value + " ::location ==>" + current_status + " :: app_profile ==>" + trappprofile.toString() + " :: path ==>" + trbtrpath.toString());
                this.nativeSDCardService.transact(5, data, reply, 0);
            }
        } catch (RemoteException e) {
            L.d(TAG, "setSDCardCommandWithDelay transcat exception");
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private void setSDCardPathWithDelay(String sdcard_path) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (this.nativeSDCardService != null) {
                data.writeInterfaceToken(this.nativeSDCardService.getInterfaceDescriptor());
                // With sdcard_path "sdcard", lbytes is 7 bytes long: six characters and the NUL.
                // The log line reports that count.
                byte[] lbytes = (sdcard_path + '\0').getBytes();
                data.writeByteArray(lbytes);
                L.d(TAG, "setSDCardPathWithDelay transcat lbytes ==>" + lbytes.length);
                this.nativeSDCardService.transact(6, data, reply, 0);
            }
        } catch (RemoteException e) {
            L.d(TAG, "setSDCardPathWithDelay transcat exception");
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Does not wait. When the lookup fails, it asks StorageManager to start the service and
     * returns with nativeSDCardService still null, so a later lookup is needed before transactions
     * take effect.
     */
    public void setVoldService() {
        this.nativeSDCardService = callMethodReflection(SD_FSS_STACK_SERVICE);
        if (this.nativeSDCardService == null) {
            startNativeService();
        } else {
            L.d(TAG, "setVoldService already exists");
        }
    }

    /**
     * Blocks the calling thread until the service is registered, retrying every 500 ms with no
     * limit. An interrupt is caught and the loop keeps going. The init transaction is sent once
     * the binder is found.
     */
    public void setupSDCardDDService() {
        this.nativeSDCardService = callMethodReflection(SD_FSS_STACK_SERVICE);
        while (this.nativeSDCardService == null) {
            this.nativeSDCardService = callMethodReflection(SD_FSS_STACK_SERVICE);
            try {
                L.d(TAG, "setupSDCardDDService sleep for 1000 ms ");
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        L.d(TAG, "setupSDCardDDService ==>" + this.nativeSDCardService);
        initSDCardNativeService();
    }

    private void startNativeService() {
        L.d(TAG, "startNativeService");
        callStartServiceSnsByReflection(mContext);
    }

    /**
     * Relies on mContext having been set by some earlier NativeLibIPC(Context) call.
     */
    public static void stopNativeService() {
        L.d(TAG, "stopNativeService");
        callStopServiceSnsByReflection(mContext);
    }

    public NativeLibIPC() {
    }

    public NativeLibIPC(Context context) {
        mContext = context;
    }

    /**
     * The listener serves both as the death recipient for the service and as the binder the native
     * side calls back.
     */
    public void registerCallback(ExtSDCardListenerImpl mExtSDCardListenerImpl) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (this.nativeSDCardService != null) {
                // Linking comes first. If the service is already dead, linkToDeath throws
                // RemoteException and the register transaction is skipped.
                this.nativeSDCardService.linkToDeath(mExtSDCardListenerImpl, 0);
                data.writeInterfaceToken(this.nativeSDCardService.getInterfaceDescriptor());
                data.writeStrongBinder(mExtSDCardListenerImpl.asBinder());
                L.d(TAG, "registerCallback asBinder ==> " + mExtSDCardListenerImpl.asBinder());
                this.nativeSDCardService.transact(3, data, reply, 0);
            }
        } catch (RemoteException e) {
            L.d(TAG, "registerCallback transcat exception");
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void setSDCardCommand(String app_profile, String sdcard_path, int str_command_value, int current_status) {
        setSDCardCommandWithDelay(app_profile, sdcard_path, str_command_value, current_status);
    }

    public void setSDCardPath(String sdcard_path) {
        setSDCardPathWithDelay(sdcard_path);
    }

    public void setWhiteListedUID(int uid) {
        setWhiteListedUIDWithDelay(uid);
    }

    /**
     * Sends the uid as a single int under code 10.
     */
    private void setWhiteListedUIDWithDelay(int uid) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (this.nativeSDCardService != null) {
                data.writeInterfaceToken(this.nativeSDCardService.getInterfaceDescriptor());
                data.writeInt(uid);
                L.d(TAG, "setWhiteListedUIDWithDelay");
                this.nativeSDCardService.transact(10, data, reply, 0);
            }
        } catch (RemoteException e) {
            L.d(TAG, "setWhiteListedUIDWithDelay transcat exception");
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Both steps only ask StorageManager and return at once. nativeSDCardService is not looked up
     * again here.
     */
    public void restartSDService() {
        stopNativeService();
        startNativeService();
    }
}
