/*
 * Describes one APK file found on storage (path, package, version, size, icon, installed flag) or,
 * for the two-argument constructor, a header entry carrying only text. It is a plain mutable
 * holder with no behaviour beyond getters and setters. Unlike AppInfo, it is not Parcelable.
 */
package com.samsung.memorysaver.model;

import android.graphics.drawable.Drawable;

public class ResidualApkInfo {

    private Drawable mAppIcon;

    private String mAppName;

    /**
     * File system path of the APK itself, separate from the package name it declares.
     */
    private String mPath;

    private String mPackageName;

    private long mSize;

    private String mVersionName;

    /**
     * Kept as an int next to the human-readable mVersionName.
     */
    private int mVersionCode;

    private boolean mSelected;

    private long mLastLaunched;

    private boolean mInstalled;

    /**
     * Unlike the other fields, this one and headerText have no m prefix; setHeader and
     * setHeaderText write them directly.
     */
    private boolean isHeader;

    private String headerText;

    /**
     * Header form: every field apart from the two given ones keeps its default, so the path,
     * package and name are null and the size is 0.
     */
    public ResidualApkInfo(boolean isHeader, String headerText) {
        this.isHeader = isHeader;
        this.headerText = headerText;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getHeaderText() {
        return headerText;
    }

    public long getLastLaunched() {
        return mLastLaunched;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPath() {
        return mPath;
    }

    public long getSize() {
        return mSize;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setAppIcon(Drawable appIcon) {
        mAppIcon = appIcon;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setInstalled(boolean installed) {
        mInstalled = installed;
    }

    public void setLastLaunched(long lastLaunched) {
        mLastLaunched = lastLaunched;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    /**
     * The isHeader and headerText arguments are ignored: the result is always a non-header with
     * null header text. mLastLaunched is not a parameter and stays 0 until setLastLaunched is
     * called.
     */
    public ResidualApkInfo(Drawable appIcon, String appName, String path, String packageName,
                           long size, String versionName, int versionCode, boolean selected,
                           boolean installed, boolean isHeader, String headerText) {
        mAppIcon = appIcon;
        mAppName = appName;
        mPath = path;
        mPackageName = packageName;
        mSize = size;
        mVersionName = versionName;
        mVersionCode = versionCode;
        mSelected = selected;
        mInstalled = installed;
        this.isHeader = false;
        this.headerText = null;
    }
}
