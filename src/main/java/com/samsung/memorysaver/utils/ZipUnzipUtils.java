/*
 * Holds shared zip and unzip state: two mutable static flags, a Settings key name, and integer
 * codes for the idle, running, completed and failed stages of zip, unzip, delete and install work.
 */
package com.samsung.memorysaver.utils;

public class ZipUnzipUtils {

        /**
         * Mutable statics shared by all code in the process; they start false and reset whenever
         * the process restarts.
         */
        public static boolean isUnzipRequestFromPlayStore = false;
        public static boolean isUnzipRequestFromPlayStoreForKill = false;
        public static final String SETTINGS_MEMORYSAVER_ZIP_PACKAGES_KEY = "zipped_app_packages";
        public static final int IDLE = 0;
        public static final int ZIP_RUNNING = 1;
        public static final int ZIP_COMPLETED = 2;
        public static final int ZIP_FAILED = 3;
        public static final int UNZIP_RUNNING = 4;
        public static final int UNZIP_COMPLETED = 5;
        public static final int UNZIP_FAILED = 6;
        public static final int ZIP_TASK_COMPLETED = 7;
        public static final int UNZIP_TASK_COMPLETED = 8;
        public static final int ZIP_TASK_FAILED = 9;
        public static final int UNZIP_PACKAGE = 9;
        public static final int UNZIP_TASK_FAILED = 10;
        public static final int MEMORY_SAVER_ZIP_UPDATE = 11;
        public static final int DELETE_TASK_COMPLETED = 12;
        public static final int INSTALLING_TASK_COMPLETED = 13;
        public static final int INSTALLING_TASK_RUNNING = 14;
        public static final int INSTALLING_TASK_FAILED_SD_CARD = 15;

}
