/*
 * Models one entry of an app list, which is either a real app (icon, name, package, sizes,
 * selection, last-launch time, zipped and edit-mode flags) or a header entry that carries only
 * text. It implements Parcelable so entries can cross a Parcel. writeToParcel renders the icon
 * Drawable into a Bitmap, and the Parcel constructor wraps that Bitmap back into a BitmapDrawable.
 * The other fields are written and read in one fixed order that both sides must share.
 */
package com.samsung.memorysaver.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {

    private Drawable mAppIcon;

    private String mAppName;

    private String mPackageName;

    private long mSize;

    private boolean mSelected;

    private long mLastLaunched;

    private boolean mIsHeader;

    private String  mHeaderText;

    private boolean mIsZipped;

    private long mBackupSize;

    private long mUserDataSize;

    private boolean mInEditMode;

    /**
     * Builds a header entry: every other field keeps its Java default, so the icon and names are
     * null, the sizes and times are 0 and the flags are false.
     */
    public AppInfo(boolean isHeader, String headerText) {
        mIsHeader = isHeader;
        mHeaderText = headerText;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    public long getBackupSize() { return mBackupSize; }

    public String getHeaderText() {
        return mHeaderText;
    }

    public long getLastLaunched() {
        return mLastLaunched;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public long getSize() {
        return mSize;
    }

    public long getUserDataSize() {
        return mUserDataSize;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public boolean isInEditMode() {
        return mInEditMode;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public boolean isZipped() {
        return mIsZipped;
    }

    public void setAppIcon(Drawable appIcon) {
        mAppIcon = appIcon;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setBackupSize(long size) {
        mBackupSize = size;
    }

    public void setEditMode(boolean editMode) {
        mInEditMode = editMode;
    }

    public void setHeader(boolean isHeader) {
        mIsHeader = isHeader;
    }

    public void setHeaderText(String headerText) {
        mHeaderText = headerText;
    }

    public void setLastLaunched(long lastLaunched) {
        mLastLaunched = lastLaunched;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setUserDataSize(long size) {
        mUserDataSize = size;
    }

    public void setZipped(boolean isZipped) {
        mIsZipped = isZipped;
    }

    /**
     * The isHeader and headerText arguments are not stored: the item is always a non-header with
     * null header text, and mBackupSize stays 0 because this overload has no backup size.
     */
    public AppInfo(Drawable appIcon, String appName, String packageName, long size, long userDataSize,
                    boolean selected, long lastLaunched, boolean isHeader, String headerText, boolean isZipped) {
        mAppIcon = appIcon;
        mAppName = appName;
        mPackageName = packageName;
        mSize = size;
        mUserDataSize = userDataSize;
        mSelected = selected;
        mLastLaunched = lastLaunched;
        mIsHeader = false;
        mHeaderText = null;
        mIsZipped = isZipped;
        mInEditMode = false;
    }

    /**
     * Same as the overload above but also sets the backup size; isHeader and headerText are
     * likewise ignored.
     */
    public AppInfo(Drawable appIcon, String appName, String packageName, long size, long backupSize,
                    long userDataSize, boolean selected, long lastLaunched, boolean isHeader, String headerText, boolean isZipped) {
        mAppIcon = appIcon;
        mAppName = appName;
        mPackageName = packageName;
        mSize = size;
        mBackupSize = backupSize;
        mUserDataSize = userDataSize;
        mSelected = selected;
        mLastLaunched = lastLaunched;
        mIsHeader = false;
        mHeaderText = null;
        mIsZipped = isZipped;
        mInEditMode = false;
    }

    @Override
    public int describeContents() {
        // Returning 0 flags no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The bitmap is created at the icon's intrinsic size and the drawable is drawn into it,
        // so the icon image travels.
        if(mAppIcon != null) {

            // Bitmap.createBitmap throws for a width or height of 0 or less, so the icon must
            // report a positive intrinsic size; drawables without one report -1.
            Bitmap bitmap = Bitmap.createBitmap(
                    mAppIcon.getIntrinsicWidth(),
                    mAppIcon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            // The drawable's bounds are saved and restored so that drawing into the bitmap does
            // not change how the same drawable is laid out where it is already shown.
            Rect oldBounds = mAppIcon.copyBounds();
            mAppIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            mAppIcon.draw(canvas);
            mAppIcon.setBounds(oldBounds);

            parcel.writeParcelable(bitmap, flags);
        } else {
            // the reader always expects an icon entry first
            parcel.writeParcelable(null, flags);
        }
        // From here on, the order and types must match the Parcel constructor field for field;
        // booleans go out as one byte, 1 or 0.
        parcel.writeString(mAppName);
        parcel.writeString(mPackageName);
        parcel.writeLong(mSize);
        parcel.writeLong(mUserDataSize);
        parcel.writeByte((byte) (mSelected ? 1 : 0));
        parcel.writeLong(mLastLaunched);
        parcel.writeByte((byte) (mIsHeader ? 1 : 0));
        parcel.writeString(mHeaderText);
        parcel.writeByte((byte) (mIsZipped ? 1 : 0));
        parcel.writeByte((byte) (mInEditMode ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR to rebuild AppInfo objects and arrays from a Parcel.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them; reading out of order would shift
     * every later value.
     */
    public AppInfo(Parcel in) {
        Bitmap bitmap = in.readParcelable(getClass().getClassLoader());
        // The icon is always wrapped in a new BitmapDrawable, so mAppIcon is non-null after
        // unparcelling even when a null bitmap was written.
        mAppIcon = new BitmapDrawable(bitmap);
        mAppName = in.readString();
        mPackageName = in.readString();
        mSize = in.readLong();
        mUserDataSize = in.readLong();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        mSelected = in.readByte() != 0;
        mLastLaunched = in.readLong();
        mIsHeader = in.readByte() != 0;
        mHeaderText = in.readString();
        mIsZipped = in.readByte() != 0;
        mInEditMode = in.readByte() != 0;
    }
}
