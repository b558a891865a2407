package com.samsung.android.app.sdcardextension.services;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback interface for transfer progress between the SD card and phone memory, sent across a
 * binder.
 */
public interface IextSDCardStackListener extends IInterface {

    /**
     * Reports the status of a transfer between SdCard and Phone memory
     * 
     * @param command - index of the SdCardExtConstants.Command
     * @param status - status of the operation
     * @param sdAppStatusList - additional info
     * @param transferred - amount transferred so far
     * @param total - total amount to transfer
     * @param appPackage - Package of the app for which the request was received
     */
    void extSDCardAppListener(int command, int status, Object sdAppStatusList, int transferred, int total, String appPackage) throws RemoteException;
}
