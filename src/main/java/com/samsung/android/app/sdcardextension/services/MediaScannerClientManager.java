/*
 * Keeps one MediaScannerConnection and uses it, together with scan broadcasts, to keep MediaStore
 * in step for files moved to the SD card but addressed through the /storage/emulated/0 path.
 * checkMetaDataOfFiles is the entry point. It skips paths under a .nomedia folder or a hidden
 * segment, broadcasts a scan of the SD path, rewrites the path to its emulated form and scans
 * that, queueing it in mPendingScan while disconnected. MediaScannerClient drains that queue on
 * connect. When a phone-path scan completes, the client removes the matching MediaStore row and
 * schedules a rescan of the SD path 500 ms later on mHandler.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.samsung.android.app.sdcardextension.activity.SdCardExtStorageUtil;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.util.Utilities;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

class MediaScannerClientManager {

    /**
     * Path and MIME type of a scan requested while the connection was down, held until
     * onMediaScannerConnected.
     */
    public static class MediaScannerArgument {
        private String path;
        private String type;

        public MediaScannerArgument(String mPath, String mType) {
            this.path = mPath;
            this.type = mType;
        }
    }

    private MediaScannerConnection mMediaScannerConnection = null;
    /**
     * Filled by checkMetaDataOfFiles and drained by the scanner callback, which can run on another
     * thread, so it uses a concurrent queue.
     */
    private ConcurrentLinkedQueue<MediaScannerArgument> mPendingScan = new ConcurrentLinkedQueue<MediaScannerArgument>();

    private Context mAppContext = null;
    private static final String TAG = "MediaScannerClientManager";
    /**
     * Null until setServiceHandler is called; the delayed tasks posted from scan callbacks need it
     * set first.
     */
    private Handler mHandler;

    public MediaScannerClientManager(Context context) {
        this.mAppContext = context;
        createMediaScanner();
    }

    public class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerClient() {
        }

        /**
         * Any path not under the SD card base path counts as phone memory, including paths on
         * other volumes.
         */
        private boolean isPhoneMemoryContent(String path) {
            if (path.startsWith(SdCardExtStorageUtil.getExternalSdCardBasePath(mAppContext))) {
                return false;
            }
            return true;
        }

        //       This path variable  looks like : "/storage/emulated/0/Phones/test/MyFile.mp3";
        private void deleteDbEntryForPhoneMemoryContent(final String path, final Uri uri) {

            // Swaps the 19-character "/storage/emulated/0" prefix for the SD base path:
            // "/storage/emulated/0/Phones/test/MyFile.mp3" becomes the SD base plus
            // "/Phones/test/MyFile.mp3".
            final String reqpath = SdCardExtStorageUtil.getExternalSdCardBasePath(mAppContext) + path.substring(19);
            // A null uri means the scanner returned no row, so the row id is looked up by path; -1
            // means none was found.
            if (uri == null) {

                long mFileId = getUriFromPath(path);

                if (mFileId != -1) {
                    final Uri mUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + mFileId);
                    // The file is moved aside to "<path>Hidden" so that deleting the MediaStore
                    // row cannot take the file with it; it is renamed back afterwards.
                    if (new File(reqpath).renameTo(new File(reqpath + "Hidden"))) {
                        try {
                            mAppContext.getContentResolver().delete(mUri, null, null);
                        } catch (IllegalArgumentException e) {
                            L.e(TAG, "updateMediaStore: " + e);
                        }

                        String hiddenFilePath = new File(reqpath + "Hidden").toString();

                        if (new File(hiddenFilePath).renameTo(new File(reqpath))) {
                            // Runs only once the file is back under its own name, so the broadcast
                            // scans an existing file.
                            sendMediaScannerBroadcastImageAndVideo(reqpath);
                        } else {
                            L.e(TAG, "File rename failed . What to do ?");
                        }
                    }
                } else {
                    L.e(TAG, "now what to do ????");
                }
            } else {
                L.e(TAG, "else uri correct");
                L.e(TAG, "onScanCompleted Path=" + path + " uri   ::::" + uri.toString());

                // With a valid uri, the phone path is broadcast first, and 500 ms later the same
                // hide, delete and restore steps run against that uri.
                sendMediaScannerBroadcastImageAndVideo(path);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (new File(reqpath).renameTo(new File(reqpath + "Hidden"))) {
                            try {
                                mAppContext.getContentResolver().delete(uri, null, null);
                            } catch (IllegalArgumentException e) {
                                L.e(TAG, "updateMediaStore: " + e);
                            }
                            String hiddenFilePath = new File(reqpath + "Hidden").toString();

                            if (!new File(hiddenFilePath).renameTo(new File(reqpath))) {
                                L.e(TAG, "File rename failed . What to do ? uri: " + uri.toString());
                            }
                        }
                    }
                }, 500);
            }
        }

        public void onMediaScannerConnected() {

            // Entries polled while the connection is down are logged and dropped, not put back in
            // the queue.
            while (!mPendingScan.isEmpty()) {
                MediaScannerArgument argument = mPendingScan.poll();
                if (mMediaScannerConnection.isConnected()) {
                    L.e(TAG, " calling on Media Scanner Connected :" + argument.path + " type :" + argument.type);
                    mMediaScannerConnection.scanFile(argument.path, argument.type);
                } else {
                    L.e(TAG, "media scanner not connected");
                }
            }
        }

        public void onScanCompleted(final String path, final Uri uri) {
            if (path != null) {
                // For a scanned .nomedia path, the SD-side counterpart is looked up and rescanned
                // only if MediaStore already has a row for it.
                if (path.contains(".nomedia")) {

                    L.e(TAG, "onScanCompleted for no media path is ==> " + path);
                    final String mCompletePath = SdCardExtStorageUtil.getExternalSdCardBasePath(mAppContext) + path.substring(19);

                    long mFileId = getUriFromPath(mCompletePath);

                    if (mFileId != -1) {

                        final Uri mUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + mFileId);
                        // Uses the static scanFile, which opens its own connection rather than
                        // mMediaScannerConnection.
                        MediaScannerConnection.scanFile(mAppContext, new String[]{mCompletePath},
                                null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        L.e(TAG, "Started ms after deleting nomedia file " + path + " URI is ==>  " + uri);
                                    }
                                });
                    } else {
                        L.e(TAG, "now what to do ????");
                    }
                } else if (isPhoneMemoryContent(path)) {
                    deleteDbEntryForPhoneMemoryContent(path, uri);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            final String reqPath = SdCardExtStorageUtil.getExternalSdCardBasePath(mAppContext) + path.substring(19);

                            // Spaces are stripped only for the MIME lookup; the scan itself uses
                            // reqPath unchanged.
                            String type = Utilities.getMimeType(reqPath.replaceAll(" ", ""));

                            if (mMediaScannerConnection.isConnected()) {
                                mMediaScannerConnection.scanFile(reqPath, type);
                            } else {
                                L.e(TAG, "media scanner not connected");
                            }
                        }
                    }, 500);

                }
            }
        }
    }

    /**
     * Asks the system to scan one file through the ACTION_MEDIA_SCANNER_SCAN_FILE broadcast,
     * independent of mMediaScannerConnection.
     */
    private void sendMediaScannerBroadcastImageAndVideo(String path) {
        File file = new File(path);
        mAppContext.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    // This method returns id of the file for which it was called.
    private long getUriFromPath(String path) {

        // Looks up the Files row whose DATA column matches path with LIKE, so "_" and "%" in a
        // path act as SQL wildcards.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String[] columns = {BaseColumns._ID};
        long mImageId = -1;
        try (Cursor c = mAppContext.getContentResolver().
                query(filesUri,
                        columns,
                        MediaStore.MediaColumns.DATA + " LIKE ?",
                        new String[]{path},
                        null)) {

            if (c != null) {
                // On an empty cursor getLong throws; the catch below then leaves mImageId at -1.
                c.moveToFirst();
                int imageIdCol = c.getColumnIndex(BaseColumns._ID);
                mImageId = c.getLong(imageIdCol);

            } else {
                mImageId = -1;
            }
        } catch (Exception e) {
            L.e(TAG, "checkMetaDataOfFiles getUriFromPath exception", e);
        }
        return mImageId;

    }

    // Checks each parent directory of the path, from the top down, for a .nomedia file.
    // If one is found, the file is not scanned.
    private boolean isNoMediaPath(String path) {

        if (path == null) {
            return false;
        }

        // A path with no '/' after its first character, such as "/a.jpg", has no folder to check.
        if (path.lastIndexOf('/') <= 0) {
            return false;
        }
        // Walks each '/' after index 0. For "/storage/x/a.jpg" it checks "/storage/.nomedia", then
        // "/storage/x/.nomedia", and stops when indexOf returns -1; the root "/.nomedia" is never
        // checked.
        for (int i = 1; i >= 0; ) {
            int index = path.indexOf('/', i);
            if (index >= i) {
                index++;
                final String noMediaPath = path.substring(0, index);
                String nomediafilePath = noMediaPath + ".nomedia";
                File f = new File(nomediafilePath);
                if (f.exists()) {
                    L.e(TAG, "No media exists in  :" + noMediaPath);
                    L.e(TAG, "deleted  :" + noMediaPath);
                    return true;
                }
            }
            i = index;
        }

        return false;
    }

    public void checkMetaDataOfFiles(String filepath, int fileManipType) {

        String mRootFolder = "";
        if (filepath == null) {
            return;
        }
        // Spaces are removed only for the extension and MIME lookups; the broadcast and scan use
        // the original filepath.
        String pathWithoutSpaces = filepath.replaceAll(" ", "");
        if (isNoMediaPath(filepath)) {
            L.e(TAG, "No media exists !! not doing anything");
        } else if (!filepath.contains("/.")) {

            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(pathWithoutSpaces);

            if (fileExtension == null || fileExtension.trim().isEmpty()) {
                return;
            }

            String type = Utilities.getMimeType(pathWithoutSpaces);
            if (type != null) {
                L.e(TAG, "checkMetaDataOfFiles type   ->" + type);
                L.e(TAG, "filepath: " + filepath);
                sendMediaScannerBroadcastImageAndVideo(filepath);
                // Only paths containing "/storage/<card name>" are rewritten and scanned; others
                // get the broadcast alone. For example, "/storage/CARD/DCIM/a.jpg" becomes
                // "/storage/emulated/0/DCIM/a.jpg".
                mRootFolder = "/storage/" + SdCardExtStorageUtil.getExternalSdCardName(mAppContext);
                if (filepath.contains(mRootFolder)) {
                    filepath = "/storage/emulated/0" + filepath.substring(mRootFolder.length());
                    if (mMediaScannerConnection.isConnected()) {
                        mMediaScannerConnection.scanFile(filepath, type);
                    } else {
                        // connect is asynchronous, so the request waits in mPendingScan until
                        // onMediaScannerConnected drains it.
                        mMediaScannerConnection.connect();
                        mPendingScan.add(new MediaScannerArgument(filepath, type));
                    }
                }
            }
        }
    }

    public MediaScannerConnection getMediaScannerConnection() {
        return mMediaScannerConnection;
    }

    private void createMediaScanner() {
        // The client reads this manager's queue, connection and handler, so it is built with the
        // manager rather than passed in.
        mMediaScannerConnection = new MediaScannerConnection(mAppContext, new MediaScannerClient());
        mMediaScannerConnection.connect();
    }


    /**
     * Must be set before scans complete, since onScanCompleted posts its 500 ms tasks to this
     * handler.
     */
    public void setServiceHandler(Handler mServiceLooperHandler) {
        mHandler = mServiceLooperHandler;
    }
}
