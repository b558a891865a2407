/*
 * Parcelable record of one junk file or folder: its path, owning package, size, a delete-advice
 * flag and two text fields. There are two independent booleans, isChecked and mSelected. The
 * constructor always starts isChecked as false and takes mSelected from the caller. writeToParcel
 * and the Parcel constructor share one field order, with booleans carried as ints.
 */
package com.samsung.memorysaver.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StorageJunkFileDataModel implements Parcelable {

    private String mPath;

    private String mPackageName;

    private long mSize;

    private String mAlertInfo;

    /**
     * Set only by a constructor; no setter exists, so it is fixed for the object's lifetime.
     */
    private boolean mAdviseDel;

    private String mDesc;

    private boolean isChecked;

    private boolean mSelected;

    /**
     * isChecked is forced to false whatever the caller intends; use setChecked afterwards to
     * change it.
     */
    public StorageJunkFileDataModel(String path, String packageName, long size, boolean adviseDel,
                                    String alertInfo, String desc, boolean selected) {
        mPath = path;
        mPackageName = packageName;
        mSize = size;
        mAdviseDel = adviseDel;
        mAlertInfo = alertInfo;
        mDesc = desc;
        isChecked = false;
        mSelected = selected;
    }

    /**
     * Returns mAdviseDel; the getter spells it Advice.
     */
    public boolean getAdviceDel() {
        return mAdviseDel;
    }

    public String getAlertInfo() {
        return mAlertInfo;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPath() {
        return mPath;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public long getSize() {
        return mSize;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Size is one of three mutable fields, besides the two flags; the path, package and texts have
     * no setters.
     */
    public void setSize(long size) {
        mSize = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must stay in step with the Parcel constructor; booleans are written as the
     * ints 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mPath);
        parcel.writeString(mPackageName);
        parcel.writeLong(mSize);
        parcel.writeInt(mAdviseDel ? 1 : 0);
        parcel.writeString(mAlertInfo);
        parcel.writeString(mDesc);
        parcel.writeInt(isChecked ? 1 : 0);
        parcel.writeInt(mSelected ? 1 : 0);
    }

    public static final Parcelable.Creator<StorageJunkFileDataModel> CREATOR
            = new Parcelable.Creator<StorageJunkFileDataModel>() {
        @Override
        public StorageJunkFileDataModel createFromParcel(Parcel in) {
            return new StorageJunkFileDataModel(in);
        }

        @Override
        public StorageJunkFileDataModel[] newArray(int size) {
            return new StorageJunkFileDataModel[size];
        }
    };

    /**
     * Reads in writeToParcel's order; a boolean is true only when the int read is exactly 1.
     */
    public StorageJunkFileDataModel(Parcel in) {
        mPath = in.readString();
        mPackageName = in.readString();
        mSize = in.readLong();
        mAdviseDel = in.readInt() == 1;
        mAlertInfo = in.readString();
        mDesc = in.readString();
        isChecked = in.readInt() == 1;
        mSelected = in.readInt() == 1;
    }
}
