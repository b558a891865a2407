/*
 * Removes .nomedia files from the media folders of supported apps on primary external storage and
 * then asks the media scanner to rescan. onHandleIntent runs deleteNomideacontent on the
 * IntentService worker thread. For each package from Utils.getSupportedApps, it checks every
 * folder from Utils.getMediaPathForPkg and deletes any .nomedia it finds. If anything was deleted
 * for that package, it scans the storage root. The mdelete flag carries that result out of the
 * inner loop and is cleared after each scan request.
 */
package com.samsung.android.app.sdcardextension.services;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.samsung.android.app.sdcardextension.log.L;

import java.io.File;
import java.util.ArrayList;

/**
 * IntentService that, for each supported app's media folders on primary external storage, deletes
 * a .nomedia file and asks the media scanner to rescan when one is found.
 */
public class DeleteNomediaService extends IntentService {

    /**
     * Set when a .nomedia is deleted for the package being processed; cleared after the scan
     * request so the next package starts from false.
     */
    private boolean mdelete = false;

    public DeleteNomediaService() {
        super(DeleteNomediaService.class.getName());
    }

    public void deleteNomideacontent() {
        try {
            String[] pkgInstalledlist = Utils.getSupportedApps(this);
            for (String name : pkgInstalledlist) {
                ArrayList<String> pathList = Utils.getMediaPathForPkg(name, this);
                String mountDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                for (int i = 0; i < pathList.size(); i++) {
                    // Joined by plain concatenation, so each folder entry must start with a
                    // separator: root "/storage/emulated/0" plus "/DCIM" gives
                    // "/storage/emulated/0/DCIM/.nomedia".
                    String filePath = (mountDir + pathList.get(i) + "/.nomedia");
                    File f = new File(filePath);
                    if (f.exists()) {
                        L.d("MemorySaver", "delete .nomedia ");
                        f.delete();
                        mdelete = true;
                    }

                }
                if (mdelete) {
                    // Scans the whole storage root rather than only the touched folders, and does
                    // so once per package that had a deletion.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{mountDir}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    L.d("MemorySaver", "Started ms after deleting nomedia file " + path + " URI is ==>  " + uri);
                                }
                            });
                    mdelete = false;
                } else {
                    L.d("MemorySaver", "Notdeleted .nomedia");
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so packages after the failing one are not processed in
            // this run.
            L.d("MemorySaver", "Exception in deleteNomideacontent : " + e);
        }

    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        deleteNomideacontent();
    }
}
