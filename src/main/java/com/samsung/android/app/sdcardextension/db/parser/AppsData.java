/*
 * Mutable holder for one app entry: fields are filled by the JSON parser and copied column by
 * column into one table row by fillData.
 */
package com.samsung.android.app.sdcardextension.db.parser;

public class AppsData {
    public String mTitle;
    public String mPkgName;
    public String mMediaLoc;
    public String mVersion;
    public int mVersionCode;
    public String mSupportState;

    @Override
    public String toString() {
        return "AppsData : {"
                + "Title - " + mTitle + ", "
                + "Pkg - " + mPkgName + ", "
                + "MediaLoc - " + mMediaLoc + ", "
                + "Version - " + mVersion + ", "
                + "VersionCode - " + mVersionCode + ", "
                + "Support State - " + mSupportState;
    }
}
