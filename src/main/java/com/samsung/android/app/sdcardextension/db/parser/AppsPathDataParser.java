/*
 * Reads the bundled JSON asset into a string once, at construction, and turns it into AppsData
 * entries each time getData is called. The JSON is an object whose keys are app titles, each
 * mapping to an array of objects with package name, media location, version, version code and
 * support state. Each array element becomes one AppsData whose title is its key, so {"Notes": [a,
 * b]} yields two entries titled "Notes".
 */
package com.samsung.android.app.sdcardextension.db.parser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsPathDataParser {
    private static final String TAG = "AppsPathDataParser";
    private static final boolean DEBUG = false;
    private static final String FILE = "apps_path_data.json";
    private static final String KEY_PACKAGE_NAME = "pkg_name";
    private static final String KEY_MEDIA_LOCATION = "media_loc";
    private static final String KEY_VERSION = "version";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_SUPPORT_DATA = "support_state";

    private String mJSONString;

    public AppsPathDataParser(Context context) {
        mJSONString = loadJSONString(context);
    }

    /**
     * Sizes the buffer from available() and reads the whole asset in one read as UTF-8; an
     * IOException leaves the result null.
     */
    private String loadJSONString(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(FILE);
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return json;
    }

    /**
     * Returns null if the asset text is absent or the top-level object fails to parse; if a later
     * entry lacks a key or has a wrong type, the entries parsed before it are returned.
     */
    private ArrayList<AppsData> parse() {
        ArrayList<AppsData> dataList = null;
        if (mJSONString != null) {
            try {
                JSONObject jsonObj = new JSONObject(mJSONString);
                // jsonObj.length() counts titles, not entries, so this is only a starting
                // capacity.
                dataList = new ArrayList<>(jsonObj.length());

                Iterator<String> iterator = jsonObj.keys();

                while (iterator.hasNext()) {
                    String title = iterator.next();
                    JSONArray paths = jsonObj.getJSONArray(title);
                    for (int i = 0, length = paths.length(); i < length; i++) {
                        AppsData data = new AppsData();
                        data.mTitle = title;

                        JSONObject info = paths.getJSONObject(i);
                        data.mPkgName = info.getString(KEY_PACKAGE_NAME);
                        data.mMediaLoc = info.getString(KEY_MEDIA_LOCATION);
                        data.mVersion = info.getString(KEY_VERSION);
                        data.mVersionCode = info.getInt(KEY_VERSION_CODE);
                        data.mSupportState = info.getString(KEY_SUPPORT_DATA);

                        dataList.add(data);
                    }
                }
            } catch (final JSONException ex) {
                ex.printStackTrace();
            }
        }
        return dataList;
    }

    /**
     * Parses afresh on each call, so every caller gets its own new list.
     */
    public ArrayList<AppsData> getData() {
        return parse();
    }
}
