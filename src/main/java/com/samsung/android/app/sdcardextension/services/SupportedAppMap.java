/*
 * Queries the app provider for packages whose app_support_state is 1 and keeps a package-to-uid
 * map of those that PackageManager resolves. The constructor fills the map as a side effect of
 * getSupportedApps. Each later call queries again and adds or overwrites entries, so only
 * removePackage takes entries out.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import com.samsung.android.app.sdcardextension.db.SdCardExtProvider;
import com.samsung.android.app.sdcardextension.log.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupportedAppMap {

    private static final String TAG = "MEMExtService";
    private HashMap<String, Integer> mapOfSupportedApps;

    private String[] supportedApps;
    private Context mAppContext;
    private HashMap<Integer,Integer> mUidMap;

    public SupportedAppMap( Context context) {
        mAppContext = context;
        mapOfSupportedApps = new HashMap<String, Integer>();
        supportedApps = getSupportedApps();
        mUidMap = new HashMap<Integer,Integer>();
    }

    private void addPackageWithUid(String pkgName, int uid) {
        mapOfSupportedApps.put(pkgName, uid);
    }

    public String[] getSupportedApps(){

        List<String> listOfSupportedApps = new ArrayList<>();

        // Returns an empty array when the query gives no cursor.
        Cursor cursor = mAppContext.getContentResolver().query(
                SdCardExtProvider.CONTENT_URI_SD_CARD_EXT_PROVIDER,
                new String[]{"DISTINCT app_name", "app_pkg_name"},
                "app_support_state = ?",
                new String[]{"1"},
                null);
        if (cursor != null) {
            while(cursor.moveToNext()){
                int pkgNameInd = cursor.getColumnIndex("app_pkg_name");
                String pkgName = cursor.getString(pkgNameInd);
                listOfSupportedApps.add(pkgName);
                getSupportedAppsFromUid(pkgName);
            }
            cursor.close();
        } else {
            Log.d(TAG, "cursor is null");
        }

        return listOfSupportedApps.toArray(new String[listOfSupportedApps.size()]);
    }

    public void getSupportedAppsFromUid(String pkgName){
        // A package that isn't installed throws NameNotFoundException, which is only logged. That
        // package stays out of the uid map but still appears in the list getSupportedApps returns.
        try {
            PackageManager pkgMgr = mAppContext.getPackageManager();
            if(pkgMgr != null && pkgMgr.getApplicationInfo(pkgName, 0)!= null){
                addPackageWithUid(pkgName, pkgMgr.getApplicationInfo(pkgName, 0).uid);
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "exception", e);
        }
    }

    public int getUidForPackage(String pkgName){
        // Null, "ALL" in any letter case, unknown packages and null entries all give -1; for
        // example, "all" gives -1.
        int uid = -1;
        if(pkgName != null && !pkgName.equalsIgnoreCase("ALL") && mapOfSupportedApps.containsKey(pkgName) && mapOfSupportedApps.get(pkgName) != null) {
            uid = mapOfSupportedApps.get(pkgName);
        }
        return uid;
    }

    public void removePackage(String pkgName){
        if(mapOfSupportedApps.containsKey(pkgName)){
            mapOfSupportedApps.remove(pkgName);
        }
    }

    public void resetUidMap() {
        // Clears mUidMap only; the package-to-uid map keeps its entries.
        mUidMap.clear();
    }

}
