/*
 * Connects the residual APK view to the ResidualApkFiles model. Each request shows the view's
 * progress dialog and hands the work to the model, with this object as the listener. The matching
 * callback then hides the dialog and forwards the result to the view. A media scanner receiver is
 * registered in the constructor and reports completion through this presenter. destroy() drops the
 * view reference, so every callback checks for a null view and discards results that arrive after
 * it.
 */
package com.samsung.memorysaver.residualapk.presenter;

import com.samsung.memorysaver.model.ResidualApkFiles;
import com.samsung.memorysaver.model.ResidualApkInfo;
import com.samsung.memorysaver.receiver.MediaScannerBroadcastReceiver;
import com.samsung.memorysaver.residualapk.ui.activities.ResidualApkView;

import java.util.ArrayList;

public class ResidualApkPresenterImpl implements ResidualApkPresenter,
        ResidualApkFiles.OnResidualApkFileScanListener,
        ResidualApkFiles.OnResidualApkDeletionListener,
        MediaScannerBroadcastReceiver.OnMediaScanCompletionListener {

    private ResidualApkView mResidualApkView;

    private ResidualApkFiles mResidualApkFiles;

    private MediaScannerBroadcastReceiver mMediaScannerBroadcastReceiver;

    /**
     * Holds what registerReceiver() returned, so destroy() unregisters only a receiver that was
     * actually registered, and at most once.
     */
    private boolean isMediaScannerReceiverRegistered;

    public ResidualApkPresenterImpl(ResidualApkView view,
            ResidualApkFiles residualApkFiles,
            MediaScannerBroadcastReceiver mediaScannerBroadcastReceiver) {
        mResidualApkView = view;
        mResidualApkFiles = residualApkFiles;
        mMediaScannerBroadcastReceiver = mediaScannerBroadcastReceiver;
        mMediaScannerBroadcastReceiver.setMediaScanCompletionListener(this);
        isMediaScannerReceiverRegistered = mMediaScannerBroadcastReceiver.registerReceiver();
    }

    @Override
    public void deleteResidualApkFiles(ArrayList<ResidualApkInfo> deleteFiles) {
        if (mResidualApkView != null) {
            mResidualApkView.showProgressDialog();
        }
        // The model reports back through onResidualApkDeleted with a single flag, which is passed
        // on unchanged together with hiding the dialog.
        mResidualApkFiles.deleteResidualApkFiles(this, deleteFiles);
    }

    @Override
    public void destroy() {
        // Clearing the view first turns any later scan, delete or media-scan callback into a
        // no-op; resetting the flag lets a second destroy() skip unregistering.
        mResidualApkView = null;
        if (isMediaScannerReceiverRegistered) {
            mMediaScannerBroadcastReceiver.unRegisterReceiver();
            isMediaScannerReceiverRegistered = false;
        }
    }

    @Override
    public void getResidualApkFiles() {
        if (mResidualApkView != null) {
            mResidualApkView.showProgressDialog();
        }
        // get apk files
        mResidualApkFiles.scanResidualApk(this);
    }

    @Override
    public void onMediaScanCompleted() {
        if (mResidualApkView != null) {
            mResidualApkView.onMediaScanCompleted();
        }
    }

    @Override
    public void onResidualApkDeleted(boolean allFilesdeleted) {
        if (mResidualApkView != null) {
            mResidualApkView.hideProgressDialog();
            mResidualApkView.onResidualApksDeleted(allFilesdeleted);
        }
    }

    @Override
    public void onResidualApkFileScanCompleted(ArrayList<ResidualApkInfo> resdualApks,
            ArrayList<ResidualApkInfo> remainingApkFiles) {
        if (mResidualApkView != null) {
            mResidualApkView.hideProgressDialog();
            // Both lists are passed through as given, the residual APKs first and the remaining
            // APK files second.
            mResidualApkView.setResidualApkList(resdualApks, remainingApkFiles);
        }
    }
}
