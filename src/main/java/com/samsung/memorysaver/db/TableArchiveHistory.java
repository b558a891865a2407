/*
 * Holds the table name, column names and CREATE statement for archive_history. They are shared by
 * the SQLite helper, the database helper's selections and ArchiveEntry's ContentValues keys.
 */
package com.samsung.memorysaver.db;

public class TableArchiveHistory {
    // Table for archiving
    public static final String TABLE_NAME_ARCHIVE_HISTORY = "archive_history";

    // Column names of the archive table
    public static final String COLUMN_NAME_APP_NAME = "app_name";
    public static final String COLUMN_NAME_PACKAGE_NAME = "package_name";
    public static final String COLUMN_NAME_APP_VERSION = "version";
    public static final String COLUMN_NAME_APP_TOTAL_SIZE = "app_total_size";
    public static final String COLUMN_NAME_APP_ICON = "app_icon";
    public static final String COLUMN_NAME_BACKUP_FILE_SIZE = "backup_file_size";
    public static final String COLUMN_NAME_BACKUP_LOCATION = "backup_location";
    public static final String COLUMN_NAME_ARCHIVE_TIME = "archive_time";
    public static final String COLUMN_NAME_ARCHIVE_STATUS = "status";
    public static final String COLUMN_NAME_APP_TITLE_NAME = "app_title_name";

    /**
     * Column order here fixes the indexes read by position elsewhere: app_total_size is 3,
     * backup_file_size 5, status 8. app_title_name defaults to an empty string on a fresh table,
     * while upgraded tables default it to No_Network.
     */
    public static final String CREATE_TABLE_ARCHIVE = "create " + "table " + TABLE_NAME_ARCHIVE_HISTORY + "(" + COLUMN_NAME_APP_NAME + " "
            + "text not null" + "," + COLUMN_NAME_PACKAGE_NAME + " text not null," + COLUMN_NAME_APP_VERSION + " long " + "not null" + ","
            + COLUMN_NAME_APP_TOTAL_SIZE + " long not null," + COLUMN_NAME_APP_ICON + " BLOB," + COLUMN_NAME_BACKUP_FILE_SIZE
            + " long not null," + COLUMN_NAME_BACKUP_LOCATION + " text not null," + COLUMN_NAME_ARCHIVE_TIME + " long not null,"
            + COLUMN_NAME_ARCHIVE_STATUS + " int not null," + COLUMN_NAME_APP_TITLE_NAME +" text DEFAULT '')";


}
