/*
 * Callbacks that report each outcome of an update check, a download URL lookup and an APK
 * download; only the two download callbacks carry no StubData.
 */
package com.samsung.android.app.sdcardextension.util;

public interface StubListener {

    public void onDownloadApkSuccess(String apkPath);

    public void onDownloadApkFail();

    public void onUpdateCheckFail(StubData data);

    public void onNoMatchingApplication(StubData data);

    public void onUpdateAvailable(StubData data);

    public void onUpdateNotNecessary(StubData data);

    public void onGetDownloadUrlFail(StubData data);

    public void onGetDownloadUrlSuccess(StubData data);

}
