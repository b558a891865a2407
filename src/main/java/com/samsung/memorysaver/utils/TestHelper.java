package com.samsung.memorysaver.utils;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

public class TestHelper {
    private static final String TAG = "TestHelper";

    /**
     * Looks up only public fields through getField, and the accessibility change applies to this
     * Field object alone; any failure is only logged.
     */
    public static void enableAccessField(String className, String field) {
        try {
            Class c = Class.forName(className);
            Field f1 = c.getField(field);
            f1.setAccessible(true);
        } catch (Exception e) {
            Log.e(TAG,"MalformedURLException : " + e.toString());
        }
    }
    /**
     * Check junit test build and real status
     *
     * @return ture if Junit test is running without android
     */
    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
