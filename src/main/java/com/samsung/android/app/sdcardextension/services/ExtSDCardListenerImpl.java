/*
 * Acts as a hand-written Binder stub for IextSDCardStackListener: it receives transfer status
 * callbacks over binder and forwards them to a SdCardExtInterfaceListener. onTransact unpacks code
 * 1 into command, status, transferred, total and a UTF-8 package name, then calls
 * extSDCardAppListener. That method maps the command int to a SdCardExtConstants.Command value by
 * ordinal and calls onUpdate. binderDied reports the Command at ordinal 9 with zeroed values.
 * asInterface returns the local object when it is in the same process, and otherwise a Proxy whose
 * call only logs.
 */
package com.samsung.android.app.sdcardextension.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;

import java.io.UnsupportedEncodingException;

public class ExtSDCardListenerImpl extends Binder implements IextSDCardStackListener, IBinder.DeathRecipient {

    public final static String TAG = "ExtSDCardListenerImpl";
    private final static String DESCRIPTOR = "IextSDCardStackListener.extSDCardStackListenerService";
    /**
     * Static, so the listener passed to the most recent constructor receives callbacks from every
     * instance.
     */
    private static SdCardExtInterfaceListener mListener;
    /**
     * Transaction code that callers must use for the transfer callback.
     */
    private static final int APP_LISTENER = 1;

    public static IextSDCardStackListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // Finds this object when the binder lives in the same process, because the constructor
        // attached it under DESCRIPTOR.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if ((iin != null) && (iin instanceof IextSDCardStackListener)) {
            return (IextSDCardStackListener) iin;
        } else {
            return new Proxy(obj);
        }
    }

    public ExtSDCardListenerImpl(SdCardExtInterfaceListener listener) {
        this.attachInterface(this, DESCRIPTOR);
        mListener = listener;
    }

    /**
     * The proxy sends no transaction; its extSDCardAppListener only logs the arguments.
     */
    public static class Proxy implements IextSDCardStackListener {

        private IBinder mRemote;

        public Proxy(IBinder remote) {
            mRemote = remote;
        }

        public IBinder asBinder() {
            return mRemote;
        }

        public String getInterfaceDescriptor() {
            return DESCRIPTOR;
        }

        public void extSDCardAppListener(int command, int status, Object sdAppStatusList, int transferred, int total, String packageName) throws RemoteException {
            L.d(TAG, "ExtSDCardAppListener ==>" + command + " :: status==>" + status + " :: transferred ==>" + transferred + " :: total ==>" + total + " :: appPackage ==>" + packageName);
        }
    }

    @Override
    public void binderDied() {
        L.d(TAG, "ExtSDCardListenerImpl binderDied");
        // Reports the Command at ordinal 9 with zero counts and null data; this throws
        // ArrayIndexOutOfBoundsException if the enum has fewer than ten constants.
        mListener.onUpdate(SdCardExtConstants.Command.values()[9], 0, null, 0, 0, null);
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
        L.d(TAG, "ExtSDCardListenerImpl linkToDeath");
        super.linkToDeath(recipient, flags);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int command = 0;
        int status = 0;
        int transferred = 0;
        int total = 0;
        String packageName = null;
        switch (code) {
            case APP_LISTENER:
                // Throws if the caller did not write the same interface token first.
                data.enforceInterface(DESCRIPTOR);
                L.d(TAG, "ExtSDCardListenerImpl onTransact");
                // The reads must follow the writer's order: four ints, then the package name as a
                // byte array.
                command = data.readInt();
                status = data.readInt();
                transferred = data.readInt();
                total = data.readInt();
                byte[] temp = data.createByteArray();
                try {
                    // If decoding fails, packageName stays null and the callback still fires.
                    packageName = new String(temp, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    L.d(TAG, "ExtSDCardListenerImpl UnsupportedEncodingException");
                    e.printStackTrace();
                }
                extSDCardAppListener(command, status, null, transferred, total, packageName);
                break;
        }
        // Every code, including APP_LISTENER after dispatch, also goes to Binder.onTransact, and
        // its result is what the caller gets back.
        return super.onTransact(code, data, reply, flags);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public void extSDCardAppListener(int command, int status, Object SdAppInfoList, int transferred, int total, String packageName) throws RemoteException {
        // Command is used as an enum ordinal, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        mListener.onUpdate(SdCardExtConstants.Command.values()[command], status, SdAppInfoList, transferred, total, packageName);

    }
}
