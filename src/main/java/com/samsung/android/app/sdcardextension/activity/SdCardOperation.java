/*
 * Holds one queued SD card operation: the path, the package, the command and, optionally, the app
 * name and card path.
 */
package com.samsung.android.app.sdcardextension.activity;

import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;

public class SdCardOperation {

	private String mPath;
	private String mPkgName;
	private String mAppName;
	private String mSdCardPath;

	private SdCardExtConstants.Command mCommand;

	/**
	 * The app name and card path stay null unless the longer constructor or the setters give them.
	 */
	public SdCardOperation(String path, String pkgName, SdCardExtConstants.Command command) {
		super();
		this.mPath = path;
		this.mPkgName = pkgName;
		this.mCommand = command;
	}

	/**
	 * Sets the three basic fields through the shorter constructor, then adds the display name and
	 * card path.
	 */
	public SdCardOperation(String path, String pkgName, SdCardExtConstants.Command command,
			String appName, String sdCardPath) {
		this(path, pkgName, command);
		this.mAppName = appName;
		this.mSdCardPath = sdCardPath;
	}

	public String getAppName() {
		return mAppName;
	}


	public SdCardExtConstants.Command getCommand() {
		return mCommand;
	}

	public String getPath() {
		return mPath;
	}

	public String getPkgName() {
		return mPkgName;
	}

	public String getSdCardPath() {
		return mSdCardPath;
	}

	public void setAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	/**
	 * Every field is mutable, so an operation can be retargeted or given a new command after it is
	 * built.
	 */
	public void setCommand(SdCardExtConstants.Command mCommand) {
		this.mCommand = mCommand;
	}

	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	public void setPkgName(String mPkgName) {
		this.mPkgName = mPkgName;
	}

	public void setSdCardPath(String mSdCardPath) {
		this.mSdCardPath = mSdCardPath;
	}

}
