/*
 * Wraps NativeLibIPC. The constructor creates the IPC object, sets up the vold and SD card
 * services, and registers a callback that routes native updates to the listener. reInitMw restarts
 * the service and registers the callback again. The setters forward only while the IPC object
 * exists.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;

public class SdCardExtInterface {
    private static final String TAG = "ISS_JNIInterface";
    private Context mContext;
    private NativeLibIPC lNativeLibIPC;
    /**
     * Static, so it is shared by all instances; each new instance replaces it, and reInitMw
     * registers whichever listener is current.
     */
    private static SdCardExtInterfaceListener mListener;

    public SdCardExtInterface(SdCardExtInterfaceListener listener, Context context) {
        mContext = context;
        lNativeLibIPC = new NativeLibIPC(mContext);
        mListener = listener;
        L.d(TAG, "--SdCardExtInterface ==>" + lNativeLibIPC);
        lNativeLibIPC.setVoldService();
        lNativeLibIPC.setupSDCardDDService();
        lNativeLibIPC.registerCallback(new ExtSDCardListenerImpl(mListener));
    }

    public void reInitMw() {
        if (lNativeLibIPC == null) {
            lNativeLibIPC = new NativeLibIPC(mContext);
        }
        lNativeLibIPC.restartSDService();
        lNativeLibIPC.setupSDCardDDService();
        lNativeLibIPC.registerCallback(new ExtSDCardListenerImpl(mListener));
    }

    public void setSDCardPath(String path) {
        if (lNativeLibIPC != null) {
            lNativeLibIPC.setSDCardPath(path);
        }
    }

    public void setWhiteListedUID(int uid) {
        if (lNativeLibIPC != null) {
            lNativeLibIPC.setWhiteListedUID(uid);
        }
    }

    /**
     * The command crosses to native code as its enum ordinal, so reordering
     * SdCardExtConstants.Command changes the values the native side receives.
     */
    public void setSDCardExecutionCommand(String pkgName, String path, SdCardExtConstants.Command cmd, int fileCount) {
        if (lNativeLibIPC != null) {
            lNativeLibIPC.setSDCardCommand(pkgName, path, cmd.ordinal(), fileCount);
        }
    }
}
