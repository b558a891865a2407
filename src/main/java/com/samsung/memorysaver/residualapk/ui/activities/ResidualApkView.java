/*
 * Callbacks the presenter drives: show and hide a progress dialog, and receive scan results, the
 * deletion outcome and media scan completion.
 */
package com.samsung.memorysaver.residualapk.ui.activities;

import com.samsung.memorysaver.model.ResidualApkInfo;

import java.util.ArrayList;

public interface ResidualApkView {

    void hideProgressDialog();

    void onMediaScanCompleted();

    void onResidualApksDeleted(boolean allFilesdeleted);

    void setResidualApkList(ArrayList<ResidualApkInfo> residualApks,
            ArrayList<ResidualApkInfo> remainingApkFiles);

    void showProgressDialog();
}
