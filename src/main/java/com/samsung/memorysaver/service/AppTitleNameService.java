/*
 * Refreshes stored app titles. It reads a list of package names from the archive database,
 * resolves each package's display name through Utils on the IntentService worker thread, and
 * writes it to that package's app_title_name column. An empty list means nothing is written.
 */
package com.samsung.memorysaver.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class AppTitleNameService extends IntentService {

    public AppTitleNameService() {
        super(AppTitleNameService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.d("MemorySaver", "AppTitleNameService Service Started!");
        ArchiveDatabaseHelper archiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(AppTitleNameService.this);
        ArrayList<String> packageNames = archiveDatabaseHelper.getAppTitleName();
        Log.d("MemorySaver", "AppTitleNameService packageName:-> " + packageNames);
        for (String packageName : packageNames) {
            String appName = Utils.getAppTitleName(AppTitleNameService.this, packageName);
            ContentValues values = new ContentValues();
            values.put("app_title_name", appName);
            // One update per package, keyed by package name, so each row receives only its own
            // resolved title.
            archiveDatabaseHelper.updateAppTitleName(values, packageName);
        }
        stopSelf();
    }
}
