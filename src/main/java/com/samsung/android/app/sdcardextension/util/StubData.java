package com.samsung.android.app.sdcardextension.util;

/**
 * Result handed to StubListener's update-check and download-URL callbacks. No code in the tree
 * reads or fills it, so it carries no fields.
 */
public class StubData {
}
