/*
 * Static helpers for the similar-image feature. They average colours over grid regions of a
 * bitmap, pick a precomputed ImageRect grid by aspect ratio, and read EXIF rotation. They also
 * decide whether a notification is due, list the duplicate images grouped in the provider, format
 * byte sizes, and schedule or cancel the daily broadcast alarm. The only shared state is the
 * ratio-to-grid map, filled once in the static initializer and then only read.
 * setRecurringSimilarImageAlarm cancels any existing alarm first by calling
 * deleteRecurringSimilarImageAlarm.
 */
package com.samsung.similarimages.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.similarimages.db.SimilarImageDatabaseHelper;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.provider.SimilarImageProvider;
import com.samsung.similarimages.receiver.SimilarImageReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Utils {

    private static final String TAG = "Utils";
    private static final int MB = 1048576;
    private static final int GB = 1073741824;
    private static final long KB = 1024;

    /**
     * Maps each resolution key to a grid built for a reference size of that ratio. getResolution
     * returns these shared instances rather than copies.
     */
    private static HashMap<Integer, ImageRect> mMap = new HashMap<>();
    static {
        mMap.put(Constants.RESOLUTION_1_1, new ImageRect(300,300));
        mMap.put(Constants.RESOLUTION_4_3, new ImageRect(480,360));
        mMap.put(Constants.RESOLUTION_16_9, new ImageRect(640,360));
        mMap.put(Constants.RESOLUTION_3_4, new ImageRect(360,480));
        mMap.put(Constants.RESOLUTION_9_16, new ImageRect(360,640));
    }

    /**
     * calculate average of colors from the area from the image specified by the given rect
     */
    public static int calculateForRegion(Bitmap bmp, Rect rect) {
        // This is read once so the loop knows whether to accumulate alpha; otherwise totalA stays
        // 0.
        boolean hasAlpha = bmp.hasAlpha();
        int r = rect.right - rect.left;
        // For a normal Rect, top is less than bottom, so this is negative; the abs on the next
        // lines turns r and h into a positive width and height.
        int h = rect.top - rect.bottom;
        r = Math.abs(r);
        h = Math.abs(h);
        // An empty rect makes totalPixel 0, and the long divisions below then throw
        // ArithmeticException.
        int totalPixel = r * h;

        int[] pixelarr = new int[totalPixel];
        // Copies the region row by row into pixelarr with stride r, so the pixel at column i, row
        // j lands at i + r * j.
        bmp.getPixels(pixelarr, 0, r, rect.left, rect.top, r, h);

        int averageOfColor;

        // Totals are long because they grow by up to 255 per pixel per channel.
        long totalR, totalG, totalB, totalA;
        totalR = totalG = totalB = totalA = 0;
        int opaqueness = 0;
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < h; j++) {
                int pixel = pixelarr[i + r * j];

                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                if (hasAlpha)
                    opaqueness = Color.alpha(pixel);

                totalR += red;
                totalG += green;
                totalB += blue;
                if (hasAlpha)
                    totalA += opaqueness;

            }
        }

        int[] avgColorRGB = new int[4];
        avgColorRGB[0] = (int) (totalR / totalPixel);
        avgColorRGB[1] = (int) (totalG / totalPixel);
        avgColorRGB[2] = (int) (totalB / totalPixel);
        avgColorRGB[3] = (int) (totalA / totalPixel);

        // The result is the mean of the per-channel averages. For averages R=200, G=100, B=30
        // without alpha, this gives 330 / 3 = 110. With alpha averaging 255, it gives 585 / 4 =
        // 146.
        if (bmp.hasAlpha()) {
            averageOfColor = (avgColorRGB[0] + avgColorRGB[1] + avgColorRGB[2] + avgColorRGB[3])
                    / 4;
        } else {
            averageOfColor = (avgColorRGB[0] + avgColorRGB[1] + avgColorRGB[2]) / 3;
        }
        return averageOfColor;
    }

    /**
     * This method checks if total size of image files is greater than that of a specific threshold
     * value
     * Threshold is determined by user data space in device.
     *
     * @return if true, the notification will be shown in user's device for clearing their
     * gallery.
     */
    public static boolean checkForNotification(Context context) {
        // The last notification time lives in private preferences, so it persists across process
        // restarts.
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.SIMILAR_IMAGES_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        long oldTime = prefs.getLong(Constants.LAST_NOTIFICATION_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // Proceeds only on the first call (no stored time) or when more than 72 hours have passed.
        // The new time is saved before the size check, so a later false result still restarts the
        // 72-hour wait.
        if (oldTime == 0 || currentTime - oldTime > (long) Constants.NOTIFICATION_THRESHOLD_HOURS
                * 60 * 60 * 1000) {
            editor.putLong(Constants.LAST_NOTIFICATION_TIME, currentTime);
            editor.apply();
        } else {
            Log.d(TAG, "No need of notification");
            return false;
        }

        final long userDataSpace = Environment.getDataDirectory().getTotalSpace();
        // The amount of space to consider the image size threshold
        // Currently 1% of total data space in device.

        final long thresholdImageSpace = userDataSpace / 100;

        SimilarImageDatabaseHelper dbHelper =
                SimilarImageDatabaseHelper.getInstance(context);
        // The size of the similar-image media as reported by the database helper is compared
        // against the threshold.
        final long totalImageMediaSize = dbHelper.getSimilarImageMediaSize();
        Log.d(TAG, "User Data Space: " + userDataSpace + " B, Similar Image Threshold: " +
                thresholdImageSpace + " B, Total image media size in device: "
                + totalImageMediaSize + " B");

        return (totalImageMediaSize > thresholdImageSpace ? true : false);
    }

    public static void deleteRecurringSimilarImageAlarm(Context context) {
        Log.d(TAG, "delete Recurring Alarm for Similar Image");
        // The intent, request code 0 and flags match those built in setRecurringSimilarImageAlarm.
        // That lets AlarmManager recognise the same PendingIntent and cancel the scheduled alarm.
        Intent intent = new Intent(context, SimilarImageReceiver.class);
        intent.setAction(Constants.INTENT_SIMILAR_IMAGE_ALARM);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static int getSampleSize(int width) {
        // Integer division floors the result. A width of 4000 gives 4, 1919 gives 1, and anything
        // up to 960 gives 1.
        if (width > Constants.DEFAULT_WIDTH)
            return width / Constants.DEFAULT_WIDTH;
        return 1;
    }

    public static int getImageRatio(int imageWidth, int imageHeight) {
        // A height of 0 gives Infinity or NaN. Neither falls in any band, so the 16:9 default is
        // returned.
        float ratio = ( (float) imageWidth / (float) imageHeight );

        // 16:9 is the fallback for any ratio outside the bands. For example, 1920 × 1080 = 1.777
        // gives 16:9, 4032 × 3024 = 1.333 gives 4:3, and 1080 × 1920 = 0.5625 gives 9:16.
        int key = Constants.RESOLUTION_16_9;
        if (ratio >= 1.76F && ratio < 1.78F) {
            key = Constants.RESOLUTION_16_9;
        } else if (ratio > 1.32F && ratio < 1.34) {
            key = Constants.RESOLUTION_4_3;
        } else if (ratio > 0.99F && ratio < 1.01F) {
            key = Constants.RESOLUTION_1_1;
        } else if (ratio > 0.74F && ratio < 0.76F) {
            key = Constants.RESOLUTION_3_4;
        } else if (ratio > 0.55F && ratio < 0.58F) {
            key = Constants.RESOLUTION_9_16;
        } else {
            Log.d(TAG, "no matching resolution ratio found for ratio : " + ratio);
        }
        return key;
    }

    public static ImageRect getResolution(int imageWidth, int imageHeight) {
        // getImageRatio returns only the five keys put into mMap, so this lookup always finds a
        // grid.
        int key = getImageRatio(imageWidth, imageHeight);
        return mMap.get(key);
    }

    public static int getOrientation(String filePath) {
        // orientation stays -1 only for the log when the EXIF read throws. The returned rotation
        // then stays 0.
        int orientation = -1;
        int rotationDegree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotations map to degrees. Normal, undefined, flipped and
            // transposed orientations all return 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegree = 270;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "actual orientation = " + orientation + ", returning getOrientation=" + rotationDegree);
        return rotationDegree;
    }

    /*
     * this method cache all duplicate images based on its group id
     * @return -- Arraylist of duplicate images
     */
    public static ArrayList<SimilarImageDataModel> getDuplicateImages(Context context) {
        ArrayList<SimilarImageDataModel> mDuplicateImageList;
        Cursor mImageLoadCursor;
        ArrayList<SimilarImageDataModel> mImageList;
        Uri uri = SimilarImageProvider.MATCHED_IMAGES_URI;

        // Group id 0 (Constants.DEFAULT_GROUP_ID) marks ungrouped images, so only images that
        // belong to a group are loaded. They are ordered by descending group id.
        String selection = "grp_id != ?";
        String[] selectionArgs = {"0"};
        String orderBy = "grp_id desc";
        final ContentResolver resolver = context.getContentResolver();
        mImageLoadCursor = resolver.query(uri, null, selection, selectionArgs, orderBy);
        Log.d("MemorySaver", "getDuplicateImages mImageLoadCursor size " + mImageLoadCursor.getCount());
        SimilarImageDatabaseHelper dbHelper = SimilarImageDatabaseHelper.getInstance(context);
        mImageList = new ArrayList<>();
        if (mImageLoadCursor.moveToFirst()) {
            do {
                // The database helper turns the current cursor row into a model. The loop visits
                // every row once, starting at the first.
                SimilarImageDataModel model = dbHelper.getImgObjFromCursor(mImageLoadCursor);
                mImageList.add(model);
            } while (mImageLoadCursor.moveToNext());
        }

        mImageLoadCursor.close();
        mDuplicateImageList = new ArrayList<>();

        //Collect all images based on their group id
        LinkedHashMap<Integer, ArrayList<SimilarImageDataModel>> mGroupImageMap =
                new LinkedHashMap<>();
        for (SimilarImageDataModel model : mImageList) {
            int groupId = model.getGroupId();
            if (!mGroupImageMap.containsKey(groupId)) {
                mGroupImageMap.put(groupId, new ArrayList<SimilarImageDataModel>(0));
            }


            // A model already in its group's list, as judged by its equals, is not added twice.
            if (!mGroupImageMap.get(groupId).contains(model)) {
                mGroupImageMap.get(groupId).add(model);
            }
        }

        //Remove first selected image from each group as we do not need to
        //consider it as duplicate image
        for (int groupId : mGroupImageMap.keySet()) {
            ArrayList<SimilarImageDataModel> arr = mGroupImageMap.get(groupId);
            for (int i = 1; i < arr.size(); i++) {
                mDuplicateImageList.add(arr.get(i));
            }
        }
        Log.d("MemorySaver", "getDuplicateImages mDuplicateImageList size " + mDuplicateImageList.size());
        return mDuplicateImageList;
    }

    public static String getTotalFileSize(Context ctx, long fileSize) {
        // Units are binary: GB = 1024³, MB = 1024² and KB = 1024. The string for each unit comes
        // from resources.
        double totalFileSize = Long.valueOf(fileSize).doubleValue();
        String fileSizeText = null;

        if (totalFileSize >= GB) {
            totalFileSize = totalFileSize / GB;
            fileSizeText = String.format("%.2f" + ctx.getString(R.string.giga_byte), totalFileSize);
        } else if (totalFileSize >= MB) {
            // For example, 1,572,864 bytes is 1.50 followed by the megabyte string. Under 1024
            // bytes, the count is printed as a whole number with the bytes string.
            totalFileSize = totalFileSize / MB;
            fileSizeText = String.format("%.2f" + ctx.getString(R.string.mega_byte), totalFileSize);
        } else if (totalFileSize >= KB) {
            totalFileSize = totalFileSize / KB;
            fileSizeText = String.format("%.2f" + ctx.getString(R.string.kilo_byte), totalFileSize);
        } else {
            fileSizeText = String.format("%d" + ctx.getString(R.string.bytes_duplicate), (int) totalFileSize);
        }
        return fileSizeText;
    }

    public static void setRecurringSimilarImageAlarm(Context context) {
        Log.d(TAG, "Set Recurring Alarm for Similar Image");
        // Cancelling first ensures only one repeating alarm exists for this PendingIntent.
        deleteRecurringSimilarImageAlarm(context);

        Calendar cal = Calendar.getInstance();
        // 86,399,999 is the number of milliseconds in a day minus one.
        int ttlMsInADay = (3600*1000*24 - 1);
        // Milliseconds left until 23:59:59.999 today, ignoring the current millisecond. At
        // 22:30:00 this is 86,399,999 − 81,000,000 = 5,399,999, so the first trigger lands at
        // about midnight.
        int remainingTime = (int) (ttlMsInADay -
                ((3600*1000*cal.get(Calendar.HOUR_OF_DAY)) +
                        (60*1000*cal.get(Calendar.MINUTE)) +
                        (1000* cal.get(Calendar.SECOND))));
        cal.add(Calendar.DAY_OF_YEAR, 0);
        cal.add(Calendar.MILLISECOND, remainingTime);

        long triggerAt = cal.getTimeInMillis();
        Intent intent = new Intent(context, SimilarImageReceiver.class);
        intent.setAction(Constants.INTENT_SIMILAR_IMAGE_ALARM);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The broadcast then repeats every
        // day from that first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY, pendingIntent);

    }
}
