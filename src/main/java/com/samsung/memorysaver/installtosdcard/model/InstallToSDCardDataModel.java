/*
 * Holds what is needed to show and choose one app: its name, package name, icon, selection state,
 * size and an unsupported flag. Name, icon, size and selection can change after construction; the
 * package name and unsupported flag are fixed once built.
 */
package com.samsung.memorysaver.installtosdcard.model;

import android.graphics.drawable.Drawable;

public class InstallToSDCardDataModel {
    private String AppName;
    private String AppPackageName;
    private Drawable AppIcon;
    private boolean mSelected;
    /**
     * Stored as passed in; InstallToSDCardApps supplies code size plus data size.
     */
    private long mAppSize;
    /**
     * Has no setter and is set once in the constructor; InstallToSDCardApps sets it true unless
     * the package's install location is 0 or 2.
     */
    private boolean unSupported;

    public InstallToSDCardDataModel(String AppName, boolean mSelected, Drawable AppIcon,
                                    String AppPackageName, long appSize, boolean unSupported) {
        super();
        this.AppName = AppName;
        this.mSelected = mSelected;
        this.AppIcon = AppIcon;
        this.AppPackageName = AppPackageName;
        this.mAppSize = appSize;
        this.unSupported = unSupported;
    }

    public Drawable getAppIcon() {
        return AppIcon;
    }

    public String getAppName() {
        return AppName;
    }

    public String getAppPackageName() {
        return AppPackageName;
    }

    public long getAppSize() {
        return mAppSize;
    }

    public boolean getUnSupported() {
        return unSupported;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setAppIcon(Drawable appIcon) {
        this.AppIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.AppName = appName;
    }

    public void setAppSize(long appSize) {
        this.mAppSize = appSize;
    }

    public void setSelected(boolean select) {
        this.mSelected = select;
    }
}
