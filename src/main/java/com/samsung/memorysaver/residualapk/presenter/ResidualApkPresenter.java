/*
 * Contract the residual APK screen uses to request a scan, delete chosen files and release its
 * resources.
 */
package com.samsung.memorysaver.residualapk.presenter;

import com.samsung.memorysaver.model.ResidualApkInfo;

import java.util.ArrayList;

public interface ResidualApkPresenter {
    void deleteResidualApkFiles(ArrayList<ResidualApkInfo> deleteFiles);

    void destroy();

    void getResidualApkFiles();
}
